/*
 * Fills a grid with the files submitted for a work item: each cell is either a network thumbnail
 * or a fixed PDF icon. A tap reports the file and its current adapter position. The list is
 * replaced as a whole through setItems, and getItem lets the screen read a file back by position.
 * Thumbnails are loaded with Glide from a URL built with the base URL and school id, which are
 * read from PrefUtils on every bind.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormenix.R;
import com.tormenix.model.SubmittedImage;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the files submitted for a work item: a thumbnail of each image, loaded from the
 * server's WorkSubmitImages folder, and a PDF tile for each PDF.
 */
public class WorkImagesAdapter extends RecyclerView.Adapter<WorkImagesAdapter.ViewHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    private final List<SubmittedImage> items = new ArrayList<>();

    public WorkImagesAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the cells with these files.
     */
    public void setItems(List<SubmittedImage> images) {
        // Replaces rather than appends; the caller's list is copied, not kept.
        items.clear();
        items.addAll(images);
    }

    public SubmittedImage getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubmittedImage item = items.get(position);
        // Any type containing "pdf", such as "application/pdf", takes the icon branch; the type
        // must not be null.
        if (item.getType().contains("pdf")) {
            // A recycled cell may still have an image request in flight; clearing it stops that
            // load from later replacing the PDF icon.
            Glide.with(context).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.ic_pdf);
        } else {
            // The path is joined with no separator after the base URL, so a file "a.jpg" of school
            // 7 becomes the base URL followed by "WorkSubmitImages/7/a.jpg". The placeholder shows
            // until the load ends.
            Glide.with(context).load(PrefUtils.getBaseUrl(context) + "WorkSubmitImages/" + PrefUtils.getSchoolId(context) + "/" + item.getName())
                    .placeholder(R.drawable.gallery_info).into(holder.mImage);
        }
        // The position is read at tap time, so it follows moves since binding; it is -1
        // (NO_POSITION) if the item has been removed.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;

        ViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.imgWork);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SubmittedImage item, int position);
    }
}
