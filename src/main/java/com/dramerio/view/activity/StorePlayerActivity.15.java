package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.event.activity.EventCenterCreateActivityV3;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.VideoMirrorEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.CheckStoreWidgetEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ErrorUtils;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StorePlayerActivity extends BasePlayerActivity implements
        IStoreDeviceTokenCallback {

    public static String TAG = "_fanlin StorePlayerActivity";

    /**
     * Event_Create builds the event from the current channel. Event_Humanoid builds it from
     * mHumanoidItem, which must be set first.
     */
    public enum SnapType {
        Event_Create,
        Event_Humanoid,
    }

    //jump params
    public String storeID;
    public String channelID;
    public String deviceAutoID;
    /**
     * Date part in seconds. It is added to mSecondsTime to form an event's create time.
     */
    public long mSecondsDate;//选择的年月日
    /**
     * Time of day in seconds, defaulting to the moment the activity is created.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());//选则的时分秒
    /**
     * Empty by default. Sent as the trade id only when mHideTrade is true.
     */
    private String mAbnormalTradeId = "";//异常交易某一笔的id
    private boolean mHideTrade;//是否下拉异常交易，true-隐藏，false-显示
    public FigureItemEntity mHumanoidItem;

    public UluPlayerView mUluPlayerView;
    public boolean mIsPlaying = false;

    public IStoreToken mIStoreToken;

    private IStoreChannel mIStoreChannel;

    /**
     * Chooses between live play and playback once the channel loads, and sets the "type" of
     * reported shots.
     */
    private boolean mIsRealPlay = true; //是否是直播

    private boolean mIsRotation = false;
    /**
     * 6 means no PTZ movement; stopPTZ resets to it, and it never toggles.
     */
    private int mCurAction = 6;

    private VideoMirrorEntity.VideoMirrorBean mVideoMirrorBean;

    CustomDialogCommon mRotationDialog;

    boolean mQueryNVRHistoryFinish = false;
    boolean mQuerySDHistoryFinish = false;
    boolean mQueryCloudHistoryFinish = false;

    /**
     * 上传图片到又拍云
     */
    private void uploadPic(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // The shot is reported to the server only when RTMP is supported or the live token
                // has a channel id. Otherwise nothing is reported and the gallery is not
                // refreshed.
                if (supportRtmp() || (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getChannel_id() != null)) {
                    Map<String, String> params = new HashMap<>();
                    if (OtherConfigUtils.getInstance().isPrivateCloud(mContext)) {
                        params.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                        params.put("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                        L.i("hb-4", "私有云云环境文件名：=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                    } else {
                        // Public cloud: bucket is everything after "//", and pic_name is the local
                        // file name just uploaded.
                        params.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                        params.put("pic_name", fileName);
                    }
                    L.i("hb-4", "UPYunUtils.URL=" + UPYunUtils.URL);
                    L.i("hb-4", "bucket=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    params.put("capacity", file.getTotalSpace() + "");
                    params.put("device_auto_id", deviceAutoID);

                    // channel_id comes from the channel object under RTMP, otherwise from the live
                    // token. The condition above guarantees the chosen source is present.
                    if (supportRtmp()) {
                        params.put("channel_id", mIStoreChannel.getChannelID());
                    } else {
                        params.put("channel_id", mIStoreToken.getLive().getChannel_id());
                    }
                    params.put("store_id", storeID);
                    params.put("visit_time", System.currentTimeMillis() + "");
                    // "1" marks a shot taken during live play, "0" one taken during playback.
                    params.put("type", mIsRealPlay ? "1" : "0");
                    params.put("pic_type", "2");
                    CStoreManager.getInstance().requestUploadShotPic(params, new IUploadPicCallback<String>() {

                        @Override
                        public void onUploadPicSuccess(String entity) {
                            showToast(R.string.store_player_shot_success);
                        }

                        @Override
                        public void onUploadPicFailed(VolleyEntity json_message) {
                            // E:0x03 means the server report failed after the file upload
                            // succeeded. E:0x02 below means the file upload itself failed.
                            showToast(getString(R.string.store_player_shot_failed) + " E:0x03");
                        }
                    });
                    updateToRefreshGallery(file.getAbsolutePath());
                }
            }

            @Override
            public void onFail() {
                showToast(getString(R.string.store_player_shot_failed) + " E:0x02");
                // The local file was written before the upload, so the gallery is refreshed even
                // on failure.
                updateToRefreshGallery(file.getAbsolutePath());
            }
        });
    }

    private Bitmap mergeBitmap(Bitmap back, Bitmap front) {
        // The result takes the size and config of back. front is drawn at the top-left corner and
        // clipped to those bounds.
        Bitmap bitmap = Bitmap.createBitmap(back.getWidth(), back.getHeight(), back.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(back, new Matrix(), null);
        canvas.drawBitmap(front, 0, 0, null);
        return bitmap;
    }

    public Bitmap getSnap() {
        // A true result aborts the snapshot with no image.
        if (queryPhoneCameraPermission()) {
            return null;
        }
        // Returns null when nothing is playing or the screenshot could not be written.
        if (mIsPlaying) {
            String createTimeStrFileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
            File file = F.createNewFile(F.getScreenShotFile(), createTimeStrFileName);
            boolean ok = mUluPlayerView.getScreenShot(file.getAbsolutePath(), mIStoreChannel.getStoreName());
            if (ok) {
                return BUtils.createBitmap(file.getAbsolutePath(), 200);
            }
            return null;
        } else {
            showToast(R.string.info_store_player_noscreen);
        }
        return null;
    }

    public void uploadPicToUPYun(final Bitmap bitmap, final SnapType type) {
        final String fileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        // The bitmap is written to a local file first because the uploader takes a file path.
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);

        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                jumpCreateEventActivity(fileName, file, type);
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void jumpCreateEventActivity(final String fileName, final File file, final SnapType type) {
        final IShotPicture iShotPicture = new CShotPicture();
        switch (type) {
            case Event_Create: {
                NameValueUtils nvu = new NameValueUtils();
                nvu.put("store_ids", mIStoreChannel.getStoreId());
                nvu.put("widget_id", "1000067");
                showViewStubLoading();
                StoreManager.getInstance().check_store_widget(nvu, new BaseIF<CheckStoreWidgetEntity>() {
                    @Override
                    public void onSuccess(CheckStoreWidgetEntity response) {
                        hideViewStubLoading();
                        boolean isSupport = false;
                        // The widget counts as usable only when the first returned item has
                        // is_widget_expired equal to "0". A null or empty response counts as
                        // unsupported.
                        if (null != response && null != response.data && null != response.data.items && response.data.items.size() > 0) {
                            String is_widget_expired = response.data.items.get(0).is_widget_expired;
                            if ("0".equals(is_widget_expired)) {
                                isSupport = true;
                            }
                        }
                        if (isSupport) {
                            iShotPicture.setStoreID(mIStoreChannel.getStoreId());
                            iShotPicture.setStoreName(mIStoreChannel.getStoreName());
                            iShotPicture.setChannelName(mIStoreChannel.getAlias());
                            iShotPicture.setChannel(mIStoreChannel.getChannelID());
                            // Create time is the chosen date plus the chosen time of day, both in
                            // seconds. Midnight of the date plus 36000 gives 10:00 that day.
                            iShotPicture.setCreateTime(DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
                            iShotPicture.setDeviceAutoID(mIStoreChannel.getDeviceAutoId());
                            // Abnormal-trade mode creates picture type 12 carrying the trade id,
                            // and goes straight to event creation after a permission check.
                            // Otherwise type 5 opens the generic event-create screen.
                            if (mHideTrade) {
                                iShotPicture.setPicType(String.valueOf(12));
                                iShotPicture.setTradeId(mAbnormalTradeId);
                            } else {
                                iShotPicture.setPicType(String.valueOf(5));
                            }
                            L.d("fanlin", "创建事件");
                            // Private cloud stores the host as path and the URL unchanged. Public
                            // cloud stores everything after "//" as path and appends "/" plus the
                            // file name to the URL.
                            if (OtherConfigUtils.getInstance().isPrivateCloud(StorePlayerActivity.this)) {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                                iShotPicture.setUrl(UPYunUtils.URL);
                            } else {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                                iShotPicture.setUrl(UPYunUtils.URL + "/" + fileName);
                            }
                            iShotPicture.setCloudType("2");
                            iShotPicture.setCapacity((file.getTotalSpace() / 1024) + "");
                            if (mHideTrade) {
                                createEventAction(iShotPicture);
                            } else {
                                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(StorePlayerActivity.this, iShotPicture);
                            }
                        } else {
                            showContent(StorePlayerActivity.this, R.string.comm_no_store_widget);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity response) {
                        hideViewStubLoading();
                        ErrorUtils.showEventError(StorePlayerActivity.this, response);
                    }
                });
                break;
            }
            case Event_Humanoid: {
                NameValueUtils nvu = new NameValueUtils();
                nvu.put("store_ids", mHumanoidItem.store_id);
                nvu.put("widget_id", "1000067");
                showViewStubLoading();
                StoreManager.getInstance().check_store_widget(nvu, new BaseIF<CheckStoreWidgetEntity>() {
                    @Override
                    public void onSuccess(CheckStoreWidgetEntity response) {
                        hideViewStubLoading();
                        boolean isSupport = false;
                        if (null != response && null != response.data && null != response.data.items && response.data.items.size() > 0) {
                            String is_widget_expired = response.data.items.get(0).is_widget_expired;
                            if ("0".equals(is_widget_expired)) {
                                isSupport = true;
                            }
                        }
                        if (isSupport) {
                            iShotPicture.setStoreID(mHumanoidItem.store_id);
                            iShotPicture.setStoreName(mHumanoidItem.store_name);
                            iShotPicture.setChannelName(mHumanoidItem.alias);
                            iShotPicture.setChannel(mHumanoidItem.channel_id);
                            iShotPicture.setCreateTime(mHumanoidItem.alarm_time);
                            iShotPicture.setDeviceAutoID(mHumanoidItem.device_auto_id);
                            // Humanoid alarms use picture type 10 and take every field from
                            // mHumanoidItem instead of the current channel.
                            iShotPicture.setPicType(String.valueOf(10));
                            iShotPicture.setHumanoidAlarmId(mHumanoidItem.id);
                            L.d("fanlin", "人形告警创建事件，告警id=" + mHumanoidItem.id);
                            if (OtherConfigUtils.getInstance().isPrivateCloud(StorePlayerActivity.this)) {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                                iShotPicture.setUrl(UPYunUtils.URL);
                            } else {
                                iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                                iShotPicture.setUrl(UPYunUtils.URL + "/" + fileName);
                            }
                            iShotPicture.setCloudType("2");
                            iShotPicture.setCapacity((file.getTotalSpace() / 1024) + "");
                            ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(StorePlayerActivity.this, iShotPicture);
                        } else {
                            showContent(StorePlayerActivity.this, R.string.comm_no_store_widget);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity response) {
                        hideViewStubLoading();
                        ErrorUtils.showEventError(StorePlayerActivity.this, response);
                    }
                });
                break;
            }
        }
    }

    private void createEventAction(final IShotPicture iShotPicture) {
        // The event-create screen opens only if the user has this function code. Its result comes
        // back under request code 100.
        EventMgrUtils.getInstance().getPermissionFactory().checkUserFunction("10001005", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean isHavePower) {
                hideViewStubLoading();
                if (isHavePower) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("jump_extra", iShotPicture);
                    startActivityForResult(new Intent(mContext, EventCenterCreateActivityV3.class)
                            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtras(bundle), 100);
                } else {
                    Toast.makeText(mContext, com.dramerio.model.event.R.string.event_permission_none, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showRotationDialog() {
        // The dialog is built once and reused on every later rotation.
        if (null == mRotationDialog) {
            mRotationDialog = new CustomDialogCommon(StorePlayerActivity.this);
            mRotationDialog.setMessage(getString(R.string.str_rotation_msg));
            mRotationDialog.setOnLeftClickListener(getString(R.string.comm_cancel), new CustomDialogCommon.OnLeftClickListener() {
                @Override
                public void onClick() {
                    mRotationDialog.dismiss();
                }
            });
            mRotationDialog.setOnRightClickListener(getString(R.string.comm_sure), new CustomDialogCommon.OnRightClickListener() {
                @Override
                public void onClick() {
                    mRotationDialog.dismiss();
                    setVideoMirrorReq();
                }
            });
        }
        mRotationDialog.show();
        mRotationDialog.setCanceledOnTouchOutside(true);
    }

    public void rotation() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nvu.put("channel", mIStoreChannel.getChannelID());
        showViewStubLoading();
        // On success the dialog is shown even if data is null. mVideoMirrorBean then keeps any
        // value from an earlier call. On failure the view is flipped locally with no dialog.
        DeviceManager.getInstance().getVideoMirrorReq(nvu, new BaseIF<VideoMirrorEntity>() {
            @Override
            public void onSuccess(VideoMirrorEntity response) {
                hideViewStubLoading();
                if (null != response && null != response.data) {
                    mVideoMirrorBean = response.data;
                }
                showRotationDialog();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                hideViewStubLoading();
                rotationLocalCamera();
            }
        });
    }

    /**
     * Only the local view is turned. Each call toggles between 0 and 180 degrees.
     */
    private void rotationLocalCamera() {
        mIsRotation = !mIsRotation;
        if (mIsRotation) {
            mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_180);
        } else {
            mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_0);
        }
    }

    private void setVideoMirrorReq() {
        if (queryPhoneCameraPermission()) {
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nvu.put("channel", mIStoreChannel.getChannelID());
        // Without mirror info from the server, fall back to flipping the local view and send
        // nothing.
        if (null == mVideoMirrorBean) {
            rotationLocalCamera();
            return;
        }
        showViewStubLoading();
        // Mirror toggles closed to center or center to closed, only if the device supports the
        // target mode. Otherwise the request goes out without a "mirror" value.
        if ("closed".equals(mVideoMirrorBean.mirror)
                && DeviceManager.getInstance().isSupport(mVideoMirrorBean, "center")) {
            nvu.put("mirror", "center");
        } else if ("center".equals(mVideoMirrorBean.mirror)
                && DeviceManager.getInstance().isSupport(mVideoMirrorBean, "closed")) {
            nvu.put("mirror", "closed");
        }
        DeviceManager.getInstance().setVideoMirrorReq(nvu, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                hideViewStubLoading();
                // When the device cannot be mirrored, the view is flipped locally instead.
                rotationLocalCamera();
            }
        });
    }

    //控制云台转动
    public void sendPTZ(int action, OnRequestListener<PTZEntity> listener) {
        // -1 is passed as stopTimer when the caller gives none.
        sendPTZ(action, -1, listener);
    }

    public void sendPTZ(int action, int stopTimer, OnRequestListener<PTZEntity> listener) {
        // Pressing the same direction twice acts as a toggle and sends a stop. Action 6 never
        // toggles: it falls through to the default branch and stops.
        if (mCurAction == action && action != 6) {
            requestPTZStop();
        } else {
            mCurAction = action;
            // UI actions 0 to 5 map to device codes 4, 3, 2, 1, 5, 6 in that order. Any other
            // action, 6 included, sends a stop.
            switch (action) {
                case 0: {
                    requestPTZStart(4, stopTimer);
                }
                break;
                case 1: {
                    requestPTZStart(3, stopTimer);
                }
                break;
                case 2: {
                    requestPTZStart(2, stopTimer);
                }
                break;
                case 3: {
                    requestPTZStart(1, stopTimer);
                }
                break;
                case 4: {
                    requestPTZStart(5, stopTimer);
                }
                break;
                case 5: {
                    requestPTZStart(6, stopTimer);
                }
                break;
                default: {
                    requestPTZStop();
                }
                break;
            }
        }
    }

    /**
     * Resetting to 6 first lets the next press of any direction start movement instead of toggling
     * a stop.
     */
    private void stopPTZ(boolean showAnim) {
        mCurAction = 6;
        changePTZDirectionAnim(false, 6, showAnim);
        requestPTZStop();
    }

    private void requestIStoreChannel() {
        CStoreManager.getInstance().queryStoreChannel(storeID, deviceAutoID, channelID, new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> maps) {
                L.v(TAG, "获得渠道对象成功:" + Thread.currentThread().getId());
                // The callback can arrive after the screen is closing, so the result is dropped
                // then.
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }
                // mIStoreChannel stays null until this succeeds, and failure leaves it null.
                // getSnap, rotation and event creation dereference it.
                mIStoreChannel = CStoreManager.getInstance().createStoreChannel(maps);
                showDefaultPic(myDecodeFile());
                updateShopName();

                // The channel must be set before live play or playback is requested.
                if (mIsRealPlay) {
                    requestPlay();
                } else {
                    requestPlayBack();
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity json_message) {
                L.w(TAG, "获得渠道对象失败");
            }
        });
    }

    /**
     * All three history queries are marked unfinished together, so a new round starts from a clean
     * state.
     */
    private void resetQueryHistoryStatus() {
        mQueryNVRHistoryFinish = false;
        mQuerySDHistoryFinish = false;
        mQueryCloudHistoryFinish = false;
    }
}
