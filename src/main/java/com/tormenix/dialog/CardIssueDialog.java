/*
 * Offers two card types in a list and reports the chosen one's code to the listener.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks which card to issue: a warning card ("W") or an appreciation card ("A").
 */
public class CardIssueDialog extends DialogFragment {

    /**
     * Index-matched to the list rows: row 0 gives "W" and row 1 gives "A", so the two arrays must
     * stay in the same order.
     */
    private static final String[] TYPES = {"W", "A"};

    private Context context;
    private OnCardTypeSelectedListener listener;

    /**
     * Lets the framework recreate the dialog; no context or listener is set then, and a tap is
     * ignored.
     */
    public CardIssueDialog() {
    }

    public CardIssueDialog(Context context, OnCardTypeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the attached context when none was passed in.
        Context ctx = context != null ? context : requireContext();
        return new AlertDialog.Builder(ctx).setTitle("Issue card")
                .setItems(new String[]{"Warning Card", "Appreciation Card"}, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCardTypeSelected(TYPES[which]);
                    }
                }).create();
    }

    public interface OnCardTypeSelectedListener {
        void onCardTypeSelected(String type);
    }
}
