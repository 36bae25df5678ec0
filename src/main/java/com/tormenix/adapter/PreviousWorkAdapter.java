/*
 * Lists homework entries appended in pages and turns each entry's numeric approval status into a
 * label after its subject. addItems and clear do not notify, so the caller redraws after changing
 * the list.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.HomeworkModel;

import java.util.ArrayList;

/**
 * One row per work: its title, type and date, subject, and whether it waits for approval, was
 * approved or not.
 */
public class PreviousWorkAdapter extends RecyclerView.Adapter<PreviousWorkAdapter.ViewHolder> {

    /**
     * Indexed by approval status: 0, 1 and 2 give these labels in this order.
     */
    private static final String[] APPROVAL = {"Pending for approval", "Approved", "Not Approved"};

    private final ArrayList<HomeworkModel> works = new ArrayList<>();
    private final OnItemClickListener listener;

    public PreviousWorkAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        works.clear();
    }

    public void addItems(ArrayList<HomeworkModel> items) {
        works.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previous_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeworkModel work = works.get(position);
        holder.mTxtTitle.setText(work.getTitle());
        // Double quotes anywhere in the date are removed, and two spaces separate type and date.
        holder.mTxtType.setText(work.getType() + "  " + work.getDate().replace("\"", ""));
        int status = work.getApprovalStatus();
        // An out-of-range status shows the subject alone: status 1 with subject Maths gives "Maths
        // Approved", while status 3 or -1 gives "Maths".
        holder.mTxtDetail.setText(work.getSubject() + (status >= 0 && status < APPROVAL.length ? "  " + APPROVAL[status] : ""));
        // The position is read at tap time and is -1 if the row has left the adapter.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, work, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return works.size();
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
        void onItemClick(View view, HomeworkModel work, int position);
    }
}
