/*
 * Ties each of PreviewActivity's view fields to its view in the source hierarchy by id, and
 * detaches them all in unbind. Every lookup is required: Utils.findRequiredViewAsType throws if
 * the id is missing or the view has another type, and it names the field in the message. unbind
 * drops the target first, so a second call throws IllegalStateException instead of clearing again.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

/**
 * Binds PreviewActivity's fields to the views of activity_preview by id. unbind clears them and
 * must run only once.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards marks the bindings as cleared.
   */
  private PreviewActivity target;

  /**
   * source is the root searched for each id, and every field is set before the constructor
   * returns.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImageView, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    // The ids cross over: txtNoticeForvalue feeds mTxtNoticeFor, while txtNoticeFor feeds
    // mtxtDummyNoticeFor further down.
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeForvalue, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    // The dateLbl label goes to mTxtDateFrom, and the txtDate value to mTxtFromDate.
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.dateLbl, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.timeLbl, "field 'mTxtlblTime'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtPhotos, "field 'txtDetailsPhoto'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    // txtSendcc is a LinearLayout bound as mLayoutSendTo, separate from the txtSendto TextView on
    // the next line.
    target.mLayoutSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendcc, "field 'mLayoutSendTo'", LinearLayout.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendto, "field 'mTxtSendTo'", TextView.class);
    // The id title binds mTxtTitle, while txtTitle binds mTxtTitleDetail.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'mTxtContent'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled before the views are cleared.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set back to null so the activity keeps no view references after unbinding.
    target.mLinearImage = null;
    target.mTxtCreatedDate = null;
    target.mTxtTeacher = null;
    target.mTxtNoticeFor = null;
    target.mTxtClass = null;
    target.mTxtDateFrom = null;
    target.mTxtFromDate = null;
    target.mTxtTime = null;
    target.mTxtlblTime = null;
    target.txtDetailsPhoto = null;
    target.mTxtSubject = null;
    target.mLayoutSendTo = null;
    target.mTxtSendTo = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtType = null;
    target.mTxtContent = null;
    target.mtxtDummyNoticeFor = null;
  }
}
