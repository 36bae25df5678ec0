/*
 * Builds a list of period actions, hiding attendance and leaves unless the period belongs to the
 * class teacher. The listener gets the chosen action's fixed id, not its row.
 */
package com.tormenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A period's actions: syllabus (1), work (2), notices (3), gallery (4), planner (5), attendance
 * (6), warning (7) and appreciation cards (8), leaves (9) and performance (10). Attendance and
 * leaves are offered to the class teacher's periods only.
 */
public class ClassTimetableDialog extends DialogFragment {

    /**
     * Order matters: an option's id is its index plus one, so adding or moving an entry changes
     * the ids the listener receives.
     */
    private static final String[] OPTIONS = {"Syllabus", "Work", "Notices", "Gallery", "Planner", "Attendance",
            "Warning Cards", "Appreciation Cards", "Leaves", "Performance"};

    private Context context;
    private boolean classTeacher;
    private OnOptionSelectedListener listener;

    public ClassTimetableDialog() {
    }

    public ClassTimetableDialog(Context context, boolean classTeacher, OnOptionSelectedListener listener) {
        this.context = context;
        this.classTeacher = classTeacher;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the attached context when the dialog was recreated without one.
        Context ctx = context != null ? context : requireContext();
        List<String> titles = new ArrayList<>();
        // Kept parallel to titles, mapping each shown row to its id once ids 6 and 9 are skipped.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < OPTIONS.length; i++) {
            int id = i + 1;
            // For a teacher who is not the class teacher, eight rows remain: row 5 is Warning
            // Cards, so a tap there reports 7, and the last row reports 10.
            if (classTeacher || (id != 6 && id != 9)) {
                titles.add(OPTIONS[i]);
                ids.add(id);
            }
        }
        return new AlertDialog.Builder(ctx).setItems(titles.toArray(new String[0]), (dialog, which) -> {
            if (listener != null) {
                listener.onOptionSelected(ids.get(which));
            }
        }).create();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int id);
    }
}
