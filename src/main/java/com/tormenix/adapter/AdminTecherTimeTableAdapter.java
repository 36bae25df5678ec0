/*
 * Shows one row per TimeTableEntry and sends every tap to a single OnItemActionListener with an
 * action id. Taps on the row and on its work, syllabus and category views send id 0. Items of the
 * overflow menu, built fresh on each tap of the dot, send ids from 1 upward. The clearItems and
 * addItems methods only change the list of entries.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.TimeTableEntry;

import java.util.ArrayList;

/**
 * One row per period: time, subject and teacher, with the work and syllabus buttons, the period's
 * options and an overflow menu of the teacher's screens (ids 1 to 8).
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    /**
     * The item at index i gets menu id and order i + 1, so "Leaves", at index 5, reports id 6.
     */
    private static final String[] MENU = {"Notices", "Gallery", "Planner", "Attendance", "Warning Cards", "Leaves", "Performance", "Appreciation Cards"};

    private final ArrayList<TimeTableEntry> entries = new ArrayList<>();
    private final OnItemActionListener listener;

    public AdminTecherTimeTableAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        entries.clear();
    }

    public void addItems(ArrayList<TimeTableEntry> items) {
        entries.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeTableEntry entry = entries.get(position);
        holder.mTxtTime.setText(entry.getTime());
        holder.mTxtSubject.setText(entry.getSubjectName());
        holder.mTxtTeacher.setText(entry.getTeacherName());
        // All four views report id 0, so the listener can tell them apart only by the view it
        // receives.
        for (View view : new View[]{holder.itemView, holder.itemView.findViewById(R.id.btn_homework),
                holder.itemView.findViewById(R.id.btn_syllabus), holder.itemView.findViewById(R.id.img_category)}) {
            view.setOnClickListener(v -> listener.onItemAction(v, entry, 0));
        }
        View dot = holder.itemView.findViewById(R.id.btn_dot);
        dot.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            for (int i = 0; i < MENU.length; i++) {
                menu.getMenu().add(Menu.NONE, i + 1, i + 1, MENU[i]);
            }
            menu.setOnMenuItemClickListener((MenuItem item) -> {
                // The dot view is passed, not the menu item, and the chosen entry's number comes
                // from getItemId.
                listener.onItemAction(dot, entry, item.getItemId());
                return true;
            });
            menu.show();
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTime;
        final TextView mTxtSubject;
        final TextView mTxtTeacher;

        ViewHolder(View view) {
            super(view);
            mTxtTime = view.findViewById(R.id.txtTime);
            mTxtSubject = view.findViewById(R.id.txtSubject);
            mTxtTeacher = view.findViewById(R.id.txtTeacher);
        }
    }

    public interface OnItemActionListener {
        void onItemAction(View view, TimeTableEntry entry, int id);
    }
}
