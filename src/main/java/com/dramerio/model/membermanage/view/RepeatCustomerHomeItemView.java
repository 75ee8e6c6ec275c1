/*
 * Shows a home-page card of customer metrics in a three-column grid and opens the repeat-customer
 * screen when tapped. The constructor builds the views and adapter, attaches the click handlers,
 * then calls setDefalutData, which works out the date range and fills mDataList with one
 * ContentBean per enabled sub entry. When the host calls UpdateHomeTabItemView(true),
 * requestHttpData loads the current period into each bean's num and showNum. On success it then
 * calls requestLastHttpData, which loads the comparison period into lastNum, and each step redraws
 * the adapter.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.HomeCustomerAdapter;
import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.homepage.HomePageManager;
import com.dramerio.model.thridpart.http.manager.homepage.entity.CustomerSummaryEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.HomeModuleItemTitleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.HomePageMenuType;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the card click and the adapter's item callbacks read dateInfo, so they rely on
 * setDefalutData having run first. The constructor makes sure of that.
 */
public class RepeatCustomerHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {
    HomeModuleItemTitleView homeTitleView;
    HomeCustomerAdapter adapter;
    RecyclerView recyclerview;
    CModuleOtherConfigs mModuleConfigs;
    SortJsonEntity sortSeniorEntity;
    /**
     * The same list instance is handed to the adapter and read by the span lookup, so it is
     * changed in place and then followed by notifyDataSetChanged; it is never replaced.
     */
    private List<Object> mDataList = new ArrayList<>();
    private final Context mContext;
    private LinearLayout lay_out;
    /**
     * Null until setDefalutData runs; after that it supplies the current dates and both sets of
     * comparison dates used by the requests and click handlers.
     */
    HomePageMenuType.ChooseDateInfo dateInfo;

