/*
 * Drives a screen's title bar, its date filter and a header view, mLayoutTitle, over a
 * pull-to-refresh list. The title bar works as a small state machine keyed on the current text of
 * its buttons. The right button cycles through choose, select-all and cancel-select-all, and the
 * left button either leaves selection mode or sends a back key. The date row opens
 * ChooseDateActivity with request code 2, and onActivityResult writes the returned range into the
 * label. Scroll and pull callbacks move the header by changing its top margin, and the refresh
 * callbacks hide it and set the refresh flags.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

/**
 * 巡店图库
 */
public class PatrolGalleryFragment extends BaseFragment implements View.OnClickListener ,
        AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener {

    private PullToRefreshListView mRefreshLayout;

    private TextView leftTitle;
    private TextView rightTitle;
    private EditText centerTitle;
    private TextView smallCenterTitle;
    LinearLayout lay_selectplace;
    TextView tv_selectplace;
    LinearLayout lay_selectdate;
    TextView tv_selectdate;
    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;

    /**
     * First visible list position from the previous onScroll; a change means a new row has reached
     * the top.
     */
    private int mLastFirstVisibleItem = 0;
    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;

    /**
     * Page size kept as a String.
     */
    private static final String PAGE_LIMIT = "40";

    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    private RelativeLayout mNoGalleryDataRL;
    /**
     * Default range: mIndex 2 with createDateToYMD(6) as start and createDateToYMD() as end, shown
     * in the date row as "start~end".
     */
    private int mIndex = 2;// 默认最近一周
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrolgallery_layout;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The texts of these title views are later compared with string resources to tell which
        // mode is active, so every setText on them here and in the click handlers defines that
        // state.
        centerTitle = (EditText) v.findViewById(R.id.tv_viewstub_titlebar_title);
        rightTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_right1);
        leftTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_left);
        smallCenterTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_title_small);

        this.lay_selectplace = (LinearLayout) v.findViewById(R.id.lay_selectright);
        tv_selectplace = (TextView) v.findViewById(R.id.tv_selectright);
        lay_selectplace.setOnClickListener(this);
        tv_selectplace.setText(R.string.patrolshop_string_choose_place);

        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);
        mLayoutTitle.setVisibility(View.GONE);

        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
        mNoGalleryDataRL = (RelativeLayout) v.findViewById(R.id.have_no_gallery_data_rl);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        centerTitle.setText(R.string.patrolshop_string_patrolgallery);
        rightTitle.setText(R.string.patrolshop_string_choose_name);
        smallCenterTitle.setVisibility(View.GONE);

        tv_selectdate.setText(startDate + "~" + endDate);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_viewstub_titlebar_left == id) {
            clickLeftBtn();

        }else if (id == R.id.lay_selectright) {

        } else if (id == R.id.lay_selectdate) {
            openSelectDate();

        } else if (R.id.tv_viewstub_titlebar_right1 == id) {
            clickRightBtn();

        }
    }

    private void clickLeftBtn() {
        // The left button shows the cancel string only in selection mode, and there it restores
        // the browsing titles and the back icon. setBounds is required because
        // setCompoundDrawables draws with the drawable's current bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        if (getString(R.string.str_thirdpart_str_2).equals(leftTitle.getText().toString())) {// 取消
            showBottomDeleteView(false);

            centerTitle.setText(R.string.patrolshop_string_patrolgallery);
            rightTitle.setText(R.string.patrolshop_string_choose_name);
            leftTitle.setText("");
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_default_titlebar_back_new);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            leftTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Outside selection mode the tap becomes a KEYCODE_BACK event through
            // PatrolShopUtls.simulateKey.
            PatrolShopUtls.simulateKey(KeyEvent.KEYCODE_BACK);
        }
    }

    private void clickRightBtn() {
        // The right button follows its current text: choose name leads to select all, then to
        // cancel select all, then back to select all, and a text matching none of the three does
        // nothing. Each branch also clears the left drawable so the cancel text shows without the
        // back icon.
        if (getString(R.string.patrolshop_string_choose_name).equals(rightTitle.getText().toString())) {
            showBottomDeleteView(true);

            leftTitle.setText(R.string.str_thirdpart_str_2);
            rightTitle.setText(R.string.str_thirdpart_str_6);
            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            leftTitle.setCompoundDrawables(null, null, null, null);
        } else if (getString(R.string.str_thirdpart_str_6).equals(rightTitle.getText().toString())) {// 全选
            updateChooseAll(true);

            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            rightTitle.setText(R.string.patrolshop_string_cancel_all_select);
            leftTitle.setCompoundDrawables(null, null, null, null);
        } else if (getString(R.string.patrolshop_string_cancel_all_select).equals(rightTitle.getText().toString())) {
            updateChooseAll(false);

            rightTitle.setText(R.string.str_thirdpart_str_6);
            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            leftTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 2 is the request code openSelectDate uses; other codes and results other than
            // RESULT_OK are ignored.
            if (requestCode == 2) {
                ChooseDateActivity.ChooseDateInfo chooseDateInfo = ChooseDateActivity.getDateArray(data);
                mIndex = chooseDateInfo.mIndex;
                startDate = chooseDateInfo.mDataStr;
                endDate = chooseDateInfo.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }
        }
    }

    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, 2);
    }

    private void updateChooseAll(boolean toAll) {

    }

    public void showBottomDeleteView(boolean visible) {

    }

    /**
     * Closes the indicator chosen by isRefresh, then hides the header 1250 ms later (125 * 10)
     * through a Handler on the calling thread's Looper.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int state) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(state);
        } else {
            mRefreshLayout.loadmoreFinish(state);
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mLayoutTitle.setVisibility(View.GONE);
            }
        }, 125 * 10);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When a new row becomes the first visible one, the header margin is reset to 0 before it
        // is recomputed.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);
        }
        mLastFirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            // Pushes the header up as the first row scrolls away: with a 60 px header and a
            // first-row bottom of 20, topMargin becomes -40. Once that bottom is at or below the
            // header height, the margin returns to 0.
            int headerHeight = mLayoutTitle.getHeight();
            int bottom = firstView.getBottom();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (bottom < headerHeight) {
                mlp.topMargin = bottom - headerHeight;
            } else {
                mlp.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(mlp);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh(PullToRefreshListView parent) {
        // A refresh hides the header and records that the first load has happened.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
    }

    @Override
    public void onLoadMore(PullToRefreshListView parent) {
        mIsRefresh = false;
        mIsRefresh = false;
    }

    @Override
    public void onRefreshDistance(float distance) {
        // Moves the header down by the pull distance, and the int cast truncates, so 35.7 becomes
        // 35.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        mlp.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(mlp);
    }

}
