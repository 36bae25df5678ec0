/*
 * Finds the six views of a student warning row by id and stores them in the holder's fields, and
 * clears those fields again on unbind. Each lookup goes through Utils.findRequiredViewAsType, so a
 * missing id or a view of the wrong type fails while the binding is being built, and the message
 * names the quoted field.
 */
package com.tormenix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;
import com.tormenix.ui.widget.CircleImageView;

public class StudentWarningListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled. It is set to null on the first unbind, and that is how
     * a repeated unbind is detected.
     */
    private StudentWarningListAdapter.ViewHolder target;

    public StudentWarningListAdapter$ViewHolder_ViewBinding(StudentWarningListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTxtStudentName = Utils.findRequiredViewAsType(source, R.id.txt_student_name, "field 'mTxtStudentName'", TextView.class);
        target.mTxtClassName = Utils.findRequiredViewAsType(source, R.id.txt_class_name, "field 'mTxtClassName'", TextView.class);
        target.imgKid = Utils.findRequiredViewAsType(source, R.id.imgKid, "field 'imgKid'", CircleImageView.class);
        target.mHozScroll = Utils.findRequiredViewAsType(source, R.id.horizontalScroll, "field 'mHozScroll'", HorizontalScrollView.class);
        target.layoutWCardColor = Utils.findRequiredViewAsType(source, R.id.layoutWCardColor, "field 'layoutWCardColor'", LinearLayout.class);
        target.chkStudent = Utils.findRequiredViewAsType(source, R.id.checkStudent, "field 'chkStudent'", CheckBox.class);
    }

    @Override
    public void unbind() {
        StudentWarningListAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so unbind succeeds once and every later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtStudentName = null;
        target.mTxtClassName = null;
        target.imgKid = null;
        target.mHozScroll = null;
        target.layoutWCardColor = null;
        target.chkStudent = null;
    }
}
