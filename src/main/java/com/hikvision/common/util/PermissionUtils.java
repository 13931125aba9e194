/*
 * Checks whether one of eight fixed runtime permissions is granted and, if it is not, starts the
 * system request; the host can be an Activity or an androidx Fragment passed as a plain Object. A
 * caller picks a permission by its int code, which checkPermissionStatus uses as an index into
 * REQUEST_PERMISSIONS. The wrappers then dispatch on the runtime type of ctx. Below API 23 every
 * check counts as granted. The listener hears only GRANTED, and only when no request is started;
 * the result of a request arrives through the host's own permission-result callback.
 */
package com.hikvision.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {
    /**
     * Each code is the index of its permission in REQUEST_PERMISSIONS, so the two lists must keep
     * the same order; for example, CAMERA = 2 selects the third entry.
     */
    public static final int READ_PHONE_STATE = 0;
    public static final int CALL_PHONE = 1;
    public static final int CAMERA = 2;
    public static final int LOCATION = 3;
    public static final int STORAGE = 4;
    public static final int SENSORS = 5;
    public static final int SMS = 6;
    public static final int CONTACTS = 7;

    public static final String[] REQUEST_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BODY_SENSORS, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS};

    private static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    private static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    private static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PERMISSION_SENSORS = Manifest.permission.BODY_SENSORS;
    private static final String PERMISSION_SMS = Manifest.permission.READ_SMS;
    private static final String PERMISSION_CONTACTS = Manifest.permission.READ_CONTACTS;


    /**
     * Of the three states, checkPermissionStatus reports only GRANTED.
     */
    public interface OnPermissionStateListener {
        int REQUEST = 0;
        int DENIED = 1;
        int GRANTED = 2;

        void onPermissionStateListener(int permissionCode, int state);
    }

    public static void checkPermissionStatus(Object ctx, final int permissionCode, OnPermissionStateListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onPermissionStateListener(permissionCode, OnPermissionStateListener.GRANTED);
            }
            return;
        }

        // An out-of-range code returns without calling the listener, so a wrong code produces no
        // callback at all.
        if (permissionCode < 0 || permissionCode >= REQUEST_PERMISSIONS.length) {
            return;
        }

        String permission = REQUEST_PERMISSIONS[permissionCode];

        if (!checkSelfPermissionWrapper(ctx, permission)) {// not granted yet: request it
            // The permission code is also used as the request code, so the host's result callback
            // can map the answer back to the permission it asked for.
            requestPermissionsWrapper(ctx, new String[]{permission}, permissionCode);
        } else {//permissionCode 对应的权限已经被授权
            if (listener != null) {
                listener.onPermissionStateListener(permissionCode, OnPermissionStateListener.GRANTED);
            }
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise it asks the
     * Activity, or the Fragment's Activity, and throws a RuntimeException for a null ctx or any
     * other type.
     */
    public static boolean checkSelfPermissionWrapper(Object ctx, String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ctx == null) {
            throw new RuntimeException("ctx is null");
        } else if (ctx instanceof Activity) {
            return ActivityCompat.checkSelfPermission((Activity) ctx, str) == PackageManager.PERMISSION_GRANTED;
        } else if (ctx instanceof Fragment) {
            return ((Fragment) ctx).getActivity().checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("ctx is not a activity or fragment");
        }
    }

    /**
     * A ctx that is neither an Activity nor a Fragment is ignored here, while the check wrappers
     * throw for it.
     */
    private static void requestPermissionsWrapper(Object ctx, String[] permissions, int requestCode) {
        if (ctx instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) ctx, permissions, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Uses the same dispatch and the same exception as checkSelfPermissionWrapper, but has no
     * API-level shortcut, so it always goes to the host.
     */
    private static boolean shouldShowRequestPermissionRationaleWrapper(Object ctx, String str) {
        if (ctx instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, str);
        } else if (ctx instanceof Fragment) {
            return ((Fragment) ctx).shouldShowRequestPermissionRationale(str);
        } else {
            throw new RuntimeException("ctx is not a activity or fragment");
        }
    }

}
