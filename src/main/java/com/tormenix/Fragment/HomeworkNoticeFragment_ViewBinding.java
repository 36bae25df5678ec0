/*
 * Connects HomeworkNoticeFragment's four view fields to views in an inflated layout. The
 * constructor looks up each id in the source view, checks its type and assigns it to the fragment,
 * and unbind clears those fields again.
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

public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
  private HomeworkNoticeFragment target;

  public HomeworkNoticeFragment_ViewBinding(HomeworkNoticeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeworkNoticeFragment target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mLayoutNoRecord = null;
    target.mImgHW = null;
  }
}
