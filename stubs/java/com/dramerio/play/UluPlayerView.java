package com.dramerio.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import com.dramerio.play.base.AudioSourceFrom;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video player SDK's player view, a renderer fed by devices (neither can be had
 * here). It keeps what the SDK keeps - the camera, play state (0 stopped, 1 playing, 2 paused),
 * speed, position, audio, recording, talk and display settings - and reports on the main looper
 * as the SDK does: 502 "width:height" once a stream plays, then 510 (its frames can be recorded),
 * 504 the played time in UTC seconds
 * each second of playback, 507 when an audio clip has played, 503 when a limited playback ends.
 * A snapshot is a frame of the stand-in stream: a black picture with the given watermark.
 */
public class UluPlayerView extends ScaleSurfaceView {
    public static final int STREAM_WIDTH = 1280, STREAM_HEIGHT = 720;
    private static final int LIVE = 1, BACK = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnUluPlayListener mPlayListener;
    private OnUluDeviceListener mDeviceListener;
    private UluCamera mCamera;
    private boolean mCloud;
    private int mState;
    private int mStreamType;
    private PlayControl.Speed mSpeed = PlayControl.Speed.Normal;
    private long mStartTime;
    private long mPlayedMs;
    private long mRunSince;
    private int mDuration;
    private boolean mAudio, mOnlyAudio, mOggAudio, mRecording, mSpeaking, mWholeFrame, mRefClock;
    private String mAudioUrl;
    private AudioSourceFrom mAudioSource;
    private long mAudioSince;
    private Surface mFloatSurface;
    private UluPlayerConfiguration.Ratio mRatio = UluPlayerConfiguration.Ratio.Adaption;
    private UluPlayerConfiguration.Rotation mRotation = UluPlayerConfiguration.Rotation.Rotation_0;
    private int mViewPortWidth, mViewPortHeight, mResWidth, mResHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != 1 || mStreamType != BACK) return;
            state(504, String.valueOf((mStartTime + getPlayerProgress()) / 1000));
            if (mDuration > 0 && getPlayerProgress() >= mDuration * 1000L) {
                stop();
                state(503, "play end");
                return;
            }
            if (mAudioSource != null && (SystemClock.uptimeMillis() - mAudioSince) * mSpeed.rate >= mAudioSource.mDurMs) {
                mAudioSource = null;
                state(507, "audio end");
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public UluPlayerView(Context context) {
        this(context, null);
    }

    public UluPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(UluCamera camera) {
        initPlayer(camera, false);
    }

    public void initPlayer(UluCamera camera, boolean cloud) {
        mCamera = camera;
        mCloud = cloud;
    }

    public void setOnUluPlayListener(OnUluPlayListener playListener, OnUluDeviceListener deviceListener) {
        mPlayListener = playListener;
        mDeviceListener = deviceListener;
    }

    private boolean playable() {
        return mCamera != null && (mCloud ? !TextUtils.isEmpty(mCamera.getUrl())
                : !TextUtils.isEmpty(mCamera.getDeviceId()) && !TextUtils.isEmpty(mCamera.getToken()));
    }

    private boolean start(int streamType, long startTime, int duration) {
        if (!playable()) return false;
        mHandler.removeCallbacks(mTick);
        mStreamType = streamType;
        mStartTime = startTime;
        mDuration = duration;
        mPlayedMs = 0;
        mRunSince = SystemClock.uptimeMillis();
        mSpeed = PlayControl.Speed.Normal;
        mState = 1;
        state(502, STREAM_WIDTH + ":" + STREAM_HEIGHT);
        state(510, "recordable");
        if (streamType == BACK) mHandler.postDelayed(mTick, 1000);
        return true;
    }

    /** Live play of the camera's device channel. */
    public boolean play() {
        return start(LIVE, 0, 0);
    }

    /** Playback from a time in ms, for duration seconds (0: without limit). */
    public boolean seekToDate(long time, int duration) {
        return start(BACK, time, duration);
    }

    public boolean seekToDate(long time) {
        return seekToDate(time, 0);
    }

    public void signPlayerTime(int seconds) {
        mStartTime = seconds * 1000L;
    }

    private void state(final int state, final String msg) {
        final OnUluPlayListener listener = mPlayListener;
        final UluCamera camera = mCamera;
        if (listener == null || camera == null) return;
        final int type = mStreamType;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPlayState(camera.getDeviceId(), camera.getChannel(), type, state, msg);
            }
        });
    }

    public void pause() {
        if (mState == 1) {
            mPlayedMs = getPlayerProgress();
            mState = 2;
        }
    }

    public void resume() {
        if (mState == 2) {
            mRunSince = SystemClock.uptimeMillis();
            mState = 1;
            if (mStreamType == BACK) mHandler.postDelayed(mTick, 1000);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mState = 0;
        mRecording = false;
        mSpeaking = false;
        mFloatSurface = null;
    }

    public boolean isPlaying() {
        return mState == 1;
    }

    public int getPlayState() {
        return mState;
    }

    /** Milliseconds of stream played since the last start, at the chosen speed. */
    public int getPlayerProgress() {
        if (mState != 1) return (int) mPlayedMs;
        return (int) (mPlayedMs + (SystemClock.uptimeMillis() - mRunSince) * mSpeed.rate);
    }

    public void setPlayerControlNew(PlayControl.Speed speed) {
        mPlayedMs = getPlayerProgress();
        mRunSince = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    /**
     * These audio switches only set flags and no sound is decoded or played, unlike the SDK's
     * player.
     */
    public void enableAudio() {
        mAudio = true;
    }

    public void disableAudio() {
        mAudio = false;
    }

    public void enableOggAudio(boolean enable) {
        mOggAudio = enable;
    }

    public void setOnlyAudio(boolean onlyAudio) {
        mOnlyAudio = onlyAudio;
    }

    public void setAudioUrl(String url) {
        mAudioUrl = url;
    }

    public void seekToDate_Audio(int time, int duration, AudioSourceFrom sourceFrom) {
        mAudioSource = sourceFrom;
        mAudioSince = SystemClock.uptimeMillis();
    }

    public void stopAudioPlay() {
        mAudioSource = null;
        mAudioUrl = null;
    }

    public void enableRefClock() {
        mRefClock = true;
    }

    public void disableRefClock() {
        mRefClock = false;
    }

    public boolean startRecord(String path) {
        if (mState != 1) return false;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // Only an empty file is created and nothing is ever written to it, unlike the SDK,
            // which records the stream's frames into the file.
            file.createNewFile();
        } catch (IOException e) {
            return false;
        }
        mRecording = true;
        return true;
    }

    public boolean stopRecord() {
        boolean was = mRecording;
        mRecording = false;
        return was;
    }

    public boolean getScreenShot(String path) {
        return getScreenShot(path, null);
    }

    public boolean getScreenShot(String path, String watermark) {
        if (mState == 0) return false;
        Bitmap frame = Bitmap.createBitmap(STREAM_WIDTH / 4, STREAM_HEIGHT / 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        if (!TextUtils.isEmpty(watermark)) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(16);
            canvas.drawText(watermark, 8, frame.getHeight() - 8, paint);
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean startSpeak() {
        // Talk only flips a flag while a stream exists; no microphone audio is captured or sent,
        // unlike the SDK's talk to the device.
        mSpeaking = mState != 0;
        return mSpeaking;
    }

    public void stopSpeak() {
        mSpeaking = false;
    }

    public void cancelSpeak() {
        mSpeaking = false;
    }

    /** Moves the picture to a floating window's surface (null: back to this view). */
    public boolean changPlayerView(Surface surface) {
        if (mState == 0) return false;
        // The surface is only stored and nothing is drawn to it, unlike the SDK, which renders the
        // picture onto it.
        mFloatSurface = surface;
        return true;
    }

    public void setViewPortDimValue(int width, int height) {
        mViewPortWidth = width;
        mViewPortHeight = height;
    }

    public void updateResolution(Context context, int width, int height, boolean fullScreen) {
        mResWidth = width;
        mResHeight = height;
    }

    public void setRatio(UluPlayerConfiguration.Ratio ratio) {
        mRatio = ratio;
    }

    public void setRotation(UluPlayerConfiguration.Rotation rotation) {
        mRotation = rotation;
        setRotation(rotation == UluPlayerConfiguration.Rotation.Rotation_180 ? 180f : 0f);
    }

    public void setWindowScale(Context context, int x, int y, float scale) {
        mWindowScale = scale;
        setPivotX(x);
        setPivotY(y);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void resetScaleConfig() {
        mWindowScale = 1.0f;
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    public void setWholeFrameStatus(boolean wholeFrame) {
        mWholeFrame = wholeFrame;
    }

    public boolean getWholeFrameStatus() {
        return mWholeFrame;
    }

    public void changeWholeFrameStatus() {
        mWholeFrame = !mWholeFrame;
    }
}
