/*
 * Connects the details layout to ViewDetailsActivity: the constructor finds each view by id and
 * stores it in the activity's field, then routes taps on five views to the activity's onClick
 * through one shared listener. unbind nulls those fields and may run once per binding.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class ViewDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private ViewDetailsActivity target;

    public ViewDetailsActivity_ViewBinding(ViewDetailsActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when its id is absent from the layout or
        // the view has another type.
        target.btnSubmitHomework = Utils.findRequiredViewAsType(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
        // Several fields differ in name from their ids, e.g. mBtnCancel reads btnCancel and
        // mLinearImage reads llImage; layout changes must follow the id, not the field name.
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
        // mTxtFromDate and mTxtDateFrom are separate views with ids txtFromDate and txtDateFrom.
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
        target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtlblTime, "field 'mTxtlblTime'", TextView.class);
        // mEdtContent is the only editable view bound here; mTxtContent is a separate text view.
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
        // textDownload is stored as mTxtDownloadSolution and is also a click source below.
        target.mTxtDownloadSolution = Utils.findRequiredViewAsType(source, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
        target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
        target.mLayoutSendTo = Utils.findRequiredViewAsType(source, R.id.layoutSendTo, "field 'mLayoutSendTo'", LinearLayout.class);
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'mLinearImage'", LinearLayout.class);
        // One debouncing listener serves all five views, dropping a click that follows another too
        // quickly; onClick must tell them apart by view id.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // btnSubmitHomework, textDownload, btnCancel and btnSave are both fields above and click
        // sources, so each is looked up twice.
        Utils.findRequiredView(source, R.id.btnSubmitHomework, "method 'onClick'").setOnClickListener(click);
        // img_copy is bound only for clicks and has no field.
        Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.textDownload, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        // Copying and nulling target first makes a second unbind throw rather than clear twice.
        ViewDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are cleared; the click listeners stay attached to the views.
        target.btnSubmitHomework = null;
        target.mBtnCancel = null;
        target.mBtnSave = null;
        target.txtDetailsPhoto = null;
        target.txtNote = null;
        target.mTxtSubject = null;
        target.mTxtCreatedDate = null;
        target.mTxtTeacher = null;
        target.mTxtFromDate = null;
        target.mTxtDateFrom = null;
        target.mtxtDummyNoticeFor = null;
        target.mTxtNoticeFor = null;
        target.mTxtClass = null;
        target.mTxtlblTime = null;
        target.mEdtContent = null;
        target.mTxtContent = null;
        target.mTxtSendTo = null;
        target.mTxtTitleDetail = null;
        target.mTxtTitle = null;
        target.mTxtTime = null;
        target.mTxtType = null;
        target.mTxtDownloadSolution = null;
        target.layoutFromDate = null;
        target.mLayoutSendTo = null;
        target.mLinearImage = null;
    }
}
