/*
 * Lists the given classes as single choices labelled by class and section, with the current class
 * checked. A tap reports the row index and then the class id and label before the dialog closes.
 * The no-argument constructor leaves an empty list and no listener, so a recreated dialog shows no
 * rows and ignores taps.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormenix.model.ClassInfo;

import java.util.ArrayList;

/**
 * Picks one of the school's classes; the current one is checked. The chosen class's id and its
 * name with section go to the listener.
 */
public class ClassSelectDialog extends DialogFragment {

    private Context context;
    private ArrayList<ClassInfo> classes = new ArrayList<>();
    private int selectedClassId;
    private OnClassSelectedListener listener;

    public ClassSelectDialog() {
    }

    public ClassSelectDialog(Context context, ArrayList<ClassInfo> classes, int selectedClassId, String from,
                             OnClassSelectedListener listener) {
        this.context = context;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    private static String name(ClassInfo info) {
        // A null section leaves just the class name; otherwise the two are joined by a hyphen, so
        // "5" and "A" give "5-A" and an empty section gives "5-".
        return info.getSection() == null ? info.getClassName() : info.getClassName() + "-" + info.getSection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : requireContext();
        String[] names = new String[classes.size()];
        // Stays -1 when the current id isn't in the list, so no row starts checked; if several
        // rows match, the last one wins.
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = name(classes.get(i));
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(ctx).setTitle("Select class").setSingleChoiceItems(names, checked, (dialog, which) -> {
            if (listener != null) {
                // One tap fires both callbacks: first with the row index, then with the class id
                // and the label shown in that row.
                listener.onItemSelected(which);
                listener.onClassSelected(classes.get(which).getClassId(), names[which]);
            }
            dialog.dismiss();
        }).create();
    }

    public interface OnClassSelectedListener {
        void onItemSelected(int position);

        void onClassSelected(int classId, String name);
    }
}
