/*
 * ButterKnife view binding for StandardVideoFragment: the constructor looks up the fragment's five
 * bound views in the inflated layout and assigns them to its fields, and unbind sets those fields
 * back to null. Each instance can unbind only once.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class StandardVideoFragment_ViewBinding implements Unbinder {
  private StandardVideoFragment target;

  public StandardVideoFragment_ViewBinding(StandardVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type, so the layout must contain all five ids.
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'layoutHeader'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StandardVideoFragment target = this.target;
    // A second unbind call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHW = null;
    target.mTxtEmpty = null;
    target.layoutHeader = null;
    target.mRecyclerView = null;
    target.edtSearch = null;
  }
}
