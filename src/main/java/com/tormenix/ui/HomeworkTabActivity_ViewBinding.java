/*
 * Assigns HomeworkTabActivity's three view fields from the views with ids tab_layout, pager and
 * pagerNew inside source, and throws if any view is missing or of the wrong type. unbind nulls
 * those fields again.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.R;

public class HomeworkTabActivity_ViewBinding implements Unbinder {
  private HomeworkTabActivity target;

  public HomeworkTabActivity_ViewBinding(HomeworkTabActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeworkTabActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mPager = null;
  }
}
