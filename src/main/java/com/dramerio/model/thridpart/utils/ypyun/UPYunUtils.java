package com.dramerio.model.thridpart.utils.ypyun;

import android.os.Handler;
import android.os.Looper;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.frame.lib.log.L;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Uploads pictures to the picture storage the server names (IUPYun): a multipart form POST of the
 * signed policy, signature and file to its url. After a success URL holds where the picture is:
 * the storage url itself (public cloud; the picture is URL + "/" + name) or, on a private cloud,
 * the picture's full url.
 */
public class UPYunUtils {
    public static String URL = "";

    public interface UploadPicCB {
        void onSuccess();

        void onFail();
    }

    private final IUPYun mUPYun;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private UPYunUtils(IUPYun upyun) {
        mUPYun = upyun;
    }

    public static UPYunUtils getInstance(IUPYun upyun) {
        return new UPYunUtils(upyun);
    }

    public void uploadPic(final String path, final String name, final UploadPicCB cb) {
        new Thread(() -> {
            boolean ok = mUPYun != null && post(new File(path), name);
            mMain.post(() -> {
                if (ok) {
                    URL = OtherConfigUtils.getInstance().isPrivateCloud(NewBaseApplication.getAppContext())
                            ? mUPYun.getUrl() + "/" + name : mUPYun.getUrl();
                    cb.onSuccess();
                } else {
                    cb.onFail();
                }
            });
        }, "upyun").start();
    }

    private boolean post(File file, String name) {
        String boundary = "----upyun" + System.currentTimeMillis();
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new java.net.URL(mUPYun.getUrl()).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(c.getOutputStream()); InputStream in = new FileInputStream(file)) {
                for (String[] f : new String[][]{{"bucket", mUPYun.getBucket()}, {"policy", mUPYun.getPolicy()}, {"signature", mUPYun.getSignature()}}) {
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n");
                }
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            int code = c.getResponseCode();
            c.disconnect();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            L.e("UPYunUtils", "upload failed: " + e);
            if (c != null) c.disconnect();
            return false;
        }
    }
}
