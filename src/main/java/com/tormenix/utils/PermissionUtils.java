/*
 * Answers three questions about run-time permissions before a number is dialled: whether every
 * given permission is already granted, whether any of them needs its reason shown before asking,
 * and whether the results handed back after a request grant all of them. The methods share no
 * state, so they can be called in any order.
 */
package com.tormenix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The run-time permissions a screen asks for before it dials a number.
 */
public class PermissionUtils {

    /**
     * Only the call permission; callers can pass this array straight to the varargs checks below.
     */
    public static final String[] PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; with no permissions passed the loop never
            // runs and the answer is true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the user refused one of them before, so the reason is shown first. */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // One permission that needs its reason is enough for true.
                return true;
            }
        }
        return false;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty results array counts as not granted, so a request that returned no results
        // never passes as granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
