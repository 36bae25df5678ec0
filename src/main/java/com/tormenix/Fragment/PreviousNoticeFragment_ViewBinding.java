/*
 * Binds the four views that PreviousNoticeFragment reads, by their layout ids, failing with the
 * field name when a view is absent or of another type; unbind nulls those fields again.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class PreviousNoticeFragment_ViewBinding implements Unbinder {
  private PreviousNoticeFragment target;

  /**
   * findRequiredViewAsType looks up each id under source and casts the view. The quoted field
   * description appears in the exception it throws.
   */
  public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
    this.target = target;

    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviousNoticeFragment target = this.target;
    // Unbinding is allowed only once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoRecord = null;
    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mImgHW = null;
  }
}
