package com.brarorio.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera and picture-storage permissions for the "Take From Camera / Choose from Gallery" pickers.
 */
public class FilePermissions {

    public static final int MY_PERMISSIONS_REQUEST = 123;

    /**
     * True when the camera and storage permissions are all granted (always on API below 23).
     * Otherwise it asks for the missing ones, when the context is an Activity, and returns false;
     * the user picks again once they are granted. Storage is READ_MEDIA_IMAGES from API 33,
     * READ_EXTERNAL_STORAGE before that, plus WRITE_EXTERNAL_STORAGE up to API 28.
     */
    public static boolean checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= 33) {
            needed.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            needed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), MY_PERMISSIONS_REQUEST);
        }
        return false;
    }
}
