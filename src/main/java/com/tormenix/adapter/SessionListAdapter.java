/*
 * Lists sessions and checks the one whose database connection matches the one saved in
 * preferences. A tap reports the session, its bound position and whether it was the checked one;
 * the adapter does not change the saved connection itself.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.SessionItem;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

/**
 * One row per session, the one the app is in checked.
 */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {

    private final ArrayList<SessionItem> sessions = new ArrayList<>();
    private final OnSessionClickListener listener;

    public SessionListAdapter(OnSessionClickListener listener) {
        this.listener = listener;
    }

    public void addItems(ArrayList<SessionItem> items) {
        // Appends without notifying; refresh redraws.
        sessions.addAll(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SessionItem item = sessions.get(position);
        holder.mTxtSession.setText(item.getSessionName());
        // Compared ignoring case with the saved value, which is re-read on each bind, so a redraw
        // after the preference changes moves the check. The item's getDbCon must not be null.
        holder.mTxtSession.setChecked(item.getDbCon().equalsIgnoreCase(PrefUtils.getDbCon(holder.itemView.getContext())));
        // A CheckedTextView does not toggle on tap, so checked is true only when the user picked
        // the session already in use.
        holder.itemView.setOnClickListener(view -> listener.onSessionClick(view, item, position, holder.mTxtSession.isChecked()));
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView mTxtSession;

        ViewHolder(View view) {
            super(view);
            mTxtSession = view.findViewById(R.id.txtSession);
        }
    }

    public interface OnSessionClickListener {
        void onSessionClick(View view, SessionItem item, int pos, boolean checked);
    }
}
