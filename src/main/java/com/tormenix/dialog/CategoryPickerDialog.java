/*
 * Shows the given categories as a single-choice list with the current one checked. A tap closes
 * the dialog and passes the chosen category's id to the listener.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormenix.model.ClassCategory;

import java.util.ArrayList;

/**
 * Picks one category of classes (the "All" entry included), the current one checked; the pick goes
 * to the listener.
 */
public class CategoryPickerDialog extends DialogFragment {

    private final Context context;
    private final ArrayList<ClassCategory> categories;
    private final int selectedCategoryId;
    private final String entity;
    private final OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(int categoryId);
    }

    public CategoryPickerDialog(Context context, ArrayList<ClassCategory> categories, int selectedCategoryId,
                                String entity, OnCategorySelectedListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedCategoryId = selectedCategoryId;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        // Stays -1 when no category has the selected id, so no row is checked; with duplicate ids
        // the last match wins.
        int checked = -1;
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedCategoryId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle(entity + " category")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The dialog is told to close before the listener runs.
                    dialog.dismiss();
                    // Names and ids come from the same list, so the row index maps straight back
                    // to its category.
                    listener.onCategorySelected(categories.get(which).getId());
                })
                .create();
    }
}
