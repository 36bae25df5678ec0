/*
 * Butter Knife binding for NewHomeworkFragment. The constructor finds each required view by id and
 * stores it in a fragment field, puts one shared checked-change listener on the three type
 * checkboxes, and puts one shared debounced click listener on six buttons and images. unbind
 * clears the fields. An id missing from the source view makes the lookup throw, and the message
 * names the field or method that needed it.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class NewHomeworkFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it is null after unbind, which is how a second unbind is caught.
     */
    private NewHomeworkFragment target;

    public NewHomeworkFragment_ViewBinding(final NewHomeworkFragment target, View source) {
        this.target = target;

        // Field lookups check the view's class as well as its presence, so an id that holds
        // another widget type fails here.
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
        target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
        target.mTxtAssignmentDummyDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentDummyDate, "field 'mTxtAssignmentDummyDate'", TextView.class);
        target.mTxtAssignmentFromDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentFromDate, "field 'mTxtAssignmentFromDate'", TextView.class);
        target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.txtChanger, "field 'mTxtChanger'", TextView.class);
        target.mChkEnableNotification = Utils.findRequiredViewAsType(source, R.id.chkEnableNotification, "field 'mChkEnableNotification'", CheckBox.class);
        target.mChkAssignment = Utils.findRequiredViewAsType(source, R.id.chkAssignment, "field 'mChkAssignment'", CheckBox.class);
        target.mChkHomework = Utils.findRequiredViewAsType(source, R.id.chkHomework, "field 'mChkHomework'", CheckBox.class);
        target.mChkTest = Utils.findRequiredViewAsType(source, R.id.chkTest, "field 'mChkTest'", CheckBox.class);
        target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imageScroll, "field 'mImageScroll'", HorizontalScrollView.class);
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
        // One listener instance serves chkAssignment, chkHomework and chkTest, so onCheckedChanged
        // must tell them apart by the button it receives.
        CompoundButton.OnCheckedChangeListener checked = (buttonView, isChecked) -> target.onCheckedChanged(buttonView, isChecked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.chkAssignment, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.chkHomework, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.chkTest, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        // All six clickable views share this listener; onClick receives the tapped view to branch
        // on.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // btnCancel and btnSave are looked up again for clicks although they are also bound as
        // fields; btnPreview and the three image views get clicks but no field.
        Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnPreview, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgAttachment, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgCamera, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgVideo, "method 'onClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields can still be nulled after
        // the guard.
        NewHomeworkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are nulled here; the listeners set in the constructor stay on their
        // views.
        target.mBtnCancel = null;
        target.mBtnSave = null;
        target.mEdtTitle = null;
        target.mEdtContent = null;
        target.mTxtAssignmentDummyDate = null;
        target.mTxtAssignmentFromDate = null;
        target.mTxtChanger = null;
        target.mChkEnableNotification = null;
        target.mChkAssignment = null;
        target.mChkHomework = null;
        target.mChkTest = null;
        target.mImageScroll = null;
        target.mLinearImage = null;
    }
}
