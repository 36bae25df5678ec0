/*
 * Finds the title text and the copy and menu icons of a study link row by id and stores them in
 * the holder's fields, then nulls them on unbind. A missing id or a view of the wrong type throws
 * during construction and names the quoted field.
 */
package com.tormenix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class StudyLinksAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StudyLinksAdapter.ViewHolder target;

    public StudyLinksAdapter$ViewHolder_ViewBinding(StudyLinksAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'title'", TextView.class);
        target.mImgCopy = Utils.findRequiredViewAsType(source, R.id.imgCopy, "field 'mImgCopy'", ImageView.class);
        target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'mImgMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        StudyLinksAdapter.ViewHolder target = this.target;
        // The target is dropped first, so only the first unbind clears the fields and any later
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mImgCopy = null;
        target.mImgMenu = null;
    }
}
