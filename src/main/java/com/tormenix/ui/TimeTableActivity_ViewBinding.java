/*
 * Connects four views of a TimeTableActivity layout to its fields and clears them again. The
 * constructor finds each view by id under the given root as the field's type, so a missing id or a
 * view of another type stops construction. unbind drops the target before nulling the fields, so a
 * second call throws.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    // android.R.id.empty is the platform id, not one from the app's own R.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerClasses, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mRecyclerViewTime = null;
    target.mTxtDate = null;
    target.mRecyclerView = null;
  }
}
