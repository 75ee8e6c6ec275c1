package com.dramerio.view.activity;
import android.view.View;
import android.widget.RelativeLayout;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.VoiceIntercomManager;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity.VoiceIntercomEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;

/**
 * Player screen for a store camera channel. Each permission flag is filled in by an asynchronous
 * query, and the toolbar fragments are refreshed after each answer. Flags keep their last value
 * when a query fails or returns no usable data.
 */
public class StorePlayerActivity extends BasePlayerActivity implements IStoreDeviceTokenCallback {

    public static String TAG = "_devlog StorePlayerActivity";

    public String deviceAutoID;
    public String channelID;
    public boolean mPresetAndWatchPermission;
    public boolean mPTZPermission = false, mZoomPermission = false;
    public boolean mRecordPermission = false;
    public boolean mSnapPermission = false;
    public PlayerLandscapeFragment mLandscapeFragment;
    private PlayerDefaultFragment mActionDefaultFragment;
    public boolean mAudioPermission;
    private boolean mSpeedPermission = false;
    public boolean mWholeFramePermission = false;
    public boolean mIsPlaying = false;
    private boolean mIsRealPlay = true, mIsLandscape = false, mIsPTZMode;
    private IStoreChannel mIStoreChannel;
    private RelativeLayout mControlBtnSpeedParent;
    public boolean mVoiceIntercomPermission = false;//对讲权限
    public boolean mAudioOutputPermission = false;//语音输出权限
    public IStoreToken mIStoreToken;

    private boolean mSDSpeedPermission = false;                    //sd滑动加速是否有权限
    public boolean mSDWholeFramePermission = false;                //sd全帧录像是否有权限

