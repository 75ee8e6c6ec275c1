/*
 * Lets the user choose event property items from a three-level template tree (template, category,
 * item), stores through a fragment, and event sources from a list, then returns the choices as
 * comma-joined ids in the activity result. onCreate reads the earlier choice from the intent,
 * registers on EventBus and requests all templates. The template response marks each item whose id
 * was handed in, and the tree is built from those flags. Tree clicks, select-all and search
 * rebuilds all read or write the same ItemInfo.isSelect flags held in currentEventTempInfoEntity.
 * The Sure button reads those flags back into result extras. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventSourceAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.PublicStoreListFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.EventSourceEntity;
import com.dramerio.model.thridpart.http.entity.EventSourceItem;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择要监听门店的页面
 *
 */
public class EventCenterCreateStoreActivity_V3 extends BaseTitleBarActivity implements
        View.OnClickListener, TextWatcher {
    /**
     * Intent key for a serializable list of TreeBean from the calling page, read into
     * prePageSelectContentList by initData.
     */
    public static final String EXTRA_LIST = "EXTRA_LIST";
    private TextView tvSelectAll, tvEventType, tvSelectAllEventSource;
    private EditText edtSearchStore;
    private ImageView imgClose;
    private TextView tvSure;
    private LinearLayout laySearch;
    private RelativeLayout relLabel, create_list;
    private ListView listEventSource;

    private TextView tvStoreSelect, tvEventSource;
    private TextView tvEventTypeLine, tvStoreLine, tvEventSourceLine;

    /**
     * Comma-separated leaf item ids from the caller under "key_property_id"; isExitInPrepageList
     * splits it again for every item when templates load.
     */
    private String selectPropertyId;
    /**
     * Raw "key_property_all_id" string; initData copies its pieces into propertyRootAndLeafId.
     */
    private String selectAllPropertyRootAndLeafId;
    private String eventSourceIds;

    private String[] allIdsArray = null;
    private String[] selectLeafIdsArray = null;

    // ------selectTree-----
    private ViewGroup viewGroup;
    private TreeNode root;
    private TreeView treeView;

    /**
     * clickCount1 holds the number of handed-in leaf ids; clickCount2 is raised once per item seen
     * when templates load; setSelectAllTxt compares the two.
     */
    private int clickCount1 = 0;
    private int clickCount2 = 0;

    ArrayList<TreeBean> prePageSelectContentList = new ArrayList<TreeBean>();
    /**
     * Handed-in leaf ids, each followed by a comma, e.g. "001,002,".
     */
    StringBuffer propertyId = new StringBuffer();
    /**
     * Handed-in root and leaf ids in the same comma-terminated form; Sure returns the buffer as
     * "key_property_all_id", or "" when it is empty.
     */
    StringBuffer propertyRootAndLeafId = new StringBuffer();
    /**
     * Sent back as "key_property_name"; an empty buffer is sent as "".
     */
    StringBuffer propertyName = new StringBuffer();

    private EventSourceAdapter eventSourceAdapter;
    private RelativeLayout relEventSource;

    /**
     * 0 is the event type tree, 1 is the store list and 2 is the event source list; onTextChanged
     * filters only while this is 0.
     */
    private int selectTabIndex = 0;

    /**
     * Last template response; the isSelect flags on its items outlive every tree rebuild and are
     * where the result ids are read from.
     */
    private EventTempInfoEntity currentEventTempInfoEntity;

    /**
     * Set by the select-all button and cleared by deselect-all or by any tree deselect callback;
     * when true, Sure returns allPropertyId instead of the flagged ids.
     */
    private boolean isSelectAll = false;

    /**
     * Ids of the items that matched the keywords in the latest buildTree, each followed by a
     * comma; it is cleared at the start of every build.
     */
    private StringBuilder sb = new StringBuilder();
    private String allPropertyId;
    /**
     * An empty keyword matches every title, since String.contains("") is true, so the first build
     * shows the full tree.
     */
    private String keywords ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initData and fillAdapter, because the adapter is set on
        // listEventSource and changeTab touches the tab views.
        setContentView(R.layout.activity_eventcenter_createstore_v3);
        // Registration comes before the template request, so the EventBus reply to
        // getAllEventTemplate is delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        fillAdapter();
        updateAdapter();

        showViewStubLoading();
        changeTab(0);
        // The result arrives as an EventTempInfoEntity on onEventMainThread(EventTempInfoEntity).
        CEventManager.getInstance().getAllEventTemplate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventSourceEntity beanEntity) {
        // The loading view is hidden even when the response failed or was empty; the list is
        // changed only for a successful, non-empty reply.
        hideViewStubLoading();
        if (beanEntity.isSuccess && beanEntity.data != null && beanEntity.data.size() > 0) {
            eventSourceAdapter.updateAdapter(beanEntity.data);
            // Passes the event source ids handed in under "key_event_source" to the adapter after
            // the fresh data.
            eventSourceAdapter.updateAdapter(eventSourceIds);
            eventSourceAdapter.notifyDataSetChanged();
        }
    }

    //获取所有的事件模板信息
    public void onEventMainThread(EventTempInfoEntity mCurrentEventTempInfoEntity) {
        // Hides loading and keeps the response, then marks each item selected exactly when its id
        // was among the handed-in ids, overwriting any earlier flags. It then rebuilds the tree so
        // those flags show as checked nodes.
        hideViewStubLoading();
        this.currentEventTempInfoEntity = mCurrentEventTempInfoEntity;

        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息
                List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;//分类详情

                if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                        List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                        if (itemInfoList != null && itemInfoList.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {
                                boolean isExit = false;
                                isExit = isExitInPrepageList(itemInfo);
                                itemInfo.isSelect = isExit; // 设置当前已选
                                // Counts every item, chosen or not, so clickCount2 equals the
                                // total item count after one load.
                                clickCount2++;
                            }
                        }
                    }
                }
            }
        }

        // The old tree view is dropped and a fresh root made, so buildTree adds nodes to an empty
        // root instead of appending duplicates.
        viewGroup.removeAllViews();
        root = TreeNode.root();
        setTreeData();//根据已选状态进行回显
        // Example: two ids handed in and two items loaded give 2 == 2, so the label changes to
        // event_str_12; with no ids handed in, clickCount1 is 0 and the label stays.
        setSelectAllTxt();

    }

    //刷新数据
    private void setTreeSelectState(boolean isCheck) {

        // Sets the flag on every item, including items hidden by the current search filter. The
        // tree is then rebuilt with the current keywords so the new flags are shown.
        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息
                List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;//分类详情

                if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                        List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                        if (itemInfoList != null && itemInfoList.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {
                                itemInfo.isSelect = isCheck; // 设置当前状态
                            }
                        }
                    }
                }
            }
        }
        //刷新数据
        viewGroup.removeAllViews();
        root = null;
        treeView = null;
        // A new root is required because buildTree adds children to whatever root holds.
        root = TreeNode.root();
        setTreeData();
    }

    private void setSelectAllTxt() {
        if(tvSelectAll != null){
            if(clickCount1 > 0 && clickCount1 == clickCount2){
                tvSelectAll.setText(R.string.event_str_12);
            }
        }
        L.i("hb-2","clickCount1="+clickCount1+" clickCount2="+clickCount2);
    }

    private void initData() {

        // Reads the earlier selection so the tree can show it again once templates arrive.
        Intent intent = getIntent();

        //获取之前的数据
        prePageSelectContentList = (ArrayList<TreeBean>) intent.getSerializableExtra(EXTRA_LIST);

        root = TreeNode.root();

        //选择的事件来源
        eventSourceIds = getIntent().getStringExtra("key_event_source");

        // String.split drops trailing empty pieces, so "001,002,006" and "001,002,006," both give
        // 3 ids, clickCount1 becomes 3, and propertyId becomes "001,002,006,".
        selectPropertyId = getIntent().getStringExtra("key_property_id");//之前选择的分类//如：“001,002,006”

        if (!TextUtils.isEmpty(selectPropertyId)) {//更新所有的
            selectLeafIdsArray = selectPropertyId.split(",");
            if (selectLeafIdsArray != null) {
                clickCount1 = selectLeafIdsArray.length;
            }

            for (String s : selectLeafIdsArray) {
                propertyId.append(s + ",");
            }
        }

        selectAllPropertyRootAndLeafId = getIntent().getStringExtra("key_property_all_id"); //之前选择的所有id//如：“001,002,006”
        if (!TextUtils.isEmpty(selectAllPropertyRootAndLeafId)) {//更新所有的
            // Each piece is re-appended with a trailing comma, e.g. "001,002" becomes "001,002,".
            allIdsArray = selectAllPropertyRootAndLeafId.split(",");
            for (String s : allIdsArray) {
                propertyRootAndLeafId.append(s + ",");
            }
        }

    }

    @Override
    protected void onChangedTitleBarStyle(TextView vLeft, TextView vMiddle, TextView vRight) {
        // Sets the left title text to the store choice string.
        vLeft.setText(R.string.event_choose_store);
    }

    private void initViews() {
        // Finds every view the tabs and tree use; changeTab and buildTree read these fields, so
        // this must run first.
        relEventSource = findViewById(R.id.relEventSource);

        viewGroup = findViewById(R.id.container);

        tvEventTypeLine = findViewById(R.id.tvEventTypeLine);
        tvEventSourceLine = findViewById(R.id.tvEventSourceLine);
        tvStoreLine = findViewById(R.id.tvStoreLine);

        tvEventType = findViewById(R.id.tvEventType);
        tvEventType.setOnClickListener(this);

        tvSelectAll = findViewById(R.id.tvSelectAll);
        tvSelectAll.setOnClickListener(this);

        tvSelectAllEventSource = findViewById(R.id.tvSelectAllEventSource);
        tvSelectAllEventSource.setOnClickListener(this);

        edtSearchStore = findViewById(R.id.edtSearchStore);
        edtSearchStore.addTextChangedListener(this);

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        tvSure = findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        tvStoreSelect = findViewById(R.id.tvStoreSelect);
        tvStoreSelect.setOnClickListener(this);

        tvEventSource = findViewById(R.id.tvEventSource);
        tvEventSource.setOnClickListener(this);

        laySearch = findViewById(R.id.laySearch);
        relLabel = findViewById(R.id.relLabel);

        create_list = findViewById(R.id.create_list);
        listEventSource = findViewById(R.id.listEventSource);
    }

    private void fillAdapter() {
        // The adapter must exist before the event source reply arrives, because the reply handler
        // writes into it.
        eventSourceAdapter = new EventSourceAdapter(this);
        listEventSource.setAdapter(eventSourceAdapter);
    }

    private void updateAdapter() {
        String storeId = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        if (isTestEmpty(storeId) || !isTestEmpty(storeName)) {// 选择门店
        } else {// 选择事件
        }
    }

    private boolean isTestEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " is treated the same as null.
        return text == null || text.trim().length() == 0;
    }

    private void requestEventSource() {
        // Sends an empty parameter set; the reply comes back as EventSourceEntity on
        // onEventMainThread.
        NameValueUtils nameValueUtils = new NameValueUtils();
        CEventManager.getInstance().getEventSourceList(nameValueUtils);
    }

    private String getSelectEventSourceId() {
        // Joins the event_type_id of each chosen adapter entry and cuts the last comma; chosen ids
        // 3 and 7 give "3,7,", which becomes "3,7". An empty or null map gives "". Order follows
        // the map's iteration order.
        String eventSourceIds = "";
        if (eventSourceAdapter.chooseMap != null && eventSourceAdapter.chooseMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, EventSourceItem> entry : eventSourceAdapter.chooseMap.entrySet()) {
                sb.append(entry.getValue().event_type_id + ",");
            }

            if (sb.length() > 0) {
                eventSourceIds = sb.substring(0, sb.length() - 1);
            }
        }
        L.i("hb-2", "选择的事件来源id：" + eventSourceIds);
        return eventSourceIds;
    }

    private void changeTab(int index) {

        // Each case highlights one tab label with its underline and shows only that tab's content.
        // Tab 0 shows the tree container, tab 1 shows create_list, and tab 2 shows the source list
        // and hides the search bar and label row. Any other index changes nothing.
        switch (index) {
            case 0://事件类型
                relEventSource.setVisibility(View.GONE);
                tvEventType.setTextColor(getResources().getColor(R.color.v3_main_color_event));
                tvEventTypeLine.setVisibility(View.VISIBLE);

                tvStoreSelect.setTextColor(getResources().getColor(R.color.black));
                tvStoreLine.setVisibility(View.GONE);

                tvEventSource.setTextColor(getResources().getColor(R.color.black));
                tvEventSourceLine.setVisibility(View.GONE);

                laySearch.setVisibility(View.VISIBLE);
                relLabel.setVisibility(View.VISIBLE);

                viewGroup.setVisibility(View.VISIBLE);
                create_list.setVisibility(View.GONE);
                listEventSource.setVisibility(View.GONE);

                break;
            case 1://选择门店

                relEventSource.setVisibility(View.GONE);
                tvStoreSelect.setTextColor(getResources().getColor(R.color.v3_main_color_event));
                tvStoreLine.setVisibility(View.VISIBLE);

                tvEventSource.setTextColor(getResources().getColor(R.color.black));
                tvEventSourceLine.setVisibility(View.GONE);

                tvEventType.setTextColor(getResources().getColor(R.color.black));
                tvEventTypeLine.setVisibility(View.GONE);

                laySearch.setVisibility(View.VISIBLE);
                relLabel.setVisibility(View.VISIBLE);

                create_list.setVisibility(View.VISIBLE);
                listEventSource.setVisibility(View.GONE);
                viewGroup.setVisibility(View.GONE);

                break;
            case 2://选择事件源

                relEventSource.setVisibility(View.VISIBLE);
                tvStoreSelect.setTextColor(getResources().getColor(R.color.black));
                tvStoreLine.setVisibility(View.GONE);

                tvEventSource.setTextColor(getResources().getColor(R.color.v3_main_color_event));
                tvEventSourceLine.setVisibility(View.VISIBLE);

                tvEventType.setTextColor(getResources().getColor(R.color.black));
                tvEventTypeLine.setVisibility(View.GONE);

                laySearch.setVisibility(View.GONE);
                relLabel.setVisibility(View.GONE);

                create_list.setVisibility(View.GONE);
                listEventSource.setVisibility(View.VISIBLE);
                viewGroup.setVisibility(View.GONE);

                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The tab is switched before selectTabIndex is set; onTextChanged reads the index to
        // decide whether search filters the tree.
        if (v.getId() == R.id.tvEventType) {//下面的事件类型
            changeTab(0);
            selectTabIndex = 0;

        } else if (v.getId() == R.id.tvSelectAllEventSource) {//全选 事件来源

            // The label text serves as the toggle state. When it reads event_str_13, all sources
            // are chosen and the label changes to event_str_12; otherwise the adapter is cleared
            // and the label changes back.
            if (tvSelectAllEventSource.getText().equals(getString(R.string.event_str_13))) {
                eventSourceAdapter.selectAll();
                tvSelectAllEventSource.setText(getString(R.string.event_str_12));
            } else {
                tvSelectAllEventSource.setText(getString(R.string.event_str_13));
                eventSourceAdapter.cleanAll();
            }
        } else if (v.getId() == R.id.tvStoreSelect) {//选择门店

            changeTab(1);
            selectTabIndex = 1;
            // The fragment is added only on the first visit; later visits reuse the same instance
            // and its selection.
            showStoreFragment();

        } else if (v.getId() == R.id.tvEventSource) {//选择事件源

            changeTab(2);
            selectTabIndex = 2;

            // Sources are requested only while the adapter list is empty, so reopening the tab
            // reuses the loaded list.
            if (eventSourceAdapter != null && eventSourceAdapter.mList != null && eventSourceAdapter.mList.size() > 0) {
            } else {
                showViewStubLoading();
                requestEventSource();
            }
        } else if (v.getId() == R.id.tvSure) {//确定

            Intent intent = new Intent();
            // The handed store ids go back when the store tab was never opened, since the fragment
            // is created only there.
            intent.putExtra("store_id", publicStoreListFragment != null ? publicStoreListFragment.getSelectStoreid() : getIntent().getStringExtra("store_id"));

            // An empty choice sends "" rather than null.
            intent.putExtra("key_event_source", getSelectEventSourceId());

            //所有id
            if (isSelectAll) {
                // While select-all holds, the ids gathered at the moment select-all was pressed
                // are sent, not the current flags.
                intent.putExtra("key_property_id", allPropertyId != null && allPropertyId.length() > 0 ? allPropertyId : "");
            } else if (currentEventTempInfoEntity == null || currentEventTempInfoEntity.data == null) {
                // The templates have not loaded, so the handed ids go back unchanged.
                intent.putExtra("key_property_id", propertyId.toString());
            } else {
                // getPropertyIds returns every flagged item id with a trailing comma, e.g.
                // "001,002,", or "" when none is flagged.
                intent.putExtra("key_property_id", getPropertyIds() != null && getPropertyIds().length() > 0 ? getPropertyIds() : "");

            }

            intent.putExtra("key_property_all_id", propertyRootAndLeafId != null && propertyRootAndLeafId.length() > 0 ? propertyRootAndLeafId.toString() : "");
            intent.putExtra("key_property_name", propertyName != null && propertyName.length() > 0 ? propertyName.toString() : "");
            // The caller gets all five extras together under RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.imgClose) {//关闭
            // Cancel returns no data, so the caller keeps its earlier choice.
            setResult(RESULT_CANCELED);
            finish();

        } else if (v.getId() == R.id.tvSelectAll) {
            // The label decides the direction. On select, the tree is marked and then
            // setTreeSelectState flags every item and rebuilds the tree. That rebuild runs
            // buildTree with the current keywords, so sb then holds exactly the ids of matching
            // items. When the search box is empty, every item id is taken instead.
            if (tvSelectAll.getText().equals(getString(R.string.event_str_13))) {
                tvSelectAll.setText(getString(R.string.event_str_12));
                isSelectAll = true;
                treeView.selectAll();
                setTreeSelectState(true);

                //获取所有id
                if (TextUtils.isEmpty(edtSearchStore.getText().toString())) {
                    allPropertyId = getAllPropertyIds();
                } else {
                    allPropertyId = sb != null ? sb.toString() : "";
                }
            } else {
                // Deselect clears the flags on every item, hidden ones included, and empties
                // allPropertyId.
                tvSelectAll.setText(getString(R.string.event_str_13));
                isSelectAll = false;
                treeView.deselectAll();
                allPropertyId = "";
                setTreeSelectState(false);
            }
        }
    }

    /**
     * Created on the first store tab visit; Sure reads the store ids from it when it exists.
     */
    PublicStoreListFragment publicStoreListFragment;

    private void showStoreFragment() {
        // Only the first call adds the fragment to flContent. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved, at the cost of losing it on
        // restore.
        if (publicStoreListFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            publicStoreListFragment = new PublicStoreListFragment();
            ft.add(R.id.flContent, publicStoreListFragment);
            ft.show(publicStoreListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the tree tab filters. Each change resets the select-all label to vrp_chooseall,
        // drops the old tree and builds a new one from the same item flags, so selections survive
        // filtering.
        if (selectTabIndex == 0) {
            //树形，走搜索逻辑
            tvSelectAll.setText(getResources().getString(R.string.vrp_chooseall));

            viewGroup.removeAllViews();
            root = null;
            treeView = null;
            root = TreeNode.root();

            // Trimmed and kept in the field, so later rebuilds made through setTreeData keep the
            // same filter.
            keywords = s.toString().trim();
            buildTree(keywords);


        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setTreeData() {//调用此种方法后刷新了是否选择的状态
        // Rebuilds with the current keywords so the visible tree matches both the filter and the
        // item flags.
        buildTree(keywords);
    }

    /**
     * Needs an empty root and a cleared viewGroup, which every caller supplies first. It builds
     * template nodes at level 0, category nodes at level 1 and item nodes at level 2, keeps only
     * items whose title contains the keywords, and drops categories and templates left without
     * children. Example: with keywords "door", a category with "front door" and "window" keeps
     * only the "front door" node, and sb gets that one id.
     */
    private void buildTree(String keywords) {
        if (sb != null) {
            sb.delete(0, sb.length());
        }

        ArrayList<TreeNode> currentSelectNode = new ArrayList<>();

        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息

                TreeNode itemNode = new TreeNode(new TreeBean(itemArrayInfo.templates_id, itemArrayInfo.title));
                itemNode.setLevel(0);

                List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;//分类详情

                if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {

                    for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                        TreeNode categoriesNode = new TreeNode(new TreeBean(categoriesContentInfo.categories_id, categoriesContentInfo.title));
                        categoriesNode.setLevel(1);

                        List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                        if (itemInfoList != null && itemInfoList.size() > 0) {

                            for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {
                                // The match is case-sensitive and uses the untrimmed title.
                                if (itemInfo.title.contains(keywords)) {
                                    sb.append(itemInfo.items_id + ",");

                                    // The leaf carries its category and template ids, so the click
                                    // callback can find the exact ItemInfo even when item ids
                                    // repeat across categories.
                                    TreeNode itemTreeNode = new TreeNode(new TreeBean(itemInfo.items_id, itemInfo.title, categoriesContentInfo.categories_id, itemArrayInfo.templates_id));

                                    itemTreeNode.setLevel(2);

                                    // Flagged leaves are collected here and checked only after the
                                    // view exists.
                                    if (itemInfo.isSelect) {
                                        currentSelectNode.add(itemTreeNode);
                                    }

                                    categoriesNode.addChild(itemTreeNode);
                                }
                            }

                            //有子节点再添加
                            if (categoriesNode.getChildren() != null && categoriesNode.getChildren().size() > 0) {
                                itemNode.addChild(categoriesNode);
                            }

                        }
                    }

                    //有子节点再添加
                    if (itemNode.getChildren() != null && itemNode.getChildren().size() > 0) {
                        root.addChild(itemNode);
                    }
                }

            }
        }

        // A new TreeView wraps the freshly built root, and the click callback is attached before
        // the view is shown.
        treeView = new TreeView(root, EventCenterCreateStoreActivity_V3.this, new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View treeViewGroup = treeView.getView();
        treeViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(treeViewGroup);
        // The tree is fully expanded before the stored selections are restored.
        treeView.expandAll();

        for (TreeNode node : currentSelectNode) {
            // Restoring without a callback keeps these checks from writing back to the flags or
            // clearing isSelectAll.
            treeView.selectNodeWithNoCallback(node);
        }

    }

    /**
     * Syncs tree clicks back into the item flags. Any deselect ends select-all mode. For a leaf
     * node, the item with the same item id, title, category id and template id gets the new state.
     * The break only stops the current category's item loop, so any later categories are still
     * searched.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode node) {
            if (!isSelect) {
                isSelectAll = false;
            }
            // Only childless nodes holding a TreeBean are synced; template and category nodes
            // change no flags here.
            if (node != null && (node.getChildren() == null || node.getChildren().isEmpty())
                    && node.getValue() instanceof TreeBean) {//叶子节点，同步选择状态到数据

                if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
                    for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息
                        List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;//分类详情

                        if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {

                            for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                                List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                                if (itemInfoList != null && itemInfoList.size() > 0) {
                                    for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {
                                        TreeBean selectTreeBean = (TreeBean) node.getValue();

                                        if (selectTreeBean.itemId.equals(itemInfo.items_id)
                                                && selectTreeBean.itemtitle.equals(itemInfo.title)
                                                && itemArrayInfo.templates_id.equals(selectTreeBean.grandParentId)
                                                && categoriesContentInfo.categories_id.equals(selectTreeBean.parentId)) {
                                            itemInfo.isSelect = isSelect;
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * True when the item id equals one of the handed-in leaf ids exactly, e.g. "002" matches in
     * "001,002" but "02" does not. An empty selectPropertyId gives false for every item.
     */
    private boolean isExitInPrepageList(EventTempInfoEntity.ItemInfo itemInfo) {

        if (!TextUtils.isEmpty(selectPropertyId)) {
            String[] leafIdArray = selectPropertyId.split(",");
            for (String id : leafIdArray) {
                if (id.equals(itemInfo.items_id)) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both branches add an item exactly when its isSelect flag is true. The result therefore lists
     * every flagged item, including items the search filter hides, in template, category, item
     * order. Each id keeps its trailing comma.
     */
    private String getPropertyIds() {
        StringBuilder sb = new StringBuilder();

        ArrayList<TreeBean> selectList = new ArrayList<>();

        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {

            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息
                List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;
                if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {

                    for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                        List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                        if (itemInfoList != null && itemInfoList.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {
                                if (!TextUtils.isEmpty(keywords) && itemInfo.title.contains(keywords) && itemInfo.isSelect) {
                                    selectList.add(new TreeBean(itemInfo.items_id, itemInfo.title, categoriesContentInfo.categories_id, itemArrayInfo.templates_id));
                                } else{
                                    if(itemInfo.isSelect){
                                        selectList.add(new TreeBean(itemInfo.items_id, itemInfo.title, categoriesContentInfo.categories_id, itemArrayInfo.templates_id));
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        for (TreeBean bean : selectList) {
            sb.append(bean.itemId + ",");
        }

        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Lists the id of every loaded item, whatever its flag or the keywords, each followed by a
     * comma, e.g. "001,002,003,". It returns "" when no templates have loaded.
     */
    private String getAllPropertyIds() {
        StringBuilder sb = new StringBuilder();

        ArrayList<TreeBean> selectList = new ArrayList<>();

        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {

            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : currentEventTempInfoEntity.data) {//获取最外层的数组信息
                List<EventTempInfoEntity.CategoriesContentInfo> categoriesContentInfoList = itemArrayInfo.content;
                if (categoriesContentInfoList != null && categoriesContentInfoList.size() > 0) {

                    for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : categoriesContentInfoList) {
                        List<EventTempInfoEntity.ItemInfo> itemInfoList = categoriesContentInfo.items;
                        if (itemInfoList != null && itemInfoList.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo itemInfo : itemInfoList) {

                                selectList.add(new TreeBean(itemInfo.items_id, itemInfo.title, categoriesContentInfo.categories_id, itemArrayInfo.templates_id));
                            }

                        }
                    }
                }
            }
        }

        for (TreeBean bean : selectList) {
            sb.append(bean.itemId + ",");
        }

        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return "";
        }
    }


}
