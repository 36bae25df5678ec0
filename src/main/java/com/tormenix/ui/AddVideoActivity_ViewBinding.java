/*
 * Connects AddVideoActivity's layout to its three text fields and two buttons, and sends taps on
 * both buttons to the activity's onClick(View). The button views are also kept privately so unbind
 * can detach their listeners before clearing everything.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class AddVideoActivity_ViewBinding implements Unbinder {
  private AddVideoActivity target;

  private View viewBtnSave;

  private View viewBtnCancel;

  public AddVideoActivity_ViewBinding(final AddVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mEdtChapter = Utils.findRequiredViewAsType(source, R.id.edtChapter, "field 'mEdtChapter'", EditText.class);
    target.mEdtYoutubeLink = Utils.findRequiredViewAsType(source, R.id.edtYoutubelink, "field 'mEdtYoutubeLink'", EditText.class);
    // Both buttons are stored as fields and wired for clicks. A missing id throws with the field
    // and method named in the message.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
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
    AddVideoActivity target = this.target;
    // unbind may run once: the cleared target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtTitle = null;
    target.mEdtChapter = null;
    target.mEdtYoutubeLink = null;
    target.mBtnSave = null;
    target.mBtnCancel = null;

    // Listeners are removed first so the buttons stop calling back into the activity after
    // unbinding.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
