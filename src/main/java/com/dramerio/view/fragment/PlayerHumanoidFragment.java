/*
 * Shows a humanoid alarm: the picture the host draws through drawAlarmImg, and a line of store
 * name, alias and alarm time. That line is read from the hosting StorePlayerActivity's
 * mHumanoidItem. Both methods check their views, so the host may call them before initUI; initUI
 * calls requestDealContent again to fill the text once the views exist.
 */
package com.dramerio.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.view.activity.StorePlayerActivity;

/** The humanoid alarm panel (play type 2): the alarm's picture with its areas, its place and time. */
public class PlayerHumanoidFragment extends BaseFragment {
    private ImageView mImage;
    private TextView mContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_humanoid;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        mImage = v.findViewById(R.id.humanoid_alarm_image);
        mContent = v.findViewById(R.id.humanoid_alarm_content);
        requestDealContent();
    }

    public void drawAlarmImg(Bitmap bitmap) {
        // Null before initUI, when the bitmap is dropped and nothing is shown.
        if (mImage != null) {
            mImage.setImageBitmap(bitmap);
        }
    }

    /** Shows the alarm the player was opened for. */
    public void requestDealContent() {
        // With no activity or no alarm item, nothing is shown. The host must be
        // StorePlayerActivity for the cast.
        FigureItemEntity item = act == null ? null : ((StorePlayerActivity) act).mHumanoidItem;
        if (mContent != null && item != null) {
            // The fields are joined with single spaces, and a null field prints as the word null.
            mContent.setText(item.store_name + " " + item.alias + " " + item.alarm_time);
        }
    }
}
