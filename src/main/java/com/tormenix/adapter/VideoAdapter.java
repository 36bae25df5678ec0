/*
 * Shows a list of subjects as cells, each labelled with the subject's name. A tap on a cell goes
 * to the listener given at construction, together with that subject and its position. The adapter
 * keeps its own list, filled by setItems, and RecyclerView reads it through getItemCount and
 * onBindViewHolder.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.SubjectVideo;

import java.util.ArrayList;

/**
 * One grid cell per subject; a tap opens the subject's videos or links.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private final ArrayList<SubjectVideo> subjects = new ArrayList<>();
    private final OnVideoClickListener listener;

    public VideoAdapter(OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the cells with these subjects.
     */
    public void setItems(ArrayList<SubjectVideo> items) {
        // Clears first and then copies, so the adapter holds only the new subjects and later
        // changes to the caller's list don't reach it. A null list throws in addAll after the old
        // subjects are already gone.
        subjects.clear();
        subjects.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubjectVideo subject = subjects.get(position);
        holder.mTxtSubject.setText(subject.getSubjectName());
        // The listener gets the position captured at bind time along with the subject object
        // itself.
        holder.itemView.setOnClickListener(view -> listener.onVideoClick(view, subject, position));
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

    public interface OnVideoClickListener {
        void onVideoClick(View view, SubjectVideo subjectVideo, int position);
    }
}
