/*
 * Asks for a mobile number in a phone-keypad field and gives the trimmed text to the listener when
 * OK is pressed; Cancel closes without a call.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for one value, a new mobile number, and hands it to the listener on OK.
 */
public class InputDialog extends DialogFragment {

    private Context context;
    private InputDialogListener listener;

    /**
     * Used by the framework on recreation; with no listener set, OK then does nothing.
     */
    public InputDialog() {
    }

    public InputDialog(Context context, InputDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : requireContext();
        EditText input = new EditText(ctx);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint("Mobile No.");
        return new AlertDialog.Builder(ctx).setTitle("Change mobile number").setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // No check is made here, so an empty number reaches the listener as an
                        // empty string.
                        listener.onInput(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public interface InputDialogListener {
        void onInput(String text);
    }
}
