/*
 * Butter Knife binding for NewNoticeFragment. Twenty required views are found by id, type-checked
 * and stored in the fragment's fields. Three checkboxes share one checked-change listener, and
 * twelve views share one debounced click listener that calls onClick with the tapped view. unbind
 * nulls every bound field and can run only once.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;
import com.tormenix.ui.widget.GoEditText;

public class NewNoticeFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbound; the guard in unbind relies on it.
     */
    private NewNoticeFragment target;

    public NewNoticeFragment_ViewBinding(final NewNoticeFragment target, View source) {
        this.target = target;

        target.mChkDate = Utils.findRequiredViewAsType(source, R.id.chkDate, "field 'mChkDate'", CheckBox.class);
        // Field and id names differ in places: mTxtAssignmentDummyDate binds txtDummyDate,
        // mTxtChanger binds txChanger, mChkNotify binds chkNotifyMe and txtSmsLength binds
        // txtSmsCharLength, so a layout rename must follow the id, not the field.
        target.mTxtAssignmentDummyDate = Utils.findRequiredViewAsType(source, R.id.txtDummyDate, "field 'mTxtAssignmentDummyDate'", TextView.class);
        target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
        // mEdtContent and edtSms are looked up as GoEditText, so the layout must use that widget
        // for both ids or the lookup throws.
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", GoEditText.class);
        target.mChkNotify = Utils.findRequiredViewAsType(source, R.id.chkNotifyMe, "field 'mChkNotify'", CheckBox.class);
        target.mCheckAdminClass = Utils.findRequiredViewAsType(source, R.id.chkAdminClass, "field 'mCheckAdminClass'", CheckBox.class);
        target.mChkStudent = Utils.findRequiredViewAsType(source, R.id.chkStudent, "field 'mChkStudent'", CheckBox.class);
        target.mChkClass = Utils.findRequiredViewAsType(source, R.id.chkClass, "field 'mChkClass'", CheckBox.class);
        target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.txChanger, "field 'mTxtChanger'", TextView.class);
        target.mCheckDriver = Utils.findRequiredViewAsType(source, R.id.chkDriver, "field 'mCheckDriver'", CheckBox.class);
        target.layoutDriverBoarders = Utils.findRequiredViewAsType(source, R.id.layoutDriverBoarders, "field 'layoutDriverBoarders'", RelativeLayout.class);
        target.mcheckBoarders = Utils.findRequiredViewAsType(source, R.id.chkBoarders, "field 'mcheckBoarders'", CheckBox.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
        target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imageScroll, "field 'mImageScroll'", HorizontalScrollView.class);
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
        target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", GoEditText.class);
        target.checkBoxSms = Utils.findRequiredViewAsType(source, R.id.checkBoxSms, "field 'checkBoxSms'", CheckBox.class);
        target.txtSmsLength = Utils.findRequiredViewAsType(source, R.id.txtSmsCharLength, "field 'txtSmsLength'", TextView.class);
        target.mChkEnableNotification = Utils.findRequiredViewAsType(source, R.id.chkenableNotification, "field 'mChkEnableNotification'", CheckBox.class);
        // chkenableNotification, chkNotifyMe and checkBoxSms share this listener, and
        // onCheckedChanged tells them apart by the button it receives.
        CompoundButton.OnCheckedChangeListener checked = (buttonView, isChecked) -> target.onCheckedChanged(buttonView, isChecked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.chkenableNotification, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.chkNotifyMe, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        ((CompoundButton) Utils.findRequiredView(source, R.id.checkBoxSms, "method 'onCheckedChanged'")).setOnCheckedChangeListener(checked);
        // DebouncingOnClickListener drops a tap that comes too soon after another, so a quick
        // double tap on any of the twelve views calls onClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnPreview, "method 'onClick'").setOnClickListener(click);
        // These six checkboxes get click callbacks instead of checked-change ones, so onClick runs
        // when the user taps them, not when their state is set from code.
        Utils.findRequiredView(source, R.id.chkClass, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.chkStudent, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.chkDate, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.chkAdminClass, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.chkDriver, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.chkBoarders, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'").setOnClickListener(click);
        // btnPreview and the camera, video and attachment images are click targets only, with no
        // field in the fragment.
        Utils.findRequiredView(source, R.id.imgCamera, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgVideo, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgAttachment, "method 'onClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        // Kept in a local so the fields can be nulled after this.target is cleared.
        NewNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty fields are nulled; the listeners set in the constructor stay attached to
        // their views.
        target.mChkDate = null;
        target.mTxtAssignmentDummyDate = null;
        target.mEdtTitle = null;
        target.mEdtContent = null;
        target.mChkNotify = null;
        target.mCheckAdminClass = null;
        target.mChkStudent = null;
        target.mChkClass = null;
        target.mTxtChanger = null;
        target.mCheckDriver = null;
        target.layoutDriverBoarders = null;
        target.mcheckBoarders = null;
        target.mBtnCancel = null;
        target.mBtnSave = null;
        target.mImageScroll = null;
        target.mLinearImage = null;
        target.edtSms = null;
        target.checkBoxSms = null;
        target.txtSmsLength = null;
        target.mChkEnableNotification = null;
    }
}
