/*
 * Connects five views of the VideoSubjectActivity layout to its fields and clears them again. The
 * constructor looks up each view by id under the given root as the field's type, so a missing id
 * or a view of another type stops construction. unbind drops the target first and then nulls the
 * fields, so a second call finds no target and throws.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class VideoSubjectActivity_ViewBinding implements Unbinder {
  private VideoSubjectActivity target;

  public VideoSubjectActivity_ViewBinding(VideoSubjectActivity target, View source) {
    this.target = target;

    // empty_text is the app's own id, unlike the platform empty id used in the timetable binding.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'layoutHeader'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoSubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mLayoutNoRecord = null;
    target.mImgHW = null;
    target.layoutHeader = null;
    target.mRecyclerView = null;
  }
}
