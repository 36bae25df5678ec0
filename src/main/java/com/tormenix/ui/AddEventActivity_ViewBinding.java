/*
 * Connects AddEventActivity's layout to its view fields and sends taps on the start date, till
 * date, save button, camera image and cancel button to the activity's single onClick(View)
 * handler. The constructor looks up each view by id in source and casts it where a field is typed.
 * It keeps a private reference to every clickable view so that unbind can later detach the
 * listeners. unbind clears all fields and listeners and may succeed only once per binding.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class AddEventActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value afterwards marks the binding as cleared, which is how a
   * second unbind call is detected.
   */
  private AddEventActivity target;

  /**
   * These five view references exist only so unbind can remove the click listeners. Where the view
   * also fills an activity field, unbind nulls that field separately.
   */
  private View viewTxtStartDate;

  private View viewTxtTillDate;

  private View viewBtnSave;

  private View viewImgCamera;

  private View viewBtnCancel;

  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the field and method named in its
    // message. A layout missing any of these views therefore stops binding here instead of leaving
    // a null field behind.
    view = Utils.findRequiredView(source, R.id.txtStartDate, "field 'mTxtStartDate' and method 'onClick'");
    target.mTxtStartDate = Utils.castView(view, R.id.txtStartDate, "field 'mTxtStartDate'", TextView.class);
    viewTxtStartDate = view;
    // Each listener forwards the tap to the activity's one onClick, so that method must tell the
    // views apart by id. The debouncing listener drops a repeat click that arrives while an
    // earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTillDate, "field 'mTxtTillDate' and method 'onClick'");
    target.mTxtTillDate = Utils.castView(view, R.id.txtTillDate, "field 'mTxtTillDate'", TextView.class);
    viewTxtTillDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast to the field's type in one step.
    target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.textChanger, "field 'mTxtChanger'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mImgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'mImgEvent'", ImageView.class);
    target.edtVideo = Utils.findRequiredViewAsType(source, R.id.edtVideo, "field 'edtVideo'", EditText.class);
    target.mSwitchVideo = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'mSwitchVideo'", SwitchCompat.class);
    target.mLayoutAction = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'mLayoutAction'", LinearLayout.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txtLabel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEdtPicCount = Utils.findRequiredViewAsType(source, R.id.edtPicCount, "field 'mEdtPicCount'", EditText.class);
    target.mTxtNotePicCount = Utils.findRequiredViewAsType(source, R.id.txtNotePicCount, "field 'mTxtNotePicCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The camera image and the cancel button get a listener but no field, so the activity reaches
    // them only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.imgCamera, "method 'onClick'");
    viewImgCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddEventActivity target = this.target;
    // A second call finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtStartDate = null;
    target.mTxtTillDate = null;
    target.mTxtChanger = null;
    target.mEdtContent = null;
    target.mEdtTitle = null;
    target.mImgEvent = null;
    target.edtVideo = null;
    target.mSwitchVideo = null;
    target.mLayoutAction = null;
    target.txtLabel = null;
    target.toolbar = null;
    target.mEdtPicCount = null;
    target.mTxtNotePicCount = null;
    target.mBtnSave = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call back into the activity.
    viewTxtStartDate.setOnClickListener(null);
    viewTxtStartDate = null;
    viewTxtTillDate.setOnClickListener(null);
    viewTxtTillDate = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgCamera.setOnClickListener(null);
    viewImgCamera = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
