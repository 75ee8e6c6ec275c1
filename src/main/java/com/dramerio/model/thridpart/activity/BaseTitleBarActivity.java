/*
 * Activity base that inflates a common title bar from a ViewStub and connects its left, center and
 * two right buttons to hooks that subclasses can override. addTitleBarView finds each TextView,
 * then runs the onChangedTitleBarStyle chain, which by default hides the small subtitle and both
 * right buttons, and then attaches click listeners. The left button sets the result, calls
 * onLeftBackClick and finishes; the other buttons go through NoDoubleClickListener to empty hooks.
 * finish is overridden to hide the soft keyboard first.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;

/**
 * TitleBar的Activity基类
 * 
 */


public abstract class BaseTitleBarActivity extends BaseViewStubActivity {

    /**
     * These view fields are set only in addTitleBarView, so methods that use them need it to have
     * run first.
     */
    protected View titleBarView;
    protected TextView mTvCenter;// 标题Title
    protected TextView mTvSpaceLine;// 上方空出来的线条
    protected TextView mTvLeft;// 标题Left
    protected TextView mTvRight;// 标题Right
    protected TextView mTvRight2;// 标题Right
    protected TextView mTvSmall;// 标题中下的一个Title
    protected RelativeLayout mTitleLayout;
    /**
     * Stays RESULT_CANCELED unless it is changed; setResult receives this value when the left
     * button closes the screen.
     */
    protected int mResultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

    }


    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    protected void setContentView(int layoutResID, int viewStubId, int titlebarId) {
        super.setContentView(layoutResID, viewStubId, titlebarId);

    }

    public void setTitleBarViewVisible() {
        if (titleBarView != null) {
            titleBarView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBarViewGone() {
        if (titleBarView != null) {
            titleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * The flag means hidden: true gives GONE, false gives VISIBLE.
     */
    public void setTvRight1Visible(boolean isGone) {

        mTvRight.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setTvRight2Visible(boolean isGone) {

        mTvRight2.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setTitleBarBackgroudColor(int resId) {
        titleBarView.setBackgroundColor(resId);
    }


    @Override
    protected void addTitleBarView() {
        // The stub must exist in the current layout. A ViewStub is removed from its parent after
        // its first inflate, so this method is meant to run once per layout.
        super.addTitleBarView();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_common_titlebar);
        titleBarView = stub.inflate();

        mTvCenter = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title);
        mTvLeft = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_left);
        mTvRight = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_right1);
        mTvRight2 = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_right2);
        mTvSmall = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title_small);
        mTitleLayout = (RelativeLayout) titleBarView
                .findViewById(R.id.rel_viewstub_titlebar_layout);
        mTvSpaceLine = (TextView) titleBarView.findViewById(R.id.tv_title_line);

        // Runs before the listeners are attached. The five-argument overload hides right2 and
        // calls the four-argument one, which hides right1 and the subtitle and then calls the
        // empty three-argument hook. A subclass that overrides an outer overload without calling
        // super therefore keeps those views visible.
        onChangedTitleBarStyle(mTvCenter, mTvSmall, mTvLeft, mTvRight, mTvRight2);

        // The left button uses a plain listener, so every tap closes the screen; the other three
        // buttons use NoDoubleClickListener and forward through onNoDoubleClick.
        mTvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleBarClickLeft(v);
            }
        });

        mTvRight.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickRight(v);
            }
        });
        mTvRight2.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickRight2(v);
            }
        });

        mTvCenter.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickCenter(v);
            }
        });

    }

    /**
     * 是否显示分割线
     * 
     */
    public void showOrHideSpaceLine(boolean isShow) {
        if (mTvSpaceLine != null) {
            mTvSpaceLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题Title和左按钮点击事件
     * 
     */
    public void onTitleBarClickLeft(View v) {
        // setResult must come before finish for the result to reach the calling activity.
        setResult(mResultCode);
        onLeftBackClick();
        finish();
    }
    /** 1left2right模板 */
    public void onTitleBarClickRight(View v) {}
    /** 1left2right模板 */
    public void onTitleBarClickRight2(View v) {}
    /** 1left2right模板 */
    public void onTitleBarClickCenter(View v) {}

    /**
     * 只改变Title和左按钮的样式
     * 
     * @param mTvCenter
     * @param mTvSmall
     * @param mTvLeft
     */
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvSmall, TextView mTvLeft,
            TextView mTvRight) {
        mTvRight.setVisibility(View.GONE);
        mTvSmall.setVisibility(View.GONE);
        onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);

    }

    /**
     * 只改变Title和左按钮的样式
     * 
     * @param mTvCenter
     * @param mTvLeft
     */
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
    }

    /**
     * 只改变Title和左按钮的样式
     * 
     * @param mTvCenter
     * @param mTvSmall
     * @param mTvLeft
     * @param mTvRight1
     * 
     */
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvSmall, TextView mTvLeft,
            TextView mTvRight1, TextView mTvRight2) {
        mTvRight2.setVisibility(View.GONE);
        onChangedTitleBarStyle(mTvCenter, mTvSmall, mTvLeft, mTvRight1);
    }

    public void onMeasureWidthToRight(int width) {
        // The cast requires the right button's parent to be a RelativeLayout. The width is in
        // pixels and replaces the width given in the layout file.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvRight.getLayoutParams();
        params.width = width;
        mTvRight.setLayoutParams(params);
    }

    public void setRightText(String content) {
        mTvRight.setText(content);
    }

    /** {@link #finish()}中增加隐藏输入键盘 */
    @Override
    public void finish() {
        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no keyboard to hide and only super.finish runs.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
    }

    public TextView getmTvRight(){
        return this.mTvRight;
    }

    public RelativeLayout getmTitleLayout(){
        return this.mTitleLayout;
    }


}
