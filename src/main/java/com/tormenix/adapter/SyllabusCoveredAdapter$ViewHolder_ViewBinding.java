/*
 * Binds the syllabus title view of a row into the holder's name field and clears it on unbind. The
 * lookup throws at construction if the id is missing or the view is not a TextView, and a second
 * unbind throws as well.
 */
package com.tormenix.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormenix.R;

public class SyllabusCoveredAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SyllabusCoveredAdapter.ViewHolder target;

    public SyllabusCoveredAdapter$ViewHolder_ViewBinding(SyllabusCoveredAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.txt_syllabus_title, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        SyllabusCoveredAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first is what makes a repeated unbind fail instead of clearing the
        // fields twice.
        this.target = null;

        target.name = null;
    }
}
