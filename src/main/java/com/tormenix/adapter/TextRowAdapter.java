package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per item of a list answer: a bold title and a line of detail, both given by the screen
 * for each item. A tap on the row is handed to the screen.
 */
public class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {

    private final ArrayList<T> items = new ArrayList<>();
    private final RowTexts<T> rowTexts;
    private final OnRowClickListener<T> listener;

    public TextRowAdapter(RowTexts<T> rowTexts, OnRowClickListener<T> listener) {
        this.rowTexts = rowTexts;
        this.listener = listener;
    }

    /**
     * Replaces the rows with these items.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * The objects of the answer's array under key; none when the answer has no such array.
     */
    public static List<JsonObject> rowsOf(JsonObject answer, String key) {
        List<JsonObject> rows = new ArrayList<>();
        if (answer.has(key) && answer.get(key).isJsonArray()) {
            for (JsonElement row : answer.getAsJsonArray(key)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        holder.mTxtTitle.setText(rowTexts.title(item));
        String detail = rowTexts.detail(item);
        holder.mTxtDetail.setText(detail);
        holder.mTxtDetail.setVisibility(detail == null || detail.isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(listener == null ? null : view -> listener.onRowClick(view, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtTitle;
        final TextView mTxtDetail;

        ViewHolder(View view) {
            super(view);
            mTxtTitle = view.findViewById(R.id.txtTitle);
            mTxtDetail = view.findViewById(R.id.txtDetail);
        }
    }

    /** The two texts of an item's row. */
    public interface RowTexts<T> {
        String title(T item);

        String detail(T item);
    }

    public interface OnRowClickListener<T> {
        void onRowClick(View view, T item);
    }
}
