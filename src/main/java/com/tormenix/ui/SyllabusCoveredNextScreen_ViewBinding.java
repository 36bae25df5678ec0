/*
 * Binds the four view fields of SyllabusCoveredNextScreen from a root view and clears them again
 * on unbind, in the form ButterKnife generates for @BindView.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SyllabusCoveredNextScreen_ViewBinding implements Unbinder {
  private SyllabusCoveredNextScreen target;

  /**
   * Each lookup throws if its id is missing or holds another view type; the string names the field
   * in that error.
   */
  public SyllabusCoveredNextScreen_ViewBinding(SyllabusCoveredNextScreen target, View source) {
    this.target = target;

    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerTest, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SyllabusCoveredNextScreen target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mLayoutNoRecord = null;
    target.mImgHW = null;
    target.mRecyclerView = null;
  }
}