    /**
     * queryCode "100010041000" selects live play and "100010041004" selects playback. With any
     * other code, a granted answer only runs changePlayPrepare(). A failed request is only logged
     * and does not call onPlayFailed().
     */
    private void queryHttpPlayPermission(final String queryCode) {
        //播放和回看权限是基础权限，恢复从db中查询，此权限必须查询
        L.d(TAG, "播放和回看权限是基础权限，恢复从db中查询，此权限必须查询");
        CPermissionManager.getInstance().queryUserFunction(queryCode,
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        L.d(TAG, "查询用户对播放请求的许可成功,当前是直播？" + (queryCode.equals("100010041000")));

                        // The answer can arrive after the user has left the screen, so nothing is
                        // started on a finishing activity.
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面已销毁，业务取消");
                            return;
                        }

                        if (!isValid) {
                            // A denial always reports failure first. The toast text then depends
                            // on whether live play or playback was refused.
                            onPlayFailed("");
                            if (queryCode.equals("100010041000")) {
                                showToast(R.string.info_store_player_dislive);
                            } else if (queryCode.equals("100010041004")) {
                                showToast(R.string.info_store_player_disback);
                            }
                            if (supportRtmp() && isLoadingShow()) {
                                hideViewStubLoading();
                            }
                        } else {
                            changePlayPrepare();
                            if (queryCode.equals("100010041000")) {//实时
                                // When a live token is already cached, playback starts straight
                                // away. Otherwise a new one is fetched, as long as a channel is
                                // known.
                                if (mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceToken() != null && mIStoreToken.getLive().getDeviceToken().length() >= 0) {
                                    L.d(TAG, "查询用户对播放请求的许可->准备直播");
                                    onPlaySuccess(mIStoreToken);
                                } else {
                                    L.d(TAG, "查询用户对直播请求的许可->token未设置，准备获取");
                                    if (mIStoreChannel == null) {
                                        onPlayFailed("");
                                    } else {
                                        // RTMP-capable builds ask for a GB28181 stream. Others
                                        // request a device token, and the answer comes back
                                        // through IStoreDeviceTokenCallback.
                                        if (supportRtmp()) {
                                            requestGb28181PlayVideo();
                                        } else {
                                            requestDeviceToken();
                                        }
                                    }
                                }
                            } else if (queryCode.equals("100010041004")) {//回放
                                // Same decision as live play, but it uses the playback token and
                                // the playback callbacks.
                                if (mIStoreToken != null && mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceToken() != null && mIStoreToken.getBack().getDeviceToken().length() >= 0) {
                                    L.d(TAG, "查询用户对播放请求的许可->准备回放");
                                    onPlayBackSuccess(mIStoreToken);
                                } else {
                                    L.d(TAG, "查询用户对回放请求的许可->token未设置，准备获取");
                                    if (mIStoreChannel == null) {
                                        onPlayBackFailed("");
                                    } else {
                                        if (supportRtmp()) {
                                            requestGb28181PlayBack();
                                        } else {
                                            requestDeviceToken();
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                        L.w(TAG, "查询用户对播放请求的许可失败");
                    }
                });
    }

    private void queryHttpSnapPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041006",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        mSnapPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    private void queryHttpDevicePermission() {
        // Reads the channel's comma-separated capability codes and turns them into PTZ, zoom,
        // audio-output and speed/whole-frame flags.
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoID, channelID, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity entity) {

                boolean isValid = true;
                if (null == entity) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isValid = false;
                } else if (null == entity.getData()) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo()) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo().getDevice_function()) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isValid = false;
                }
                // If any level of entity/data/modelinfo/device_function is missing, a toast is
                // shown and every flag keeps its earlier value.
                if (!isValid) {
                    showToast(getString(R.string.view_str_186));
                } else {
                    // The SD flags are cleared even when the capability string is empty. PTZ, zoom
                    // and audio output are cleared only when it is non-empty.
                    mSDSpeedPermission = false;
                    mSDWholeFramePermission = false;
                    String device_function = entity.getData().getModelinfo().getDevice_function();
                    if (device_function != null && device_function.length() > 0) {
                        // Codes must match exactly, so " 4" does not count. Example: "4,9,16" on a
                        // type "3" device sets PTZ, zoom and SD speed.
                        String array[] = device_function.split(",");
                        mPTZPermission = false;
                        mZoomPermission = false;
                        mAudioOutputPermission = false;
                        for (String func : array) {
                            //ptz
                            if (func.equals("4")) {
                                mPTZPermission = true;
                            }
                            //zoom
                            if (func.equals("9")) {
                                mZoomPermission = true;
                            }
                            //audio output
                            if (func.equals("6")) {
                                mAudioOutputPermission = true;
                            }

                            // Code 16 and code 18 mean speed and whole-frame for both device
                            // types. Type "3" stores them in the SD flags and type "2" in the
                            // regular flags. Any other type sets neither. Here the regular flags
                            // are only ever set to true, never cleared.
                            if (mIStoreChannel != null && "3".equals(mIStoreChannel.getDeviceType())) {
                                //滑动加速
                                if (func.equals("16")) {
                                    mSDSpeedPermission = true;
                                    //全帧录像
                                } else if (func.equals("18")) {
                                    mSDWholeFramePermission = true;
                                }
                            } else if (mIStoreChannel != null && "2".equals(mIStoreChannel.getDeviceType())) {
                                if (func.equals("16")) {
                                    mSpeedPermission = true;
                                } else if (func.equals("18")) {
                                    mWholeFramePermission = true;
                                }
                            }
                        }

                        // The PTZ zone visibility is refreshed only after a non-empty capability
                        // string has been parsed.
                        updatePlayZonePTZShow();
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Same request as above for an explicit device and channel. It touches only the speed and
     * whole-frame flags and ignores the device type.
     */
    private void queryHttpDevicePermission(String deviceAutoId, String channelId) {
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoId, channelId, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity entity) {
                boolean isValid = true;
                if (null == entity) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isValid = false;
                } else if (null == entity.getData()) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo()) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isValid = false;
                } else if (null == entity.getData().getModelinfo().getDevice_function()) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isValid = false;
                }
                if (!isValid) {
                    showToast(getString(R.string.view_str_186));
                } else {
                    // Both flags are cleared first, so a code missing from the new answer turns
                    // its feature off.
                    mSpeedPermission = false;
                    mWholeFramePermission = false;
                    String device_function = entity.getData().getModelinfo().getDevice_function();
                    if (device_function != null && device_function.length() > 0) {
                        String array[] = device_function.split(",");
                        for (String func : array) {
                            if (func.equals("16")) {
                                mSpeedPermission = true;
                            } else if (func.equals("18")) {
                                mWholeFramePermission = true;
                            }
                        }
                    }
                    // The speed button and whole-frame state are refreshed even when the
                    // capability string is empty.
                    updateSpeedBtnColor();
                    updateWholeFrameStatus();
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    private void hideSpeedBtn() {
        mControlBtnSpeedParent.setVisibility(View.GONE);
        if (mLandscapeFragment.getSpeedParentIsNotNull()) {
            mLandscapeFragment.getmTitleSpeedParent().setVisibility(View.GONE);
        }
    }


    private void updateWholeFrameStatus() {
        // Only the landscape fragment shows the whole-frame button, so portrait mode skips the
        // refresh.
        if (mIsLandscape && null != mLandscapeFragment) {
            mLandscapeFragment.updateWholeFrameBtn();
        }
    }

    private void queryHttpSpeakPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041002",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {

                        mAudioPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    private void queryHttpPresetAndWatchPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041008",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        // Only stored. No fragment is refreshed for this flag.
                        mPresetAndWatchPermission = isValid;
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    /**
     * Talking needs live playback that is running. A playback or idle stream is refused with its
     * own toast before the audio permission is checked.
     */
    public boolean querySpeakPermission() {
        if (!(mIsPlaying && mIsRealPlay)) {
            showToast(R.string.info_store_player_disvoice);
            return false;
        } else if (!mAudioPermission) {
            showToast(R.string.info_store_player_disvoice1);
        }
        return mAudioPermission;
    }

    private boolean queryPTZPermission(int action) {
        if (!this.mIsPlaying) {
            // Actions of -1 and above show a toast when refused. Lower values are refused
            // silently.
            if (action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
            return false;
        } else if (!this.mIsRealPlay) {
            if (action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
            return false;
        }

        return true;
    }

    public void queryHttpPTZPermission(final int action) {
        queryHttpPTZPermission(action, false, null);
    }

    private void queryHttpPTZPermission(final int action, final int step, final boolean isAuto) {
        // Step 0 means there is nothing to move, so no permission query or command is sent.
        if (step == 0) {
            return;
        }
        queryHttpPTZPermission(action, step, isAuto, null);
    }

    private void queryHttpPTZPermission(final int action, final boolean isAuto) {
        queryHttpPTZPermission(action, isAuto, null);
    }

    public void queryHttpPTZPermission(final int action, final boolean isAuto, final OnRequestListener<PTZEntity> requestListener) {
        // -1 is the step used when the caller gives none.
        queryHttpPTZPermission(action, -1, isAuto, requestListener);
    }

    public void queryHttpPTZPermission(final int action, final int step, final boolean isAuto, final OnRequestListener<PTZEntity> requestListener) {
        // Nothing is queried or sent when queryPhoneCameraPermission() returns true.
        if (queryPhoneCameraPermission()) {
            return;
        }
        if (!queryPTZPermission(action)) {
            return;
        }
        CPermissionManager.getInstance().queryUserFunction("100010041001",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        L.d(TAG, "云台权限确认完成：" + isValid);
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面已销毁，业务取消");
                            return;
                        }

                        // The server answer replaces the device-function value set earlier, so the
                        // last query wins.
                        mPTZPermission = isValid;
                        if (isValid) {
                            // A non-negative action is a PTZ command. A negative action toggles
                            // PTZ mode on or off.
                            if (action >= 0) {
                                // actions 0..3 are the four pan/tilt directions
                                if (action == 0
                                        || action == 1
                                        || action == 2
                                        || action == 3) {
                                    changePTZDirectionAnimChange(true, action, false);
                                } else {
                                    changePTZDirectionAnim(true, action, false);
                                }

                                sendPTZ(action, step, requestListener);
                                // Auto mode sends a stop right after the move, which gives a
                                // single step instead of continuous motion.
                                if (isAuto) {
                                    sendPTZStop(true);
                                }

                            } else {
                                changControlLayoutShow(false);
                                // Each negative-action call flips the mode. Two calls in a row
                                // restore the previous state.
                                mIsPTZMode = !mIsPTZMode;
                                updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
                                changePTZDirectionAnim(false, 0, false);
                            }
                        } else {
                            showToast(R.string.info_store_player_discontrol1);
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                        // A failed query disables PTZ, unlike the other queries, which keep their
                        // old value on failure.
                        mPTZPermission = false;
                    }
                });

    }

    private void queryHttpRecordPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041003",
                new IUserFunctionCallback<Boolean>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(Boolean isValid) {
                        mRecordPermission = isValid;
                        if (mActionDefaultFragment != null) {
                            mActionDefaultFragment.updatePermission();
                            mLandscapeFragment.updatePermission();
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
    }

    public boolean getTalkPermission() {
        // NVR channels (type "2") use the voice intercom answer. Other channels use capability
        // code 6 (audio output).
        if (isNVR_Devcie()) {
            return mVoiceIntercomPermission;
        } else {
            return mAudioOutputPermission;
        }
    }

    private boolean isNVR_Devcie() {
        return null != mIStoreChannel && !TextUtil.isEmpty(mIStoreChannel.getDeviceType()) && mIStoreChannel.getDeviceType().equals("2");
    }

    private void queryNVRTalkPermission() {

        if (!isNVR_Devcie()) {
            return;
        }

        // The intercom service counts channels from 0 while mIStoreChannel counts from 1, so
        // channel "3" is sent as "2". A non-numeric ID throws NumberFormatException here.
        String channelId = String.valueOf(Integer.parseInt(mIStoreChannel.getChannelID()) - 1);
        VoiceIntercomManager.getInstance().VoiceIntercomPermission(mIStoreChannel.getDeviceAutoId(), channelId, new BaseIF<VoiceIntercomEntity>() {
            @Override
            public void onSuccess(VoiceIntercomEntity voiceIntercomEntity) {
                // Only an ability value of exactly "1" grants intercom. If the data is missing,
                // the previous flag stays, but the fragments are still refreshed.
                if (voiceIntercomEntity != null && voiceIntercomEntity.getData() != null) {
                    if (!TextUtil.isEmpty(voiceIntercomEntity.getData().getAbl_val()) && voiceIntercomEntity.getData().getAbl_val().equals("1")) {
                        mVoiceIntercomPermission = true;
                    } else {
                        mVoiceIntercomPermission = false;
                    }
                }
                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed request always disables intercom.
                mVoiceIntercomPermission = false;
                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }
        });
    }

    public boolean queryRecordPermission() {
        // Recording needs a playing stream and the record permission. Each refusal has its own
        // toast.
        if (!this.mIsPlaying) {
            showToast(R.string.info_store_player_init);
            return false;
        } else if (!this.mRecordPermission) {
            showToast(R.string.info_store_player_disrecord);
            return false;
        }

        return true;
    }
}
