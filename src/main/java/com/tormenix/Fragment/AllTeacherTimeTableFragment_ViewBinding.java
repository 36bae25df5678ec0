/*
 * Butter Knife binding for AllTeacherTimeTableFragment: taps on the date and fab views go to the
 * fragment's two onClick overloads, and unbind removes both listeners.
 */
package com.tormenix.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
    private AllTeacherTimeTableFragment target;

    private View viewDate;

    private View viewFab;

    public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
        this.target = target;

        viewDate = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
        viewDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The date view calls the no-argument onClick, while the fab passes its view to
                // onClick(View).
                target.onClick();
            }
        });
        viewFab = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
        viewFab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewDate.setOnClickListener(null);
        viewDate = null;
        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
