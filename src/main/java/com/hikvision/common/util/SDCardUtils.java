package com.hikvision.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储卡路径
 */
public class SDCardUtils {

    /**
     * Root of the shared external storage, ending with a separator.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * The app's own folder dirName on external storage (no permission needed), or under the
     * internal files dir when no external storage is mounted. Created if missing; no trailing
     * separator.
     */
    public static String getApplicationSDCardPath(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
