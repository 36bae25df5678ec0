/*
 * Holds its own copy of the teachers and shows them in rows, handing the tapped teacher to
 * OnTeacherClickListener. setItems redraws the list itself, while clear only empties it and leaves
 * the notify to the caller.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.FreeTeacher;

import java.util.ArrayList;

/**
 * One row per free teacher: the name and the periods he or she is free in.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    private final ArrayList<FreeTeacher> teachers = new ArrayList<>();
    private final OnTeacherClickListener listener;

    public FreeTeacherAdapter(OnTeacherClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Does not notify the RecyclerView; the caller must call notifyDataSetChanged or setItems
        // afterwards.
        teachers.clear();
    }

    /**
     * Replaces the rows with these teachers.
     */
    public void setItems(ArrayList<FreeTeacher> items) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows.
        teachers.clear();
        teachers.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FreeTeacher teacher = teachers.get(position);
        holder.mTxtName.setText(teacher.getTeacherName());
        holder.mTxtPeriods.setText(teacher.getFreePeriods());
        // The teacher captured at bind is passed, so the listener gets the item without looking up
        // a position.
        holder.itemView.setOnClickListener(view -> listener.onTeacherClick(view, teacher));
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtName;
        final TextView mTxtPeriods;

        ViewHolder(View view) {
            super(view);
            mTxtName = view.findViewById(R.id.txtName);
            mTxtPeriods = view.findViewById(R.id.txtPeriods);
        }
    }

    public interface OnTeacherClickListener {
        void onTeacherClick(View view, FreeTeacher item);
    }
}
