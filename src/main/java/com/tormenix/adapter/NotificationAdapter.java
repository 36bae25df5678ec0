/*
 * Keeps a growing list of notifications that the screen appends to and redraws on demand. addItems
 * and updateItem change the list without notifying, so callers follow them with refresh; clear
 * both empties and redraws. A row tap reports the item and its current adapter position to
 * OnNotificationClickListener.
 */
package com.tormenix.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per notification: its title (bold while unread), message and date; a tap goes to the
 * listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final ArrayList<NotificationItem> items = new ArrayList<>();
    private final OnNotificationClickListener listener;

    public NotificationAdapter(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<NotificationItem> notifications) {
        // Appends after any items already held; duplicates are not filtered.
        items.addAll(notifications);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Puts this item in the place of the row with its id.
     */
    public void updateItem(NotificationItem item) {
        // Scans the whole list and replaces every row with a matching id, not just the first;
        // nothing changes if no id matches, and the redraw is left to refresh.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.mTxtTitle.setText(item.getTitle());
        // The style is set on every bind, since a recycled holder may still carry bold from an
        // unread item.
        holder.mTxtTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.mTxtMessage.setText(item.getMessage());
        holder.mTxtDate.setText(item.getDate());
        // A row tap always reports isAccept as false; the position is read at tap time and is -1
        // if the row has left the adapter.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, item, holder.getAdapterPosition(), false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTitle;
        final TextView mTxtMessage;
        final TextView mTxtDate;

        ViewHolder(View view) {
            super(view);
            mTxtTitle = view.findViewById(R.id.txtTitle);
            mTxtMessage = view.findViewById(R.id.txtMessage);
            mTxtDate = view.findViewById(R.id.txtDate);
        }
    }

    public interface OnNotificationClickListener {
        void onItemClick(View view, NotificationItem item, int position, boolean isAccept);
    }
}
