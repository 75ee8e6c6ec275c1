/*
 * A fragment page that shows one QR code image, sized to a third of the screen width once its view
 * exists.
 */
package com.dramerio.model.wechatvip.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dramerio.model.wechatvip.R;

public class VIPStoresViewPageFragment extends Fragment {
    private ImageView mImgQRCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_stores_viewpager_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgQRCode = getView().findViewById(R.id.vip_stores_viewpager_fragment_image);
        ViewGroup.LayoutParams layoutParams = mImgQRCode.getLayoutParams();
        // For a 1080 px wide screen the image width becomes 360 px; the height keeps whatever the
        // layout sets.
        layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels / 3;
        mImgQRCode.setLayoutParams(layoutParams);
    }

    /**
     * Must only be called after onViewCreated, since before that mImgQRCode is still null.
     */
    public void setQRCode(Bitmap bitmap) {
        mImgQRCode.setImageBitmap(bitmap);
    }
}
