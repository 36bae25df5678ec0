/*
 * Binds the single mainLayout field of TodaySummaryActivity from the given root and clears it on
 * unbind; the lookup fails when the id is absent or not a LinearLayout, and a second unbind
 * throws.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class TodaySummaryActivity_ViewBinding implements Unbinder {
  private TodaySummaryActivity target;

  public TodaySummaryActivity_ViewBinding(TodaySummaryActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TodaySummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
