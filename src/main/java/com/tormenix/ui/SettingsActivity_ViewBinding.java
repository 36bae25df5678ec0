/*
 * Connects SettingsActivity's two TextView fields and seven clickable rows from a view by id. Each
 * row gets a DebouncingOnClickListener that forwards the click to the activity's onClick, where
 * the view id picks the action. Every row view is kept in a field so that unbind can detach its
 * listener. unbind must run at most once: it clears target first, and a second call throws
 * IllegalStateException.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View warningCardView;
  private View dashboardImagesView;
  private View changePwdView;
  private View aboutUsView;
  private View reportView;
  private View reportOneView;
  private View termsTestView;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The chained assignment stores the same view in warningCardView and in the local view, which
    // is then cast and given a listener.
    warningCardView =
        view = Utils.findRequiredView(source, R.id.txtWarningCard, "field 'mTxtWcard' and method 'onClick'");
    // castView checks that the found view is a TextView before it is assigned to the activity's
    // field.
    target.mTxtWcard = Utils.castView(view, R.id.txtWarningCard, "field 'mTxtWcard'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    dashboardImagesView =
        Utils.findRequiredView(source, R.id.txtManageDashboardImages, "field 'mTxtManageDashboardImages' and method 'onClick'");
    target.mTxtManageDashboardImages = Utils.castView(dashboardImagesView, R.id.txtManageDashboardImages, "field 'mTxtManageDashboardImages'", TextView.class);
    dashboardImagesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These rows have no field in the activity, so findRequiredView only has to find them to
    // attach the click listener.
    changePwdView =
        Utils.findRequiredView(source, R.id.txtChangePwd, "method 'onClick'");
    changePwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    aboutUsView =
        Utils.findRequiredView(source, R.id.txtAboutUs, "method 'onClick'");
    aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    reportView =
        Utils.findRequiredView(source, R.id.txtReport, "method 'onClick'");
    reportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    reportOneView =
        Utils.findRequiredView(source, R.id.txtReport_1, "method 'onClick'");
    reportOneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    termsTestView =
        Utils.findRequiredView(source, R.id.txtTermsTest, "method 'onClick'");
    termsTestView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtWcard = null;
    target.mTxtManageDashboardImages = null;

    // Each listener holds the activity through target, so clearing the listeners drops those
    // references before the view fields are nulled.
    warningCardView.setOnClickListener(null);
    warningCardView = null;
    dashboardImagesView.setOnClickListener(null);
    dashboardImagesView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    reportOneView.setOnClickListener(null);
    reportOneView = null;
    termsTestView.setOnClickListener(null);
    termsTestView = null;
  }
}
