/*
 * Loads an image given either as a content URI or as a file path, scales it down when it is larger
 * than the screen, turns it upright and shows it in a crop view. When the commit button is
 * pressed, the cropped bitmap is written to a local file, uploaded to UPYun storage and returned
 * to the caller as a picture record. onCreate finds the views before cropBitmap because cropBitmap
 * draws into the crop view. Loading sets mPictureTime and building the result reads it, so loading
 * must happen before commit. The upload fetches the storage settings first if the app manager has
 * none cached, and then calls uploadPic.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.event.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.cropper1.CropImageView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.io.InputStream;

/**
 *    事件--裁剪预览
 */
public class EventCenterCropperActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Button mBtnCommit;
    private CropImageView mCropImageView;
    /**
     * Bitmap shown for cropping. If loading throws, the bundled default picture is used instead.
     */
    private Bitmap mBitmap;
    /**
     * Stream opened only for the URI case. It is closed in the finally block of cropBitmap.
     */
    private InputStream mInputStream;
    /**
     * Creation time put on the result: the media's modified time for a URI, or the current time
     * for a file path.
     */
    private String mPictureTime;
    /**
     * EXIF rotation in degrees (0, 90, 180 or 270). It is read only for the file-path case and
     * stays 0 for URIs.
     */
    private int mDegree = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_cropper);
        initViews();
        cropBitmap();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        super.onChangedTitleBarStyle(tvTitleLeft, tvTitleCenter, tvTitleRight);
        tvTitleLeft.setText(R.string.event_cropper_title);
    }

    /**
     * Back is consumed here so the caller gets RESULT_CANCELED and the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews(){
        mBtnCommit = (Button) findViewById(R.id.btn_crop_commit);
        mCropImageView = (CropImageView) findViewById(R.id.civ_crop_cropimageview);
    }

    private void registListener(){
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * Decodes in two passes. The first pass uses inJustDecodeBounds and reads only the size; the
     * second does the real decode with a sample size. crop_type 4 reads the bounds from the URI
     * stream and finds the file path through the media store. crop_type 5 takes a path and reads
     * its EXIF rotation. Any other type leaves filePath null. Any exception, such as a missing
     * extra or an unreadable file, shows the default image.
     */
    private void cropBitmap() {
        String filePath = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bundle mExtras = this.getIntent().getExtras();
            int from = mExtras.getInt("crop_type");
            switch (from) {
                case 4:
                    Uri mSrcUri = mExtras.getParcelable("crop_uri");
                    filePath = convertUriToPath(mSrcUri);
                    mInputStream = getContentResolver().openInputStream(mSrcUri);
                    BitmapFactory.decodeStream(mInputStream, null, options);
                    break;
                case 5:
                    filePath = mExtras.getString("crop_path");
                    BitmapFactory.decodeFile(filePath, options);
                    mDegree = readPictureDegree(filePath);
                    mPictureTime = DateUtils.getInstance().createDate();
                    break;
            }
            // The image is sampled only when it is larger than the screen in both width and
            // height, using integer division. Example: a 4000x3000 image on a 1080x1920 screen
            // gives max(4000/1080, 3000/1920) = max(3, 1) = 3, so about 1333x1000 is decoded. A
            // 4000x1000 image is not sampled.
            boolean croped = (options.outWidth > mScreenWidth && options.outHeight > mScreenHeight);
            options.inSampleSize = croped ? Math.max(options.outWidth / mScreenWidth, options.outHeight / mScreenHeight) : 1;
            options.inJustDecodeBounds = false;
            // The second decode always reads from filePath, also in the URI case, where the path
            // came from the media store.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // createBitmap with the rotation matrix returns the upright copy. With 0 degrees the
            // matrix is the identity.
            bitmap = rotateHeaderImage(mDegree, bitmap);

            mBitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.image_default_picture_cache_big);
        } finally {
            // Errors on close are ignored so they cannot replace the bitmap already chosen.
            try {
                if (null != mInputStream) {
                    mInputStream.close();
                }
            } catch (Exception e) {
            }
        }
        mCropImageView.setImageBitmap(mBitmap);
    }

    /**
     * Reads the first row of a media store query for the URI. DATE_MODIFIED is in seconds, so it
     * is multiplied by 1000 to get milliseconds. A null cursor or a missing column throws, and
     * cropBitmap then falls back to the default image.
     */
    private String convertUriToPath(Uri mSrcUri) throws Exception {
        Cursor mCursor = getContentResolver().query(mSrcUri, new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED }, null, null, null);
        mCursor.moveToFirst();
        String pathString = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        long timeModify = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
        mPictureTime = DateUtils.getInstance().createDate(timeModify * 1000);
        mCursor.close();
        return pathString;
    }

    /**
     * Bitmap.createBitmap moves the rotated result so it starts at 0,0. For 90 or 270 degrees the
     * width and height swap.
     */
    private Bitmap rotateHeaderImage(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotateBitMap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        rotateBitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return rotateBitMap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. A missing tag counts as normal. Any
     * other value, including mirrored ones, gives 0, and so does an empty or null path.
     */
    private int readPictureDegree(String path) throws Exception {
        int iDegree = 0;
        if(!TextUtils.isEmpty(path)){
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
                iDegree = 90;
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
                iDegree = 180;
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
                iDegree = 270;
            }
        }
        return iDegree;
    }

    /**
     * Writes the cropped bitmap to a timestamp-named JPEG in the screenshot folder, whose length
     * later gives the reported size. If no UPYun config is cached, it is requested and cached in
     * AppMgrUtils, and the upload then continues. If that request fails, the loading view is
     * hidden and a toast is shown.
     */
    private void uploadPicToUPYun(Bitmap croppedBitmap) {
        showViewStubLoading();
        final String picName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File crpFile = F.createNewFile(F.getScreenShotFile(),picName);
        BUtils.storePic(croppedBitmap,crpFile.getAbsolutePath(),false);
        if (null == AppMgrUtils.getInstance().getUPYun()) {
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun item) {
                    AppMgrUtils.getInstance().setUPYun(item);
                    uploadPic(crpFile, picName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity ve) {
                    hideViewStubLoading();
                    Toast.makeText(EventCenterCropperActivity.this,R.string.event_cropper_failed,Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            uploadPic(crpFile, picName);
        }
    }

    /**
     * On success, builds a CShotPicture from the UPYun base URL and returns it with RESULT_OK
     * under the key jump_extra, then closes. On failure the screen stays open with a toast.
     */
    private void uploadPic(final File crpFile, final String picName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(crpFile.getAbsolutePath(), picName, new UPYunUtils.UploadPicCB() {

            @Override
            public void onSuccess() {
                hideViewStubLoading();

                Intent tIntent = new Intent();
                IShotPicture mShotPicture = new CShotPicture();
                if(OtherConfigUtils.getInstance().isPrivateCloud(EventCenterCropperActivity.this)){
                    mShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//")+2,UPYunUtils.URL.indexOf(".com")+4));
                    mShotPicture.setUrl(UPYunUtils.URL);
                }else{
                    mShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//")+2));
                    mShotPicture.setUrl(UPYunUtils.URL+"/"+picName);
                }
                mShotPicture.setCloudType("2");
                // Size in whole kilobytes by integer division: a 2500-byte file gives "2".
                mShotPicture.setCapacity(crpFile.length()/1024+"");
                mShotPicture.setCreateTime(mPictureTime);
                mShotPicture.setPicType("8");

                Bundle tBundle = new Bundle();
                tBundle.putParcelable("jump_extra", mShotPicture);
                tIntent.putExtras(tBundle);
                setResult(RESULT_OK,tIntent);
                finish();
            }

            @Override
            public void onFail() {
                hideViewStubLoading();
                Toast.makeText(EventCenterCropperActivity.this,R.string.event_cropper_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_commit) {//提交
            // The rotation was already applied to the shown bitmap when it was loaded, so the
            // degree is reset here.
            mDegree = 0;
            uploadPicToUPYun(mCropImageView.getCroppedBitmap());
        }
    }
}