    /**
     * The order matters: initAdapter needs the recyclerview from initViews, and registerListener
     * and setDefalutData both need the adapter.
     */
    public RepeatCustomerHomeItemView(Context context, CModuleOtherConfigs moduleConfigs, SortJsonEntity jsonEntity) {
        super(context);
        mContext = context;
        this.mModuleConfigs = moduleConfigs;
        this.sortSeniorEntity = jsonEntity;
        initViews();
        initAdapter();
        registerListener();
        setDefalutData();
    }


    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_repeatcustomer, this);
        lay_out = (LinearLayout) findViewById(R.id.lay_out);
        homeTitleView = (HomeModuleItemTitleView) findViewById(R.id.home_title_id);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        // With nested scrolling off, the grid does not take part in its parent's nested scrolling.
        recyclerview.setNestedScrollingEnabled(false);
    }

    private void registerListener() {
        lay_out.setOnClickListener(this);

        // All three callbacks open the same screen with the current date range and differ only in
        // the int passed (2, 3 or 5); tapping the whole card passes -1.
        adapter.setOnItemClickListener(new HomeCustomerAdapter.OnItemClickListener() {
            @Override
            public void startToKeLiuFenxi() {
                //客流分析
                ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(mContext, dateInfo.startDate, dateInfo.endDate, 2);
            }

            @Override
            public void startHuiTouKeFenxi() {
                //回头客分析
                ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(mContext, dateInfo.startDate, dateInfo.endDate, 3);
            }

            @Override
            public void startXiaoFeiFenxi() {
                //消费分析
                ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(mContext, dateInfo.startDate, dateInfo.endDate, 5);
            }
        });

    }


    /**
     * Only a visible call does anything; each one starts a new pair of requests. Hiding leaves the
     * last values in place.
     */
    @Override
    public void UpdateHomeTabItemView(boolean isVisible) {
        if (isVisible) {
            requestHttpData();
        }
    }


    private void initAdapter() {
        adapter = new HomeCustomerAdapter(getContext(), mDataList);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // ContentBean items take one of the three columns, and anything else takes the full row.
        // For example, five beans lay out as a row of three and a row of two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The size check gives positions past the end of the list the full span instead of
                // throwing.
                if (mDataList.size() > position && mDataList.get(position) instanceof HomePageMenuType.ContentBean) {
                    return 1;
                }
                return manager.getSpanCount();
            }
        });
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_out) {
            ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(mContext, dateInfo.startDate, dateInfo.endDate,-1);

        }
    }


    /**
     * Rebuilding the list here discards any numbers loaded earlier, so a data request should
     * follow this call.
     */
    @Override
    public void setDefalutData() {
        //时间类型、日期区间
        dateInfo = HomePageMenuType.DateType.getChooseDateInfo(sortSeniorEntity, "3", mContext);
        //模块标题栏
        String title = HomePageMenuType.getModuleTtitle(mModuleConfigs);
        // An empty title leaves whatever text the title view already has.
        if (!TextUtils.isEmpty(title)) {
            homeTitleView.setText(title);
        }
        //日期描述
        homeTitleView.setInfoText(dateInfo.info);
        homeTitleView.showInfoIcon(dateInfo.isHoliday);

        // The adapter gets the same sort entity that was used to build the list.
        adapter.setSortJsonEntity(sortSeniorEntity);

        // Sub entries whose order is "0" are skipped. For example, orders "1", "0", "2" give two
        // beans, in their original order.
        mDataList.clear();
        // A null entity or an empty sub list leaves the grid empty, but the adapter is still
        // notified.
        if (sortSeniorEntity != null && sortSeniorEntity.sub != null && sortSeniorEntity.sub.size() > 0) {
            for (SortJsonEntity.SortSubEntity obj : sortSeniorEntity.sub) {
                if("0".equals(obj.order)){
                    continue;
                }
                mDataList.add(new HomePageMenuType.ContentBean(obj.tag));
            }

        }
        adapter.notifyDataSetChanged();
    }




    public void requestHttpData() {
        //本期的指标请求
        NameValueUtils nameValues = new NameValueUtils();
        nameValues.put("start_date", dateInfo.startDate);
        nameValues.put("end_date", dateInfo.endDate);
        //101001=全部进店人数
        //101008=交易笔数
        nameValues.put("types", "101,101001,101006,101008");
        // The types parameter is fixed, so a bean only gets a value if the response carries its
        // field. Types not matched by the chain below keep their old values.
        HomePageManager.getInstance().requestCustomerSummary(nameValues, new BaseIF<CustomerSummaryEntity>() {
            @Override
            public void onSuccess(CustomerSummaryEntity response) {
                // A null response or null data updates nothing and also skips the comparison
                // request.
                if (response != null && response.data != null) {
                    for (Object obj : mDataList) {
                        if (obj instanceof HomePageMenuType.ContentBean) {
                            HomePageMenuType.ContentBean contentBean = (HomePageMenuType.ContentBean) obj;
                            String type = contentBean.type;
                            if ("101001".equals(type)) {
                                // num and showNum start out equal here; lastNum is filled in
                                // separately by the follow-up request.
                                contentBean.showNum = contentBean.num = response.data.all;
                            } else if ("101002".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.first;
                            } else if ("101003".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.firstplus;
                            } else if ("101004".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.vip_all;
                            } else if ("101005".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.stay_time;

                            } else if ("101006".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.face_ecr;

                            } else if ("101007".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.face_csg;

                            } else if ("101008".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.trade_count;
                            } else if ("101009".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.trade_account;
                            } else if ("101010".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.face_pct;
                            } else if ("101011".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.face_apr;
                            } else if ("101012".equals(type)) {
                                contentBean.showNum = contentBean.num = response.data.face_buy_rate;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // The comparison request is chained here, so lastNum is only fetched after a
                    // successful current-period load.
                    requestLastHttpData();
                }

            }

            // Failures are ignored and the beans keep their previous values, so no comparison
            // request is made.
            @Override
            public void onFailed(VolleyEntity response) {

            }
        });

    }

    //请求上一期的数据
    private void requestLastHttpData() {
        // The result of isTongbi picks either the tbLast or the hbLast date pair from dateInfo;
        // the types requested are the same as for the current period.
        boolean isTongbi = HomePageMenuType.CompareType.isTongbi(sortSeniorEntity);
        NameValueUtils nameValues = new NameValueUtils();
        if (isTongbi) {
            nameValues.put("start_date", dateInfo.tbLastStartDate);
            nameValues.put("end_date", dateInfo.tbLastEndDate);
        } else {
            nameValues.put("start_date", dateInfo.hbLastStartDate);
            nameValues.put("end_date", dateInfo.hbLastEndDate);
        }
        //101001=全部进店人数
        //101008=交易笔数
        nameValues.put("types", "101,101001,101006,101008");

        HomePageManager.getInstance().requestCustomerSummary(nameValues, new BaseIF<CustomerSummaryEntity>() {
            @Override
            public void onSuccess(CustomerSummaryEntity response) {
                // As in the current-period request, missing data leaves every lastNum untouched.
                if (response != null && response.data != null) {
                    for (Object obj : mDataList) {
                        if (obj instanceof HomePageMenuType.ContentBean) {
                            HomePageMenuType.ContentBean contentBean = (HomePageMenuType.ContentBean) obj;
                            String type = contentBean.type;
                            if ("101001".equals(type)) {
                                contentBean.lastNum = response.data.all;
                            } else if ("101002".equals(type)) {
                                contentBean.lastNum = response.data.first;
                            } else if ("101003".equals(type)) {
                                contentBean.lastNum = response.data.firstplus;
                            } else if ("101004".equals(type)) {
                                contentBean.lastNum = response.data.vip_all;
                            } else if ("101005".equals(type)) {
                                contentBean.lastNum = response.data.stay_time;

                            } else if ("101006".equals(type)) {
                                contentBean.lastNum = response.data.face_ecr;

                            } else if ("101007".equals(type)) {
                                contentBean.lastNum = response.data.face_csg;

                            } else if ("101008".equals(type)) {
                                contentBean.lastNum = response.data.trade_count;
                            } else if ("101009".equals(type)) {
                                contentBean.lastNum = response.data.trade_account;
                            } else if ("101010".equals(type)) {
                                contentBean.lastNum = response.data.face_pct;
                            } else if ("101011".equals(type)) {
                                contentBean.lastNum = response.data.face_apr;
                            } else if ("101012".equals(type)) {
                                contentBean.lastNum = response.data.face_buy_rate;
                            }
                        }
                    }

                    // No further request follows, so this is the end of the chain started in
                    // requestHttpData.
                    adapter.notifyDataSetChanged();


                }

            }

            // A failure leaves lastNum at the value from any earlier load.
            @Override
            public void onFailed(VolleyEntity response) {

            }
        });
    }


}
