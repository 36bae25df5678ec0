/*
 * Shows one cell per ClassInfo, naming the class with its section when it has one. A tap reports
 * the class and the cell's current adapter position to the listener.
 */
package com.tormenix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per class: its name and section; a tap goes to the listener.
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    private final ArrayList<ClassInfo> classes = new ArrayList<>();
    private final OnItemClickListener listener;

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list and redraws every cell.
     */
    public void clearItems() {
        classes.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the cells with these classes.
     */
    public void setItems(List<ClassInfo> items) {
        classes.clear();
        classes.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassInfo item = classes.get(position);
        // A class "8" with section "B" shows "8-B"; with a null or empty section it shows only
        // "8".
        holder.mTxtClass.setText(TextUtils.isEmpty(item.getSection()) ? item.getClassName()
                : item.getClassName() + "-" + item.getSection());
        // The position is read at tap time, so it is the cell's current index, or -1 once the cell
        // has left the adapter.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtClass;

        ViewHolder(View view) {
            super(view);
            mTxtClass = view.findViewById(R.id.txtClass);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ClassInfo item, int position);
    }
}
