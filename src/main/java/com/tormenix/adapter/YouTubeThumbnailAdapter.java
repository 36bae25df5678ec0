/*
 * Lists videos as rows of title and chapter, with seen-by and delete icons shown only to certain
 * user types read from PrefUtils. One listener receives taps from the thumbnail, the play mark and
 * both icons, and tells them apart by the view it is given. The list is replaced through setItems
 * or emptied through clear, and both redraw every row; removeItem drops one entry by index.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.VideoItem;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

/**
 * One row per video: its title and chapter, a play mark, and for staff the seen-by and delete
 * icons. A tap on any of them reports the tapped view.
 */
public class YouTubeThumbnailAdapter extends RecyclerView.Adapter<YouTubeThumbnailAdapter.ViewHolder> {

    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private final Context context;
    private final OnVideoClickListener listener;

    public YouTubeThumbnailAdapter(Context context, OnVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Empties the list and redraws, leaving no rows.
     */
    public void clear() {
        videos.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows these videos; the adapter keeps its own copy of the list.
     */
    public void setItems(ArrayList<VideoItem> items) {
        videos.clear();
        videos.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Shifts later items down one index; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        videos.remove(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youtube_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.mTxtTitle.setText(item.getTitle());
        holder.mTxtChapter.setText(item.getChapter());
        // the same user types that manage study links
        int userType = PrefUtils.getUserType(context);
        // Types 1, 3, 9 and 10 see both icons; every other type, e.g. 2, gets GONE, which also
        // frees their space in the row.
        int staff = userType == 1 || userType == 3 || userType == 9 || userType == 10 ? View.VISIBLE : View.GONE;
        holder.mImgEye.setVisibility(staff);
        holder.mImgDelete.setVisibility(staff);
        // All four views share one handler; the listener distinguishes them by the tapped view,
        // and icons that are GONE can't be tapped.
        for (View view : new View[]{holder.mImgThumbnail, holder.mImgPlay, holder.mImgEye, holder.mImgDelete}) {
            // The position is read when tapped, so a row that moved since binding reports its
            // current index, or -1 once it has been removed.
            view.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImgThumbnail;
        final ImageView mImgPlay;
        final ImageView mImgEye;
        final ImageView mImgDelete;
        final TextView mTxtTitle;
        final TextView mTxtChapter;

        ViewHolder(View view) {
            super(view);
            mImgThumbnail = view.findViewById(R.id.youtube_thumbnail_image);
            mImgPlay = view.findViewById(R.id.image_play);
            mImgEye = view.findViewById(R.id.imgEye);
            mImgDelete = view.findViewById(R.id.imgDelete);
            mTxtTitle = view.findViewById(R.id.txtTitle);
            mTxtChapter = view.findViewById(R.id.txtChapter);
        }
    }

    public interface OnVideoClickListener {
        void onItemClick(View view, VideoItem item, int position);
    }
}
