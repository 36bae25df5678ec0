/*
 * Shows a teacher's classes as a plain list with an OK button, one row per item of a
 * comma-separated string.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lists the classes a teacher teaches, one "Class(Subject)" pair a line.
 */
public class ClassesDialog extends DialogFragment {

    private Context context;
    /**
     * Starts empty, so a dialog recreated without arguments still has a string to split.
     */
    private String classes = "";

    public ClassesDialog() {
    }

    public ClassesDialog(Context context, String classes, Listener listener) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : requireContext();
        // Splits only on a comma followed by a space, so "5A(Math), 6B(Science)" gives two rows
        // and an empty string gives one empty row; the rows have no tap handler.
        return new AlertDialog.Builder(ctx).setTitle("Classes").setItems(classes.split(", "), null)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public interface Listener {
    }
}
