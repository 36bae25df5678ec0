/*
 * Lets a listener react after a paste from the text menu. onTextContextMenuItem runs the normal
 * action first, then calls the PasteCallback only for the paste id.
 */
package com.tormenix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that tells a listener when text was pasted into it.
 */
public class GoEditText extends AppCompatEditText {

    /**
     * Null until set; with no callback set, pastes behave as in a plain field.
     */
    private PasteCallback pasteCallback;

    public GoEditText(Context context) {
        super(context);
    }

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPasteCallback(PasteCallback pasteCallback) {
        this.pasteCallback = pasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The paste is carried out before the callback, so the field already holds the pasted text
        // when onPaste runs.
        boolean consumed = super.onTextContextMenuItem(id);
        // Other menu actions, such as cut or copy, skip the callback.
        if (id == android.R.id.paste && pasteCallback != null) {
            pasteCallback.onPaste();
        }
        return consumed;
    }

    public interface PasteCallback {
        void onPaste();
    }
}
