/*
 * Builds a dialog with one row per MenuItemData, each inflated from item_action_picker. A row
 * shows the item's icon, tinted with the item's colour code when one is set, and its title. A
 * single OK button only closes the dialog. The list comes from the two-argument constructor.
 */
package com.tormenix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormenix.R;
import com.tormenix.model.MenuItemData;

import java.util.ArrayList;

/**
 * A legend: what each icon of a list means, one row per item, tinted when the item names a
 * colour.
 */
public class ActionPickerDialog extends DialogFragment {

    private Context context;
    private ArrayList<MenuItemData> items = new ArrayList<>();

    /**
     * Used when the framework recreates the fragment; items is then an empty list and context is
     * null.
     */
    public ActionPickerDialog() {
    }

    public ActionPickerDialog(Context context, ArrayList<MenuItemData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the fragment's own context when none was passed in.
        Context ctx = context != null ? context : requireContext();
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        for (MenuItemData item : items) {
            View row = View.inflate(ctx, R.layout.item_action_picker, null);
            ImageView icon = row.findViewById(R.id.imgIcon);
            icon.setImageResource(item.getIconRes());
            if (!TextUtils.isEmpty(item.getColor())) {
                // The colour is a string parseColor reads, such as "#FFD600"; an empty or null
                // colour leaves the icon untinted.
                icon.setColorFilter(Color.parseColor(item.getColor()));
            }
            ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getTitle());
            list.addView(row);
        }
        return new AlertDialog.Builder(ctx).setView(list).setPositiveButton(android.R.string.ok, null).create();
    }
}
