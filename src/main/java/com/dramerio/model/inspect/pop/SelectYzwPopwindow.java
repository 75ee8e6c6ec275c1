/*
 * Full-screen popup that loads the values for one inspection device through InspectManager and
 * shows them as selectable InspectYzwBean rows. Callers set a listener with setmCallback, then
 * call setDevice, which clears the list and starts the request. The response callbacks hide the
 * spinner, set the empty-list text and refill the adapter. Tapping a row passes its bean to the
 * listener. Tapping the backdrop dismisses the popup, while the close text asks the listener to
 * close it.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.SelectYzwsAdapter;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;

public class SelectYzwPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {

    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    ProgressBar progressBar;
    ListView lv_yzw;
    TextView tv_noyzw, tv_guanbi;
    LinearLayout lay_empty;

    SelectYzwsAdapter adapter;

    ArrayList<InspectYzwBean> yzwList = new ArrayList<>();

    private CallBackListener mCallback;

    public SelectYzwPopwindow(final Context context) {
        super(context);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_select_yzw, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_center = (RelativeLayout) mViewContent.findViewById(R.id.lay_center);
        progressBar = (ProgressBar) mViewContent.findViewById(R.id.progressBar);
        lv_yzw = (ListView) mViewContent.findViewById(R.id.lv_yzw);
        lay_empty = (LinearLayout) mViewContent.findViewById(R.id.lay_empty);
        tv_noyzw = (TextView) mViewContent.findViewById(R.id.tv_noyzw);
        tv_guanbi = (TextView) mViewContent.findViewById(R.id.tv_guanbi);
        adapter = new SelectYzwsAdapter(mContext);
        lv_yzw.setAdapter(adapter);

        lv_yzw.setEmptyView(mViewContent.findViewById(R.id.lay_empty));
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        tv_guanbi.setOnClickListener(this);
        lv_yzw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is forwarded only when a listener is set, and its bean is read from the
                // adapter by the tapped position.
                if (mCallback != null)
                    mCallback.callBack(adapter.getItem(position));
            }
        });
    }

    public interface CallBackListener {
        public void callBack(InspectYzwBean yzw);

        public void callBackColseYzw();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The backdrop dismisses the popup. The center panel has its own no-op click listener, so
        // its taps are consumed there and do not close the popup.
        if (i == R.id.lay_pop) {
            dismiss();
        } else if (i == R.id.lay_center) {
        } else if (i == R.id.tv_guanbi) {
            // Closing is left to the listener instead of calling dismiss here, so a listener must
            // be set before this text is tapped.
            mCallback.callBackColseYzw();
        }
    }

    public void setmCallback(CallBackListener listener) {
        this.mCallback = listener;
    }


    private InspectDeviceBean device;

    /**
     * Shows the spinner and requests values by device_auto_id and channel_id. Only the first
     * DataBean is read, and each of its strings becomes one InspectYzwBean, so data [{yuzhiwes:
     * ["A", "B"]}] yields two rows in that order.
     */
    private void requestYzw2() {
        progressBar.setVisibility(View.VISIBLE);
        InspectManager.getInstance().requestInspectYzw(device.device_auto_id, device.channel_id, new BaseIF<InspectDeviceYzwEntity>() {
            @Override
            public void onSuccess(InspectDeviceYzwEntity solutionEntity) {
                progressBar.setVisibility(View.GONE);
                tv_noyzw.setText(R.string.inspect_str61);
                // A response with no data clears the rows with null. A DataBean whose yuzhiwes
                // list is empty clears them with an empty list instead.
                if (null != solutionEntity && null != solutionEntity.data && solutionEntity.data.size() > 0) {
                    InspectDeviceYzwEntity.DataBean dataBean = solutionEntity.data.get(0);
                    ArrayList<InspectYzwBean> arrayList = new ArrayList<InspectYzwBean>();
                    if (null != dataBean.yuzhiwes && dataBean.yuzhiwes.size() > 0) {
                        for (String yzw : dataBean.yuzhiwes) {
                            arrayList.add(new InspectYzwBean(yzw));
                        }
                    }
                    adapter.updateAdapter(arrayList, device);
                } else {
                    adapter.updateAdapter(null, device);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                tv_noyzw.setText(R.string.inspect_str61);
                progressBar.setVisibility(View.GONE);
                adapter.updateAdapter(null, device);
            }
        });
    }

    /**
     * Needs a non-null bean and initView to have run, because device fields and views are
     * dereferenced. Blanking the text and rows first keeps the previous device's values and
     * message from showing while the new request runs.
     */
    public void setDevice(InspectDeviceBean bean) {
        this.device = bean;
        tv_noyzw.setText("");
        adapter.updateAdapter(null, device);
        requestYzw2();
    }
}
