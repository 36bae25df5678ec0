/*
 * Shows a JSON array of subject objects as rows and hands the tapped object to
 * OnSubjectClickListener. setItems swaps the whole array and redraws at once.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;

/**
 * One row per subject (SubjectId, SubjectName), each opening what the listener does with it.
 */
public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {

    private JsonArray subjects = new JsonArray();
    private final OnSubjectClickListener listener;

    public SubjectListAdapter(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    public void setItems(JsonArray items) {
        // The array is kept, not copied, so changes made to it later show on the next redraw.
        subjects = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject item = subjects.get(position).getAsJsonObject();
        // Each element must be a JSON object carrying a SubjectName.
        holder.mTxtSubject.setText(item.get("SubjectName").getAsString());
        // The whole JSON object is passed, so the listener reads SubjectId or any other field from
        // it.
        holder.itemView.setOnClickListener(view -> listener.onSubjectClick(item));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtSubject;

        ViewHolder(View view) {
            super(view);
            mTxtSubject = view.findViewById(R.id.txtSubject);
        }
    }

    public interface OnSubjectClickListener {
        void onSubjectClick(JsonObject subject);
    }
}
