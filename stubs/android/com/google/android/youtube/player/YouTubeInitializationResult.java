// Stand-in for the YouTube Android Player API (not served by any registry): only the members the
// app calls. The stand-in player always initializes, so no result but SUCCESS is ever handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The YouTube app is missing.").create();
    }
}
