/*
 * Shows a teacher's periods and reports taps on each row's menu icon to OnEntryClickListener.
 * setItems and clear change the list without redrawing, so callers follow them with refresh.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.TimeTableEntry;

import java.util.ArrayList;

/**
 * One row per period of a teacher's day: the time, the class and the subject; its menu button
 * goes to the listener.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    private final ArrayList<TimeTableEntry> entries = new ArrayList<>();
    private final OnEntryClickListener listener;

    public TimetableAdapter(OnEntryClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        entries.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<TimeTableEntry> items) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows.
        entries.clear();
        entries.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeTableEntry entry = entries.get(position);
        // Start and end are joined as "start - end": 09:00 and 09:45 give "09:00 - 09:45".
        holder.mTxtTime.setText(entry.getStartTime() + " - " + entry.getEndTime());
        holder.mTxtClass.setText(entry.getClassName());
        holder.mTxtSubject.setText(entry.getSubjectName());
        // Only the menu icon takes taps; the position is read at tap time and is -1 if the row has
        // left the adapter.
        holder.mImgMenu.setOnClickListener(view -> listener.onEntryClick(view, entry, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTime;
        final TextView mTxtClass;
        final TextView mTxtSubject;
        final View mImgMenu;

        ViewHolder(View view) {
            super(view);
            mTxtTime = view.findViewById(R.id.txtTime);
            mTxtClass = view.findViewById(R.id.txtClass);
            mTxtSubject = view.findViewById(R.id.txtSubject);
            mImgMenu = view.findViewById(R.id.img_menu);
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, TimeTableEntry entry, int position);
    }
}
