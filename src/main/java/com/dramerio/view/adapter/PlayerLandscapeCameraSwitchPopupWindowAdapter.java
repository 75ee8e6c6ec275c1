/*
 * Feeds the landscape player's channel-switch popup: one row per store camera channel, with an
 * online or offline icon and the alias tinted when it is the channel now playing. The constructor
 * and updateAdapter both copy the given channels into the list and record the playing device id
 * and channel. They then ask CStoreManager for the store's cameras. When that request succeeds,
 * the callback writes offline time and online state onto the matching channels and refreshes the
 * list. getView draws each row from that state plus the recorded ids.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 横屏播放器换通道PopupWindow
 */
public class PlayerLandscapeCameraSwitchPopupWindowAdapter extends BaseAdapter {
    /**
     * 状态改变时刷新
     */
    public boolean mIsUpdateStatus = false;
    /**
     * Used only in the constructor to load colours and drawables, and in getView to inflate rows.
     */
    private Context mContext;
    /**
     * Created here and only cleared and refilled afterwards, so it is never null in the shown
     * code.
     */
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    private int mColorNormal;
    private int mColorSelect;
    private Drawable mDrawableOffLine;
    private Drawable mDrawableOnline;
    /**
     * Together with mDeviceChannel, identifies the row drawn in the selected colour.
     */
    private String mDeviceAutoId;
    private String mDeviceChannel;

    public PlayerLandscapeCameraSwitchPopupWindowAdapter(Context context, String store_id, String deviceAutoId, String deviceChannel,
                                                         List<IStoreChannel> storeChannels) {
        mContext = context;
        Resources resources = mContext.getResources();
        mColorNormal = resources.getColor(R.color.white);
        mColorSelect = resources.getColor(R.color.yellowFF860D);
        mDrawableOnline = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_online);
        mDrawableOffLine = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_offline);

        mDeviceAutoId = deviceAutoId;
        mDeviceChannel = deviceChannel;

        // The rows are filled before the status request runs, so they appear at once with their
        // incoming online flags and change only when the response arrives.
        requestStoreChannel(store_id, storeChannels);
        notifyDataSetChanged();
    }

    private void requestStoreChannel(String store_id, List<IStoreChannel> storeChannels) {
        mStoreChannelList.clear();
        // addAll keeps the same channel objects, so the status callback also updates the objects
        // the caller passed in.
        mStoreChannelList.addAll(storeChannels);
        updateCameraStatus(store_id);
        notifyDataSetChanged();
    }

    private void updateCameraStatus(String store_id) {
        CStoreManager.getInstance().requestStoreCamera(store_id, new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> cameraList) {
                for (IStoreChannel storeChannel : mStoreChannelList) {
                    for (IStoreCamera storeCamera : cameraList) {
                        // A camera matches a channel by device id. A channel id match inside that
                        // camera then decides the online flag.
                        if (storeChannel.getDeviceAutoId().equals(storeCamera.getDeviceAutoId())) {
                            storeChannel.setOffLineTime(storeCamera.getOffLineTime());
                            for (StoreCameraEntity.StoreCameraChannel cameraChannel : storeCamera.getChannel()) {
                                if (storeChannel.getChannelID().equals(cameraChannel.getChannel_id())) {
                                    // A status of "0" sets offline; any other value, for example
                                    // "1", sets online.
                                    storeChannel.setOnLine(!cameraChannel.getStatus().equals("0"));
                                }
                            }
                        }
                    }
                }
                // Set once a camera response has been applied to the rows.
                mIsUpdateStatus = true;
                notifyDataSetChanged();
            }

            // On failure nothing changes, and the rows keep the online flags they arrived with.
            @Override
            public void onStoreCameraFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Same steps as the constructor, used to reuse the adapter for another store or another
     * playing channel.
     */
    public void updateAdapter(String store_id, String deviceAutoId, String deviceChannel, List<IStoreChannel> storeChannels) {
        mDeviceAutoId = deviceAutoId;
        mDeviceChannel = deviceChannel;
        requestStoreChannel(store_id, storeChannels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStoreChannelList == null ? 0 : mStoreChannelList.size();
    }

    @Override
    public Object getItem(int i) {
        return mStoreChannelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is no recycled view, and its child views are
        // cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.player_v3_popup_camera_switch_landscape_adapter, null);
            viewHolder.icon = view.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_icon);
            viewHolder.name = view.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        IStoreChannel storeChannel = mStoreChannelList.get(i);
        viewHolder.icon.setImageDrawable(storeChannel.isOnLine() ? mDrawableOnline : mDrawableOffLine);
        viewHolder.name.setText(storeChannel.getAlias());
        // The selected colour marks the channel that is playing now; every other row uses the
        // normal colour.
        viewHolder.name.setTextColor(isSelect(storeChannel) ? mColorSelect : mColorNormal);
        return view;
    }

    /**
     * 是否为选中的摄像机通道
     *
     * @param iStoreChannel 当前通道
     * @return true 当前通道是选中的换画面的通道
     */
    private boolean isSelect(IStoreChannel iStoreChannel) {
        // Both ids must match. TextUtils.equals treats two nulls as equal, so a channel with no
        // ids matches when no selection was recorded.
        return TextUtils.equals(iStoreChannel.getDeviceAutoId(), mDeviceAutoId)
                && TextUtils.equals(iStoreChannel.getChannelID(), mDeviceChannel);
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
