/*
 * Assigns ImageSlideActivtiy's toolbar, pager and indicator fields from the views with ids
 * toolbar_actionbar, pager and indicator inside source, and throws if any view is missing or of
 * the wrong type. unbind nulls those fields again.
 */
package com.tormenix.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;
import com.tormenix.utils.CirclePageIndicator;

public class ImageSlideActivtiy_ViewBinding implements Unbinder {
  private ImageSlideActivtiy target;

  public ImageSlideActivtiy_ViewBinding(ImageSlideActivtiy target, View source) {
    this.target = target;

    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.myPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'myPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    ImageSlideActivtiy target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.myPager = null;
    target.mIndicator = null;
  }
}
