/*
 * Connects AddTestActivity's layout to its fields and routes taps on twelve views to the
 * activity's single onClick(View). These are the date text, the save and finalize buttons, the two
 * PDF view texts, the two upload texts, the two delete images, the two PDF images and cancel.
 * Checkboxes, edit texts, the recycler, the two PDF layouts, the term spinners, the toolbar and
 * the class and subject texts are bound without listeners. The constructor fills each field and
 * remembers each clickable view so that unbind can clear fields and detach listeners. unbind works
 * only once.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class AddTestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is the guard that rejects a repeated
   * unbind.
   */
  private AddTestActivity target;

  /**
   * There is one reference per clickable view, twelve in all. Each is kept only so unbind can
   * remove that view's listener.
   */
  private View viewTxtDate;

  private View viewBtnSave;

  private View viewTextPdf1;

  private View viewTextPdf2;

  private View viewTxtUploadPaper;

  private View viewTxtUploadSolution;

  private View viewImageDel;

  private View viewImageDel1;

  private View viewBtnFinalize;

  private View viewBtnCancel;

  private View viewImagePdf;

  private View viewImagePdf1;

  public AddTestActivity_ViewBinding(final AddTestActivity target, View source) {
    this.target = target;

    View view;
    // chkIsGraded is bound first and gets no click listener here.
    target.chkIsGraded = Utils.findRequiredViewAsType(source, R.id.chkIsGraded, "field 'chkIsGraded'", CheckBox.class);
    // A view that is both a field and a click target is found once with findRequiredView, then
    // cast to the field type. If the id is missing, the exception message names both the field and
    // onClick.
    view = Utils.findRequiredView(source, R.id.txtDate, "field 'mTxtDate' and method 'onClick'");
    target.mTxtDate = Utils.castView(view, R.id.txtDate, "field 'mTxtDate'", TextView.class);
    viewTxtDate = view;
    // Every listener calls the same onClick(View), so that handler must branch on the view id to
    // tell these twelve views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edtTestName, "field 'mEdtName'", EditText.class);
    target.mEdtMaxMarks = Utils.findRequiredViewAsType(source, R.id.edtMaxMarks, "field 'mEdtMaxMarks'", EditText.class);
    target.mCheckPublic = Utils.findRequiredViewAsType(source, R.id.chkIsPublic, "field 'mCheckPublic'", CheckBox.class);
    // The recycler and the two RelativeLayouts are located here so the activity can reach them
    // through its fields. The first layout feeds mLayoutTestPaperPdf and the second feeds
    // mLayoutTestSolutionPdf.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerDetail, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutTestPaperPdf = Utils.findRequiredViewAsType(source, R.id.layoutPdf, "field 'mLayoutTestPaperPdf'", RelativeLayout.class);
    target.mLayoutTestSolutionPdf = Utils.findRequiredViewAsType(source, R.id.layoutPdf2, "field 'mLayoutTestSolutionPdf'", RelativeLayout.class);
    // The paper and solution halves repeat the same pattern: a view text, an upload text and a
    // delete image, each clickable.
    view = Utils.findRequiredView(source, R.id.textPdf1, "field 'mTxtViewPdf1' and method 'onClick'");
    target.mTxtViewPdf1 = Utils.castView(view, R.id.textPdf1, "field 'mTxtViewPdf1'", TextView.class);
    viewTextPdf1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textPdf2, "field 'mTxtViewPdf2' and method 'onClick'");
    target.mTxtViewPdf2 = Utils.castView(view, R.id.textPdf2, "field 'mTxtViewPdf2'", TextView.class);
    viewTextPdf2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtUploadPaper, "field 'mTxtUploadPaper' and method 'onClick'");
    target.mTxtUploadPaper = Utils.castView(view, R.id.txtUploadPaper, "field 'mTxtUploadPaper'", TextView.class);
    viewTxtUploadPaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The resource id is R.id.txtUploadSolutipn and must match the layout exactly. The field it
    // fills is mTxtUploadSolution.
    view = Utils.findRequiredView(source, R.id.txtUploadSolutipn, "field 'mTxtUploadSolution' and method 'onClick'");
    target.mTxtUploadSolution = Utils.castView(view, R.id.txtUploadSolutipn, "field 'mTxtUploadSolution'", TextView.class);
    viewTxtUploadSolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both delete images are stored in fields as well as wired for clicks.
    view = Utils.findRequiredView(source, R.id.imageDel, "field 'mImgdelete' and method 'onClick'");
    target.mImgdelete = Utils.castView(view, R.id.imageDel, "field 'mImgdelete'", ImageView.class);
    viewImageDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageDel1, "field 'mImgdelete1' and method 'onClick'");
    target.mImgdelete1 = Utils.castView(view, R.id.imageDel1, "field 'mImgdelete1'", ImageView.class);
    viewImageDel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both spinners, the toolbar and the class and subject texts are plain lookups with no
    // listener.
    target.mSpinTerm = Utils.findRequiredViewAsType(source, R.id.spinTerms, "field 'mSpinTerm'", Spinner.class);
    target.mSpinSubTerm = Utils.findRequiredViewAsType(source, R.id.spinSubTerms, "field 'mSpinSubTerm'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubjectName, "field 'mTxtSubject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFinalize, "field 'btnFinalize' and method 'onClick'");
    target.btnFinalize = Utils.castView(view, R.id.btnFinalize, "field 'btnFinalize'", Button.class);
    viewBtnFinalize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel button and the two PDF images take clicks but have no activity field. onClick
    // sees them only through the View argument.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagepdf, "method 'onClick'");
    viewImagePdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagepdf1, "method 'onClick'");
    viewImagePdf1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTestActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigned is nulled so the activity stops holding these views
    // after unbinding.
    target.chkIsGraded = null;
    target.mTxtDate = null;
    target.btnSave = null;
    target.mEdtName = null;
    target.mEdtMaxMarks = null;
    target.mCheckPublic = null;
    target.mRecyclerView = null;
    target.mLayoutTestPaperPdf = null;
    target.mLayoutTestSolutionPdf = null;
    target.mTxtViewPdf1 = null;
    target.mTxtViewPdf2 = null;
    target.mTxtUploadPaper = null;
    target.mTxtUploadSolution = null;
    target.mImgdelete = null;
    target.mImgdelete1 = null;
    target.mSpinTerm = null;
    target.mSpinSubTerm = null;
    target.toolbar = null;
    target.mTxtClass = null;
    target.mTxtSubject = null;
    target.btnFinalize = null;

    // Each stored view has its listener removed before its reference is dropped. This stops late
    // taps from reaching the activity.
    viewTxtDate.setOnClickListener(null);
    viewTxtDate = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewTextPdf1.setOnClickListener(null);
    viewTextPdf1 = null;
    viewTextPdf2.setOnClickListener(null);
    viewTextPdf2 = null;
    viewTxtUploadPaper.setOnClickListener(null);
    viewTxtUploadPaper = null;
    viewTxtUploadSolution.setOnClickListener(null);
    viewTxtUploadSolution = null;
    viewImageDel.setOnClickListener(null);
    viewImageDel = null;
    viewImageDel1.setOnClickListener(null);
    viewImageDel1 = null;
    viewBtnFinalize.setOnClickListener(null);
    viewBtnFinalize = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewImagePdf.setOnClickListener(null);
    viewImagePdf = null;
    viewImagePdf1.setOnClickListener(null);
    viewImagePdf1 = null;
  }
}
