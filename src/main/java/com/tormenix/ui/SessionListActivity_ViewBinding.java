/*
 * Binds SessionListActivity's toolbar, RecyclerView and empty-state TextView from a view by id.
 * findRequiredViewAsType fails at once if any of them is missing or has the wrong type. unbind
 * nulls all three fields and can run only once; a second call throws IllegalStateException because
 * target was already cleared.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SessionListActivity_ViewBinding implements Unbinder {
  private SessionListActivity target;

  public SessionListActivity_ViewBinding(SessionListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSession, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.mTxtEmpty = null;
  }
}
