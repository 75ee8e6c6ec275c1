package com.frame.lib.log;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Stand-in for the frame library's file helper (com.frame.lib.log.F): app folders on external storage. */
public class F {
    private static final String ROOT = "dramerio";

    private static String dir(String... parts) {
        File f = new File(Environment.getExternalStorageDirectory(), ROOT);
        for (String p : parts) f = new File(f, p);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getScreenShotFile() {
        return dir("screenshot");
    }

    public static String getVideoFile(String userId) {
        return dir("video", String.valueOf(userId));
    }

    /** Creates dir/fileName (and dir), replacing an older file of that name. */
    public static File createNewFile(String dir, String fileName) {
        File d = new File(dir);
        d.mkdirs();
        File f = new File(d, fileName);
        try {
            if (f.exists()) f.delete();
            f.createNewFile();
        } catch (IOException e) {
            L.e("F", "createNewFile " + e.getMessage());
        }
        return f;
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) for (File c : children) deleteFile(c);
        }
        return file.delete();
    }
}
