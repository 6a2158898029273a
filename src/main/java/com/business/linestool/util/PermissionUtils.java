/*
 * Tells whether the app holds a runtime permission, through one general check and three shorthands
 * that pass the storage-write, camera and record-audio constants to it.
 */
package com.business.linestool.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static boolean isGranted(Context context, String permission) {
        // Any other result, such as a denial, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWritePermissionEnable(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isCameraEnable(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }
}
