package com.hikvision.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装 apk：用 ACTION_VIEW 交给系统安装器
 */
public class InstallUtils {

    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = apkUri;
        // A file:// uri can only leave the app through a FileProvider; use it when the app has one.
        if ("file".equals(apkUri.getScheme())) {
            String authority = context.getPackageName() + ".provider";
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
            if (provider != null) {
                uri = FileProvider.getUriForFile(context, authority, new File(apkUri.getPath()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
