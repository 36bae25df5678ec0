/*
 * Shows DiaryRecord entries as checkboxes and reports each tap to OnTopicCheckedListener with the
 * new state. The adapter never writes the choice back into the record, so the listener must set
 * it, or a rebind resets the box from isSelected. Whether a row shows its topic header or its date
 * is decided by flags already on each record.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.DiaryRecord;

import java.util.ArrayList;

/**
 * Syllabus entries to pick: the topic above the first entry of each topic, then each entry with a
 * box ticked when it is picked and, when the caller asks for dates, its last change.
 */
public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.ViewHolder> {

    private final ArrayList<DiaryRecord> items = new ArrayList<>();
    private final OnTopicCheckedListener listener;

    public SelectTopicAdapter(OnTopicCheckedListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // clear and addItems do not notify; refresh is the call that redraws.
        items.clear();
    }

    public void addItems(ArrayList<DiaryRecord> records) {
        items.addAll(records);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiaryRecord record = items.get(position);
        // Header visibility is set on every bind so a recycled holder does not keep the previous
        // row's header.
        holder.mTxtTopic.setVisibility(record.isShowHeader() ? View.VISIBLE : View.GONE);
        holder.mTxtTopic.setText(record.getTopic());
        holder.mChkTopic.setText(record.getTitle());
        holder.mChkTopic.setChecked(record.isSelected());
        // A CheckBox toggles before its click listener runs, so isChecked here is the state after
        // the tap. The position passed is the one bound, not read at tap time.
        holder.mChkTopic.setOnClickListener(view -> listener.onTopicChecked(view, record, position, holder.mChkTopic.isChecked()));
        // The date shows only when the record asks for it and has one; a null date stays hidden
        // even when required.
        holder.mTxtDate.setVisibility(record.isDateRequired() && record.getUpdatedDate() != null ? View.VISIBLE : View.GONE);
        holder.mTxtDate.setText(record.getUpdatedDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTopic;
        final CheckBox mChkTopic;
        final TextView mTxtDate;

        ViewHolder(View view) {
            super(view);
            mTxtTopic = view.findViewById(R.id.txtTopic);
            mChkTopic = view.findViewById(R.id.chkTopic);
            mTxtDate = view.findViewById(R.id.txtDate);
        }
    }

    public interface OnTopicCheckedListener {
        void onTopicChecked(View view, DiaryRecord diary, int position, boolean checked);
    }
}
