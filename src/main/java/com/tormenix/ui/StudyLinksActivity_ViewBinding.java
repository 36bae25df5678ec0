/*
 * Binds the five views that StudyLinksActivity marks with @BindView. The constructor looks up each
 * id under source and assigns it to the matching activity field, throwing if a view is missing or
 * has another type. unbind nulls those same fields and clears its own target first, so calling it
 * a second time throws IllegalStateException.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class StudyLinksActivity_ViewBinding implements Unbinder {
  private StudyLinksActivity target;

  /**
   * source must be the root that holds all five ids. Each lookup is required, and the description
   * string names the field in the error message.
   */
  public StudyLinksActivity_ViewBinding(StudyLinksActivity target, View source) {
    this.target = target;

    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'layoutHeader'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudyLinksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHW = null;
    target.mTxtEmpty = null;
    target.layoutHeader = null;
    target.mRecyclerView = null;
    target.edtSearch = null;
  }
}
