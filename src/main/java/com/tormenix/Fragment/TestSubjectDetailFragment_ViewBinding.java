/*
 * Connects the fragment's three annotated view fields to the views in its layout and clears them
 * again. The constructor looks each view up by id in the source view, requiring the expected type,
 * and assigns it to the fragment; unbind sets all three fields back to null.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class TestSubjectDetailFragment_ViewBinding implements Unbinder {
  private TestSubjectDetailFragment target;

  public TestSubjectDetailFragment_ViewBinding(TestSubjectDetailFragment target, View source) {
    this.target = target;

    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TestSubjectDetailFragment target = this.target;
    // The binding drops its fragment reference on the first unbind, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoRecord = null;
    target.mImgHW = null;
    target.mTxtEmpty = null;
  }
}
