/*
 * Shows syllabus items in a RecyclerView as a name followed by a count in brackets, with the count
 * left out when it is zero. bindItem tags each row with its position, and the holder's click
 * handler reads that tag back to pass the listener the view, the SyllabusItem and the position.
 * addItems only appends and redraws, and the adapter offers no removal.
 */
package com.tormenix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormenix.R;
import com.tormenix.model.SyllabusItem;

import java.util.ArrayList;
import java.util.List;

public class SyllabusCoveredAdapter extends RecyclerView.Adapter {

    private final OnSyllabusClickListener listener;
    /**
     * Backing list. The row position tags index into it.
     */
    private final List<SyllabusItem> items;

    public SyllabusCoveredAdapter(OnSyllabusClickListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * The count is stored as text and parsed on every bind.
     */
    @SuppressLint("SetTextI18n")
    public void bindItem(SyllabusCoveredAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setTag(R.id.tag_view_position, position);
        SyllabusItem item = this.items.get(position);
        // A count of "0" shows only the name, and "3" shows "Name (3)". A count that is not a
        // number throws NumberFormatException here.
        if (Integer.parseInt(item.getCount()) == 0) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText(item.getName() + " (" + item.getCount() + ")");
        }
    }

    /**
     * Appends to the list and redraws every row.
     */
    public void addItems(List<SyllabusItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public SyllabusCoveredAdapter.ViewHolder newViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_covered_items, parent, false);
        return new SyllabusCoveredAdapter.ViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * position is the clicked row's, or -1 when no tag was found.
     */
    public interface OnSyllabusClickListener {
        void onItemClick(View view, SyllabusItem item, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_syllabus_title)
        TextView name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            // Stays -1 when the view carries no position tag. Otherwise it is the position stored
            // by bindItem.
            int id = -1;
            if (view.getTag(R.id.tag_view_position) != null) {
                id = (int) view.getTag(R.id.tag_view_position);
            }
            // The tag that bindItem stored on the row selects the item.
            listener.onItemClick(view, items.get((Integer) view.getTag(R.id.tag_view_position)), id);
        }
    }
}
