/*
 * True when the calling process or this app holds the permission, as checkCallingOrSelfPermission
 * reports.
 */
package com.example.wmframwork.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
