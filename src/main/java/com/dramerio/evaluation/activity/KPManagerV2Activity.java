/*
 * Shows the evaluation-management screen: a horizontal, draggable strip of tabs above a pager with
 * one fragment per tab, plus a line that slides as the strip scrolls. The module list fetched in
 * setTabDataSUccess decides which tabs exist, setTabData builds mTabList and a matching
 * mFragmentList in the order saved in shared preferences, and both lists must stay index-aligned
 * because tab taps, result refreshes and reordering all look fragments up by tab index. Dragging
 * tabs saves the new order and rebuilds the fragment list. EventBus count events update the
 * numbers shown on the tabs.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.lib.log.L;
import com.dramerio.evaluation.adapter.KPFragmentPagerAdapter;
import com.dramerio.evaluation.adapter.KpManagerV2Adapter;
import com.dramerio.evaluation.bean.RefreshKpListBean;
import com.dramerio.evaluation.fragment.BaseKpmanageFragment;
import com.dramerio.evaluation.fragment.KpManagerKpMyFrament;
import com.dramerio.evaluation.fragment.KpManagerKpbgFrament;
import com.dramerio.evaluation.fragment.KpManagerKpcgFrament;
import com.dramerio.evaluation.fragment.KpManagerKpshFrament;
import com.dramerio.evaluation.fragment.KpManagerZjbgFrament;
import com.dramerio.evaluation.fragment.KpManagerZjglFrament;
import com.dramerio.evaluation.fragment.KpManagerZjshFrament;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.viewpager.ControlScrollViewPager2;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.FirstLastSpaceItemDecoration;
import com.dramerio.model.view.recyclerView.ItemTouchCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Must be registered with EventBus from onCreate until onDestroy so that onEventMainThread
 * receives RefreshKpListBean events.
 */
public class KPManagerV2Activity extends BaseTitleBarActivity {
    private static final String TAG = "KPManagerV2Activity";
    private RecyclerView mRecycleview;
    private ControlScrollViewPager2 mPager;
    private KPFragmentPagerAdapter mPagerAdapter;
    /**
     * One field per fragment kind, so onSortChange can reorder the existing instances instead of
     * creating new ones; a field stays unset when its tab is not in mTabList.
     */
    KpManagerKpbgFrament kaoPingBaoGaoFrament;
    KpManagerZjbgFrament ziJianBaoGaoFrament;
    KpManagerKpMyFrament woDeKaoPingFrament;
    KpManagerKpshFrament shenHeGuanLiFrament;
    KpManagerKpcgFrament caoGaoXiangFrament;
    KpManagerZjglFrament ziJianGuanLiFrament;
    KpManagerZjshFrament ziJianShenHeFrament;
    /**
     * Tab whose page is showing; onActivityResult uses it to find the fragment to refresh.
     */
    private TabType mCurrentTabType;
    private boolean hasPermissionXianChang = false;
    private boolean hasPermissionYuanCheng = false;
    /**
     * Intent extra read in onCreate; setTabData matches only "my_kaoping" and "dai_shen_he"
     * against it, and any other value leaves the first tab selected.
     */
    private String mSelectPosition;

    /**
     * One tab entry; num starts as "--" in setTabData and is replaced by counts from
     * onEventMainThread, and isSelect is set by updateTabSelect.
     */
    public static class TabBean implements Serializable {
        public int savePosition;
        public TabType tabType;
        public boolean isSelect;
        public String num;

        public TabBean(TabType type, String num) {
            this.tabType = type;
            this.num = num;
            // Reads the index this tab type was saved at by onSortChange, keyed by the enum name,
            // so setTabData can sort tabs into the user's last order.
            savePosition = SharedPreferencesUtils.getKpglTabOrder(NewBaseApplication.getAppContext(),type.name());
            L.i("lbin6666",type.name()+",order="+savePosition);
        }

        public int getTabNameResId() {
            // Starts with kp_record, so a tab type without a case still gets a label.
            int resId = R.string.kp_record;
            switch (tabType) {
                case KPBG:
                    resId = R.string.kp_record;
                    break;
                case ZJBG:
                    resId = R.string.evaluation_xdt_27;
                    break;
                case WDKP:
                    resId = R.string.kp_myrecord;
                    break;
                case SHGL:
                    resId = R.string.kp_check;
                    break;
                case CGX:
                    resId = R.string.kp_drafts;
                    break;
                case ZJGL:
                    resId = R.string.evaluation_xdt_28;
                    break;
                case ZJSH:
                    resId = R.string.evaluation_xdt_29;
                    break;
            }
            return resId;
        }
    }

