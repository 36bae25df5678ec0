/*
 * Connects the teacher profile layout to TeacherProfileActivity: the constructor looks up each
 * view by id and stores it in the activity's matching field, then attaches one shared click
 * listener that forwards to the activity's OnClick. unbind reverses the field assignments and may
 * run only once per binding.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;
import com.tormenix.ui.widget.CircleImageView;

public class TeacherProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are gone.
     */
    private TeacherProfileActivity target;

    public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the view is missing or of
        // another type, so the layout must hold every id listed here.
        target.mImgHeader = Utils.findRequiredViewAsType(source, R.id.mImgHeader, "field 'mImgHeader'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'txtClass'", TextView.class);
        target.mImgClasses = Utils.findRequiredViewAsType(source, R.id.mImgClasses, "field 'mImgClasses'", ImageView.class);
        target.txtClasses = Utils.findRequiredViewAsType(source, R.id.txtClasses, "field 'txtClasses'", TextView.class);
        target.mLayoutAttendance = Utils.findRequiredViewAsType(source, R.id.mLayoutAttendance, "field 'mLayoutAttendance'", RelativeLayout.class);
        target.txtPresentCount = Utils.findRequiredViewAsType(source, R.id.txtPresentCount, "field 'txtPresentCount'", TextView.class);
        target.txtPresent = Utils.findRequiredViewAsType(source, R.id.txtPresent, "field 'txtPresent'", TextView.class);
        target.txtPercentageCount = Utils.findRequiredViewAsType(source, R.id.txtPercentageCount, "field 'txtPercentageCount'", TextView.class);
        target.txtAbsentCount = Utils.findRequiredViewAsType(source, R.id.txtAbsentCount, "field 'txtAbsentCount'", TextView.class);
        target.mLayoutAttendanceDetail = Utils.findRequiredViewAsType(source, R.id.mLayoutAttendanceDetail, "field 'mLayoutAttendanceDetail'", RelativeLayout.class);
        target.mLayoutStudentDate = Utils.findRequiredViewAsType(source, R.id.mLayoutStudentDate, "field 'mLayoutStudentDate'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // imgUser is bound as the project's CircleImageView, so that view in the layout must be of
        // that class.
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircleImageView.class);
        target.imgSmall = Utils.findRequiredViewAsType(source, R.id.imgSmall, "field 'imgSmall'", ImageView.class);
        // layoutAppreciationCards and layoutWarningCard are kept as fields and also receive the
        // click listener below.
        target.layoutAppreciationCards = Utils.findRequiredViewAsType(source, R.id.layoutAppreciationCards, "field 'layoutAppreciationCards'", RelativeLayout.class);
        target.appreciationCardsCount = Utils.findRequiredViewAsType(source, R.id.appreciationCardsCount, "field 'appreciationCardsCount'", TextView.class);
        target.layoutWarningCard = Utils.findRequiredViewAsType(source, R.id.layoutWarningCard, "field 'layoutWarningCard'", RelativeLayout.class);
        target.warningCardCount = Utils.findRequiredViewAsType(source, R.id.warningCardCount, "field 'warningCardCount'", TextView.class);
        target.layoutCards = Utils.findRequiredViewAsType(source, R.id.layoutCards, "field 'layoutCards'", LinearLayout.class);
        // A single listener for all five clickable views; the debouncing base class drops a click
        // that follows another too quickly, and OnClick must tell the views apart by their ids.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        };
        // imageTeacher, layoutAttendanceDetail and imgClasses are looked up only for clicks and
        // get no field; these ids differ from the mLayoutAttendanceDetail and mImgClasses ids
        // bound to fields above.
        Utils.findRequiredView(source, R.id.imageTeacher, "method 'OnClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.layoutWarningCard, "method 'OnClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.layoutAppreciationCards, "method 'OnClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.layoutAttendanceDetail, "method 'OnClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.imgClasses, "method 'OnClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled before clearing, so a second unbind finds null
        // and throws instead of clearing twice.
        TeacherProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is set to null so the activity keeps no reference to the views after
        // unbinding; the click listeners stay on the views.
        target.mImgHeader = null;
        target.txtName = null;
        target.txtClass = null;
        target.mImgClasses = null;
        target.txtClasses = null;
        target.mLayoutAttendance = null;
        target.txtPresentCount = null;
        target.txtPresent = null;
        target.txtPercentageCount = null;
        target.txtAbsentCount = null;
        target.mLayoutAttendanceDetail = null;
        target.mLayoutStudentDate = null;
        target.scrollView = null;
        target.imgUser = null;
        target.imgSmall = null;
        target.layoutAppreciationCards = null;
        target.appreciationCardsCount = null;
        target.layoutWarningCard = null;
        target.warningCardCount = null;
        target.layoutCards = null;
    }
}
