/*
 * Binds DayItems to item_day cells showing each day's short name and date. The adapter keeps no
 * selection of its own: a cell is marked when its item's date equals that item's selectedDay.
 * Moving the mark therefore needs items with an updated selectedDay passed to setItems. Taps go to
 * the listener with the tapped item.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.DayItem;
import com.tormenix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A week strip: one cell per day with its short name and day of month; the selected day is marked.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    private final Context context;
    private final OnDayClickListener listener;
    /**
     * The adapter's own list: setItems copies the given items into it, so later changes to the
     * caller's list do not show until setItems runs again.
     */
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDayClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<DayItem> days) {
        items.clear();
        items.addAll(days);
        // The whole strip is redrawn after each replacement.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayItem item = items.get(position);
        holder.mTxtDay.setText(item.day);
        holder.mTxtDate.setText(item.date);
        // A cell counts as selected when its date string equals its selectedDay; both branches set
        // text and background colours, so a recycled cell never keeps an old mark.
        boolean selected = item.date.equals(item.selectedDay);
        holder.mTxtDate.setTextColor(AppUtils.getColor(context, selected ? R.color.white : R.color.theme_primary_dark));
        holder.mTxtDate.setBackgroundColor(selected ? AppUtils.getColor(context, R.color.theme_primary) : Color.TRANSPARENT);
        // The position is read when the tap happens, not when the cell is bound, so it stays right
        // after items move; it is -1 for a cell no longer in the adapter.
        holder.itemView.setOnClickListener(view -> listener.onDayClick(view, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtDay;
        final TextView mTxtDate;

        ViewHolder(View view) {
            super(view);
            mTxtDay = view.findViewById(R.id.txtDay);
            mTxtDate = view.findViewById(R.id.txtDate);
        }
    }

    public interface OnDayClickListener {
        void onDayClick(View itemView, DayItem item, int position);
    }
}
