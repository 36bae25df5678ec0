/*
 * Binds SelectTopicListActivity's empty-state TextView and RecyclerView from a view by id.
 * findRequiredViewAsType fails if either view is missing or has the wrong type. unbind nulls both
 * fields, and can run once only.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SelectTopicListActivity_ViewBinding implements Unbinder {
  private SelectTopicListActivity target;

  public SelectTopicListActivity_ViewBinding(SelectTopicListActivity target, View source) {
    this.target = target;

    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerTest, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTopicListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mRecyclerView = null;
  }
}
