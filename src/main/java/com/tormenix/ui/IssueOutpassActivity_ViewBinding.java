/*
 * Connects IssueOutpassActivity's view fields and click handler to the views of its layout. The
 * constructor finds each required view, stores it in the activity's field and routes both buttons'
 * clicks to OnClick; unbind reverses all of this. The binding keeps the two button views so it can
 * remove their listeners later, and unbind may be called only once.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class IssueOutpassActivity_ViewBinding implements Unbinder {
    private IssueOutpassActivity target;

    private View btnCancelView;
    private View btnSubmitView;

    public IssueOutpassActivity_ViewBinding(final IssueOutpassActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is absent from the
        // layout, so a missing view fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'OnClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        btnCancelView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
        // handled, so a fast double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'mBtnSubmit' and method 'OnClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'mBtnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mTxtChooseTime = Utils.findRequiredViewAsType(source, R.id.txtChooseTime, "field 'mTxtChooseTime'", TextView.class);
        target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'mEdtReason'", EditText.class);
    }

    @Override
    public void unbind() {
        IssueOutpassActivity target = this.target;
        // A second call to unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCancel = null;
        target.mBtnSubmit = null;
        target.mTxtChooseTime = null;
        target.mEdtReason = null;

        // Removing the listeners drops their references to the activity, which they hold through
        // target.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
