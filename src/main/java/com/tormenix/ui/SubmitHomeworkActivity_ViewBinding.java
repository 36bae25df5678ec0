/*
 * Connects SubmitHomeworkActivity to its layout. The constructor assigns six view fields and sends
 * clicks on the add, add-PDF and submit buttons to the activity's single OnClick, each through a
 * DebouncingOnClickListener, which drops a click that follows too soon after another. The three
 * button views are kept in fields so that unbind can later detach their listeners. unbind nulls
 * the target before anything else, so a second call throws IllegalStateException.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SubmitHomeworkActivity_ViewBinding implements Unbinder {
  private SubmitHomeworkActivity target;

  private View btnAddView;

  private View btnAddPdfView;

  private View btnSubmitHomeworkView;

  public SubmitHomeworkActivity_ViewBinding(final SubmitHomeworkActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecycleView'", RecyclerView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'mLinearImage'", LinearLayout.class);
    target.mLayoutAddImages = Utils.findRequiredViewAsType(source, R.id.layoutAddImages, "field 'mLayoutAddImages'", LinearLayout.class);
    target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imgScroll, "field 'mImageScroll'", HorizontalScrollView.class);
    // btnAdd is both a bound field and a click source, so it is found once as a plain View and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'OnClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.imgPdf = Utils.findRequiredViewAsType(source, R.id.imgPdf, "field 'imgPdf'", ImageView.class);
    // btnAddPdf and btnSubmitHomework exist only as click sources. The activity has no field for
    // them, so only the local view references are kept.
    view = Utils.findRequiredView(source, R.id.btnAddPdf, "method 'OnClick'");
    btnAddPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "method 'OnClick'");
    btnSubmitHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitHomeworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mLinearImage = null;
    target.mLayoutAddImages = null;
    target.mImageScroll = null;
    target.btnAdd = null;
    target.imgPdf = null;

    // Removing the listeners drops their references to the activity, and the saved button views
    // are then cleared as well.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnAddPdfView.setOnClickListener(null);
    btnAddPdfView = null;
    btnSubmitHomeworkView.setOnClickListener(null);
    btnSubmitHomeworkView = null;
  }
}
