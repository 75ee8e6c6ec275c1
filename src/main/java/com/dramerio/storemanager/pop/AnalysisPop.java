/*
 * Shows a small popup holding one line of message text. The constructor inflates the layout, keeps
 * its msg_tv text view and sizes the window to its content, and updateMsg later changes the text
 * in place. Callers show and close it through the inherited PopupWindow methods.
 */
package com.dramerio.storemanager.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.storemanager.R;

public class AnalysisPop extends PopupWindow {

    private View view;

    private Context mContext;

    private TextView mTextView;

    public AnalysisPop(Context context) {
        super(context);
        mContext = context;
        initalize();
    }

    private void initalize() {
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_analysis_layout, null);
        mTextView = (TextView) view.findViewById(R.id.msg_tv);
        setContentView(view);
        initWindow();
    }

    private void initWindow() {
        mContext.getResources().getDisplayMetrics();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the content, or the back key, close
        // the window.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A color value of zero is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x0);
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 更新数据
     *
     * @param str
     */
    public void updateMsg(String str) {
        // The view is null only when the layout has no msg_tv, and then the new text is dropped
        // without error.
        if (mTextView != null) {
            mTextView.setText(str);
        }
    }

}
