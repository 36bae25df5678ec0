/*
 * Turns a period's comma-separated option numbers into a menu of action names and reports the
 * number behind the tapped row to the listener. onCreateDialog parses the options first and then
 * builds the labels from them. It keeps the parsed list so that a click index maps back to the
 * option number, not to a position in NAMES.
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
 * The actions of a timetable period, as many as its options name ("1,2,8"): 1 attendance, 2
 * homework, 3 notices, 4 syllabus, 5 diary, 6 warning cards, 7 appreciation cards, 8 performance.
 * The picked number goes to the listener.
 */
public class TeacherTimetableDialog extends DialogFragment {

    private static final String[] NAMES = {"Attendance", "Homework", "Notices", "Syllabus", "Diary",
            "Warning Cards", "Appreciation Cards", "Performance"};

    private final Context context;
    private final String menuOptions;
    private final OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    public TeacherTimetableDialog(Context context, String menuOptions, OnOptionSelectedListener listener) {
        this.context = context;
        this.menuOptions = menuOptions;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Integer> options = new ArrayList<>();
        for (String option : menuOptions.split(",")) {
            // Trimmed pieces that are not a single digit from 1 to 8 are dropped, so "1, 2,x,9"
            // yields [1, 2]. Duplicates are kept and show twice, and an empty string yields no
            // rows.
            if (option.trim().matches("[1-8]")) {
                options.add(Integer.parseInt(option.trim()));
            }
        }
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            // Option n is labelled NAMES[n - 1], so 8 gives Performance.
            names[i] = NAMES[options.get(i) - 1];
        }
        return new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> listener.onOptionSelected(options.get(which)))
                .create();
    }
}
