/*
 * Shows a single-choice list of the two sort orders with the current one checked, and on a tap
 * closes itself and hands the chosen order's key to the listener. NAMES and TYPES are parallel
 * arrays, so the tapped index picks both the label shown and the key sent.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks the order of a student list: by roll number (sort type 1, "RollNo") or by name (2,
 * "Name"), the current one checked.
 */
public class SortStudentDialog extends DialogFragment {

    private static final String[] NAMES = {"Roll number", "Name"};
    private static final String[] TYPES = {"RollNo", "Name"};

    private final int sortType;
    private final SortListener listener;

    public interface SortListener {
        void onSortSelected(String type);
    }

    public SortStudentDialog(int sortType, SortListener listener) {
        this.sortType = sortType;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sort by")
                .setSingleChoiceItems(NAMES, sortType - 1, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onSortSelected(TYPES[which]);
                })
                .create();
    }
}
