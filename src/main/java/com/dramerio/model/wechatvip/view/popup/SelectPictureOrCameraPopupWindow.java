/*
 * A full-screen popup that lets the user pick a header image from the gallery or take one with the
 * camera, handing the request to the hosting Activity. The constructor must run initPopup before
 * initViews, because the views are looked up in the content view that initPopup inflates. Results
 * arrive in that Activity's onActivityResult under request code 1010 for the gallery and 1013 for
 * the camera. The camera writes its picture to the File given to the constructor.
 */
package com.dramerio.model.wechatvip.view.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.wechatvip.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class SelectPictureOrCameraPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView mTxtAlbum, mTxtCamera, mTxtCancel;

    private File mHeaderFile = null;

    public SelectPictureOrCameraPopupWindow(Context context, File headerFile) {
        super(context);
        mContext = context;
        mHeaderFile = headerFile;
        initPopup();
        initViews();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_picture_or_camera_vip, null);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int statusBarHeight = getStatusBarHeight();
        makePopupWindow(dm.widthPixels, dm.heightPixels - statusBarHeight, false);
    }

    private void initViews() {
        mTxtAlbum = mViewContent.findViewById(R.id.select_porc_vip_album);
        mTxtAlbum.setOnClickListener(this);
        mTxtCamera = mViewContent.findViewById(R.id.select_porc_vip_camera);
        mTxtCamera.setOnClickListener(this);
        mTxtCancel = mViewContent.findViewById(R.id.select_porc_vip_cancel);
        mTxtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_porc_vip_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) mContext).startActivityForResult(intent, 1010);
        } else if (id == R.id.select_porc_vip_camera) {
            // Without the CAMERA permission it asks for it with request code 105 and returns
            // before the dismiss below, so the popup stays open while the user answers.
            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions((Activity)mContext, mContext.getString(R.string.str_vip_80),
                        105, Manifest.permission.CAMERA);
                return;
            }

            Intent getImageByCamera = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((Activity)mContext).startActivityForResult(getImageByCamera, 1013);
        }

        // Reached by the album and cancel taps, and by a camera tap that already has the
        // permission.
        mPopupWindow.dismiss();
    }

    @Override
    public void showPopupWindow() {
        // The isShowing check stops a second show while the popup is already open.
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compresses at JPEG quality 100 before any recycle, since a recycled bitmap can no longer
        // be compressed; the bytes are taken from the stream after that.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
