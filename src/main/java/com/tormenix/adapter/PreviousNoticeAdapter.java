/*
 * Lists notices added page by page and reports the tapped one to OnItemClickListener with its
 * current adapter position. addNotices and clear change the list without notifying; refresh is the
 * call that redraws.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.Notice;

import java.util.ArrayList;

/**
 * One row per notice: its title, type and date, and whom it was sent to.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    private final ArrayList<Notice> notices = new ArrayList<>();
    private final Context context;
    private final OnItemClickListener listener;

    public PreviousNoticeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        notices.clear();
    }

    public void addNotices(ArrayList<Notice> items) {
        // Appends after the notices already held, so a later page follows the earlier ones.
        notices.addAll(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_previous_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notice notice = notices.get(position);
        holder.mTxtTitle.setText(notice.getTitle());
        // Double quotes anywhere in the date are removed before it is shown, and two spaces
        // separate the type from the date; the date must not be null.
        holder.mTxtType.setText(notice.getType() + "  " + notice.getDate().replace("\"", ""));
        holder.mTxtDetail.setText(notice.getEntityFor());
        // The position is read at tap time, so it is the row's current place, or -1 once the row
        // has left the adapter.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, notice, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTitle;
        final TextView mTxtType;
        final TextView mTxtDetail;

        ViewHolder(View view) {
            super(view);
            mTxtTitle = view.findViewById(R.id.txtTitle);
            mTxtType = view.findViewById(R.id.txtType);
            mTxtDetail = view.findViewById(R.id.txtDetail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Notice notice, int pos);
    }
}
