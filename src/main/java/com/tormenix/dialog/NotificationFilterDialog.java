/*
 * Shows the three notification filters as a single choice and passes the chosen filter id to the
 * listener after closing.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks which notifications show: all (-1), unread (0) or read (1), the current one checked.
 */
public class NotificationFilterDialog extends DialogFragment {

    /**
     * Row order fixes the mapping id = row - 1, so All, Unread and Read stand for -1, 0 and 1.
     */
    private static final String[] NAMES = {"All", "Unread", "Read"};

    private final Context context;
    private final int statusId;
    private final OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int id);
    }

    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        this.context = context;
        this.statusId = statusId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setTitle("Show notifications")
                .setSingleChoiceItems(NAMES, statusId + 1, (dialog, which) -> {
                    dialog.dismiss();
                    // Turns the row back into an id, so tapping Read (row 2) reports 1.
                    listener.onFilterSelected(which - 1);
                })
                .create();
    }
}