    public enum TabType {
        KPBG,//考评报告
        ZJBG,//自检报告
        WDKP,//我的考评
        SHGL,//审核管理
        CGX,//草稿箱
        ZJGL,//自检管理
        ZJSH;//自检审核
    }

    private RelativeLayout rlIndicator;
    private View mIndicatoLine;
    private KpManagerV2Adapter mKpManagerV2Adapter;
    private ArrayList<TabBean> mTabList = new ArrayList<>();
    /**
     * Kept in the same order as mTabList so index i in one list is the fragment for tab i in the
     * other.
     */
    List<BaseKpmanageFragment> mFragmentList = new ArrayList<>();//考评管理Fragment集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before requestTabData, because setTabData uses it to pick the initially selected
        // tab.
        mSelectPosition = getIntent().getStringExtra("Extra_select_position");
        EventBus.getDefault().register(this);
        setContentView(R.layout.kpmanager_v2);
        // Order matters: initAdapter needs mRecycleview from initViews, initListerner needs the
        // adapter built in initAdapter, and requestTabData fills the lists last.
        initViews();
        initAdapter();
        initListerner();
        requestTabData();
    }

    private void initViews() {
        mRecycleview = (RecyclerView) findViewById(R.id.recycleview);
        mIndicatoLine = findViewById(R.id.indicator_line);
        rlIndicator = (RelativeLayout) findViewById(R.id.rl_indicator);
        mPager = (ControlScrollViewPager2) findViewById(R.id.kpmanager_vp);
        // The pager is driven only through setCurrentItem from updateViewPager.
        mPager.setScanScroll(false);
    }

    private void initAdapter() {
        mKpManagerV2Adapter = new KpManagerV2Adapter(this, mTabList, new KpManagerV2Adapter.ITabSortChangeListener() {
            @Override
            public void onSortChange() {//tab顺序调整
                if (mTabList == null) {
                    return;
                }
                for (int i = 0; i < mTabList.size(); i++) {
                    TabBean tabBean = mTabList.get(i);
                    SharedPreferencesUtils.saveKpglTabOrder(KPManagerV2Activity.this, tabBean.tabType.name(), i);
                    L.i("lbin6666", tabBean.tabType.name() + ",order=" + i);
                }
                //fragment调节顺序
                mFragmentList.clear();
                for (TabBean tabBean : mTabList) {
                    if (TabType.KPBG == tabBean.tabType) {
                        mFragmentList.add(kaoPingBaoGaoFrament);
                    } else if (TabType.ZJBG == tabBean.tabType) {
                        mFragmentList.add(ziJianBaoGaoFrament);
                    } else if (TabType.WDKP == tabBean.tabType) {
                        mFragmentList.add(woDeKaoPingFrament);
                    } else if (TabType.SHGL == tabBean.tabType) {
                        mFragmentList.add(shenHeGuanLiFrament);
                    } else if (TabType.CGX == tabBean.tabType) {
                        mFragmentList.add(caoGaoXiangFrament);
                    } else if (TabType.ZJGL == tabBean.tabType) {
                        mFragmentList.add(ziJianGuanLiFrament);
                    } else if (TabType.ZJSH == tabBean.tabType) {
                        mFragmentList.add(ziJianShenHeFrament);
                    }
                }
                mPagerAdapter.notifyDataSetChanged();
            }
        });
        mRecycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleview.setAdapter(mKpManagerV2Adapter);
        mRecycleview.addItemDecoration(new FirstLastSpaceItemDecoration(
                DPUtils.dp2px(this, 10),
                0,
                DPUtils.dp2px(this, 20)));
        // Attaches the touch callback built on the tab adapter, so touch gestures on the tab strip
        // are handled through that adapter.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(mKpManagerV2Adapter, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecycleview);
    }

    private void initListerner() {
        mKpManagerV2Adapter.setListener(new KpManagerV2Adapter.IonTabChangeListener() {
            @Override
            public void onTabChange(TabType tabType) {
                mCurrentTabType = tabType;
                updateViewPager(tabType);
            }
        });
        mRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int range = recyclerView.computeHorizontalScrollRange();
                if (range <= 0) {
                    range = 0;
                }
                int extent = recyclerView.computeHorizontalScrollExtent();
                int offset = recyclerView.computeHorizontalScrollOffset();
                float percent = range > extent ? (float) (offset * 1.0 / (range - extent)) : 0f;
                float moveLen = (rlIndicator.getWidth() - mIndicatoLine.getWidth()) * percent;
                mIndicatoLine.setTranslationX(moveLen);
            }
        });
    }

    /**
     * Rebuilds all tabs and fragments. ZJBG, ZJGL and ZJSH are added only when hasXianChang is
     * true; the other four tabs are always added. hasXianChang and hasYuanCheng are passed on only
     * to the CGX fragment.
     */
    private void setTabData(boolean hasXianChang, boolean hasYuanCheng) {
        mTabList.clear();
        TabBean kpRecordTab = new TabBean(TabType.KPBG, "--");
        TabBean kpEvaluationTab = new TabBean(TabType.ZJBG, "--");
        TabBean kpManagerTab = new TabBean(TabType.WDKP, "--");
        TabBean kpCheckTab = new TabBean(TabType.SHGL, "--");
        TabBean kpDraftsTab = new TabBean(TabType.CGX, "--");
        TabBean kpConfigTab = new TabBean(TabType.ZJGL, "--");//自检管理
        TabBean kpEvalationCheckTab = new TabBean(TabType.ZJSH, "--");//自检审核
        mTabList.add(kpRecordTab);
        if (hasXianChang) {
            mTabList.add(kpEvaluationTab);
        }
        mTabList.add(kpManagerTab);
        mTabList.add(kpCheckTab);
        mTabList.add(kpDraftsTab);
        if (hasXianChang) {
            mTabList.add(kpConfigTab);
            mTabList.add(kpEvalationCheckTab);
        }
        // Sorts by the saved order in ascending order; Collections.sort is stable, so tabs with
        // equal saved positions keep the insertion order above.
        Collections.sort(mTabList, new Comparator<TabBean>() {
            @Override
            public int compare(TabBean tabBean, TabBean t1) {//升序排列
                return tabBean.savePosition - t1.savePosition;
            }
        });
        //fragment调节顺序
        mFragmentList.clear();
        for (TabBean tabBean : mTabList) {
            if (TabType.KPBG == tabBean.tabType) {
                kaoPingBaoGaoFrament = new KpManagerKpbgFrament();
                kaoPingBaoGaoFrament.setName(tabBean.tabType.name());
                mFragmentList.add(kaoPingBaoGaoFrament);
            } else if (TabType.ZJBG == tabBean.tabType) {
                ziJianBaoGaoFrament = new KpManagerZjbgFrament();
                ziJianBaoGaoFrament.setName(tabBean.tabType.name());
                mFragmentList.add(ziJianBaoGaoFrament);
            } else if (TabType.WDKP == tabBean.tabType) {
                woDeKaoPingFrament = new KpManagerKpMyFrament();
                woDeKaoPingFrament.setName(tabBean.tabType.name());
                mFragmentList.add(woDeKaoPingFrament);
            } else if (TabType.SHGL == tabBean.tabType) {
                shenHeGuanLiFrament = new KpManagerKpshFrament();
                shenHeGuanLiFrament.setName(tabBean.tabType.name());
                mFragmentList.add(shenHeGuanLiFrament);
            } else if (TabType.CGX == tabBean.tabType) {
                caoGaoXiangFrament = new KpManagerKpcgFrament(hasXianChang, hasYuanCheng);
                caoGaoXiangFrament.setName(tabBean.tabType.name());
                mFragmentList.add(caoGaoXiangFrament);
            } else if (TabType.ZJGL == tabBean.tabType) {
                ziJianGuanLiFrament = new KpManagerZjglFrament();
                ziJianGuanLiFrament.setName(tabBean.tabType.name());
                mFragmentList.add(ziJianGuanLiFrament);
            } else if (TabType.ZJSH == tabBean.tabType) {
                ziJianShenHeFrament = new KpManagerZjshFrament();
                ziJianShenHeFrament.setName(tabBean.tabType.name());
                mFragmentList.add(ziJianShenHeFrament);
            }
        }
        // Requests an off-screen limit equal to the number of fragments.
        mPager.setOffscreenPageLimit(mFragmentList.size());
        // A new pager adapter is created on every call because the fragment list is rebuilt here.
        mPagerAdapter = new KPFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList,mTabList);
        mPager.setAdapter(mPagerAdapter);
        //Indicat-default
        if (mTabList != null && mTabList.size() > 0) {
            mCurrentTabType = mTabList.get(0).tabType;
        }
        if("my_kaoping".equals(mSelectPosition)){
            mCurrentTabType=TabType.WDKP;
        }
        if("dai_shen_he".equals(mSelectPosition)){
            mCurrentTabType=TabType.SHGL;
        }
        updateTabSelect(mCurrentTabType);
    }

    /**
     * Marks only the matching tab as selected, redraws the strip, then moves the pager to that
     * tab.
     */
    private void updateTabSelect(TabType tabType) {
        for (TabBean tabBean : mTabList) {
            if (tabType == tabBean.tabType) {
                tabBean.isSelect = true;
            } else {
                tabBean.isSelect = false;
            }
        }
        mKpManagerV2Adapter.notifyDataSetChanged();
        updateViewPager(tabType);
    }

    /**
     * Returns the position of the tab type in mTabList, or 0 if the type is absent, so a missing
     * tab falls back to the first page.
     */
    private int getCurrentIndex(TabType tabType) {
        int index = 0;
        for (int i = 0; i < mTabList.size(); i++) {
            if (tabType == mTabList.get(i).tabType) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void updateViewPager(TabType tabType) {
        int currentIndex = getCurrentIndex(tabType);
        mPager.setCurrentItem(currentIndex);
        mRecycleview.scrollToPosition(currentIndex);
        L.i("lbin6666", tabType.name() + ",order=" + currentIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, returns mResultCode from the base activity as the result and finishes,
        // then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful result for one of the listed request codes, only the fragment of the
        // current tab is refreshed. It is found through its index in mTabList, which relies on the
        // two lists being aligned. The empty check covers a result that arrives before setTabData
        // has run.
        if (RESULT_OK == resultCode && !mFragmentList.isEmpty()) {
            if (11120 == requestCode
                    || 11121 == requestCode
                    || 11132 == requestCode
                    || 11133 == requestCode
                    || 11122 == requestCode) {
                //当前tab数据刷新
                BaseKpmanageFragment fragment = mFragmentList.get(getCurrentIndex(mCurrentTabType));
                fragment.updateFragment();
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.setText(getString(R.string.kp_manager));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Tabs are built only after the module list call returns, so both lists stay empty until then.
     */
    private void requestTabData() {
        setTabDataSUccess();
    }

    private void setTabDataSUccess() {
        GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
            @Override
            public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> arrayList) {
                // Each permission flag is true only when the module list contains the given widget
                // id.
                boolean haskurukawaxunjian = GlovalModuleUtil.isHasWidgetById("1000041", arrayList);
                if (haskurukawaxunjian) {
                    hasPermissionXianChang = true;
                } else {
                    hasPermissionXianChang = false;
                }
                boolean haskurukawaxunjianyuancheng = GlovalModuleUtil.isHasWidgetById("1000047", arrayList);
                if (haskurukawaxunjianyuancheng) {
                    hasPermissionYuanCheng = true;
                } else {
                    hasPermissionYuanCheng = false;
                }
                setTabData(hasPermissionXianChang, hasPermissionYuanCheng);
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                // If the module request fails, both flags are treated as granted, so every tab is
                // shown.
                setTabData(true, true);
            }
        });
    }

    /**
     * Each count that is not empty replaces the number on its tab; null or empty counts leave the
     * tab unchanged.
     */
    public void onEventMainThread(RefreshKpListBean bean) {//数据收集-tab数据
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.examine_count)) {//考评仪表盘 考评报告数量
            updateTabNumByIndex(TabType.KPBG, bean.examine_count);
        }
        if (!TextUtils.isEmpty(bean.examine_count_inspect)) {//自检 考评仪表盘 自检报告数量
            updateTabNumByIndex(TabType.ZJBG, bean.examine_count_inspect);
        }
        if (!TextUtils.isEmpty(bean.my_examine_count)) {//考评仪表盘 我的考评数量
            updateTabNumByIndex(TabType.WDKP, bean.my_examine_count);
        }
        if (!TextUtils.isEmpty(bean.audit_count)) {//考评仪表盘 待审核数量
            updateTabNumByIndex(TabType.SHGL, bean.audit_count);
        }
        if (!TextUtils.isEmpty(bean.draft_count)) {//考评仪表盘 草稿箱数量
            updateTabNumByIndex(TabType.CGX, bean.draft_count);
        }
        if (!TextUtils.isEmpty(bean.my_examine_count_inspect)) {//自检 考评仪表盘 自检管理数量
            updateTabNumByIndex(TabType.ZJGL, bean.my_examine_count_inspect);
        }
        if (!TextUtils.isEmpty(bean.audit_count_inspect)) {//自检 考评仪表盘 自检审核数量
            updateTabNumByIndex(TabType.ZJSH, bean.audit_count_inspect);
        }
    }

    /**
     * Changes the number on every tab of that type and redraws the strip; a type that is not in
     * mTabList is ignored.
     */
    private void updateTabNumByIndex(TabType tabType, String num) {
        for (TabBean tabBean : mTabList) {
            if (tabType == tabBean.tabType) {
                tabBean.num = num;
            }
        }
        mKpManagerV2Adapter.notifyDataSetChanged();
    }
}
