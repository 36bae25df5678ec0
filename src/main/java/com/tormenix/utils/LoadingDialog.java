package com.tormenix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setCancelable(false);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
    }

    /**
     * Closes the dialog if it shows, unless the activity it belongs to is already destroyed
     * (its windows are gone then).
     */
    public void dismiss(Context context) {
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dismiss();
        }
    }
}
