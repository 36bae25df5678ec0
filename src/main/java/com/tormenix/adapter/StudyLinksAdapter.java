/*
 * Lists study links in a RecyclerView by their HTML-rendered title, with a copy icon and a menu
 * icon. The menu icon is shown only for the user types stored in preferences that the bind checks.
 * bindItem tags the row and both icons with the position, and the holder's one click handler reads
 * that tag to give the listener the view, the StudyLink and the position. removeLink drops one
 * link and rebinds the rows below it, while addLinks and clearLinks redraw the whole list.
 */
package com.tormenix.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormenix.R;
import com.tormenix.model.StudyLink;
import com.tormenix.ui.StudyLinksActivity;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * StudyLinks Adapter, Used to populate recyclerview.
 *
 * @see StudyLink
 */
public class StudyLinksAdapter extends RecyclerView.Adapter {

    private final List<StudyLink> links = new ArrayList<>();

    private final OnLinkClickListener listener;

    public StudyLinksAdapter(StudyLinksActivity context, OnLinkClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(ViewHolder holder, int position) {

        // Row, copy and menu icons are all tagged, because the click handler reads the position
        // from whichever of them was tapped.
        holder.itemView.setTag(R.id.tag_view_position, position);

        StudyLink link = this.links.get(position);

        holder.mImgMenu.setTag(R.id.tag_view_position, position);
        holder.mImgCopy.setTag(R.id.tag_view_position, position);

        // Html.fromHtml renders markup in the title, so "<b>Maths</b>" shows as bold text.
        holder.title.setText(Html.fromHtml(link.getTitle()));

        // The menu is only shown to these user types
        if (PrefUtils.getUserType(holder.mImgMenu.getContext()) == 1 ||
                PrefUtils.getUserType(holder.mImgMenu.getContext()) == 10
                || PrefUtils.getUserType(holder.mImgMenu.getContext()) == 9
                || PrefUtils.getUserType(holder.mImgMenu.getContext()) == 3) {
            // The user type is read again for each comparison on every bind. Users of type 1, 3, 9
            // or 10 see the menu.
            holder.mImgMenu.setVisibility(View.VISIBLE);
        } else {
            holder.mImgMenu.setVisibility(View.GONE);
        }
    }

    /**
     * indexOf matches by equals. For a link not in the list it returns -1, and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLink(StudyLink link) {
        int indexOf = links.indexOf(link);
        this.links.remove(indexOf);
        // For example, removing index 1 of 5 leaves 4 links. The range then covers indexes 1 to 3,
        // so those rows rebind and get tags matching their new positions.
        notifyItemRemoved(indexOf);
        // the rows below move up: their position tags are set again
        notifyItemRangeChanged(indexOf, links.size() - indexOf);
    }

    /**
     * Appends and redraws every row. Existing rows keep their positions.
     */
    public void addLinks(List<StudyLink> links) {
        this.links.addAll(links);
        notifyDataSetChanged();
    }

    public ViewHolder newViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_links_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void clearLinks() {
        this.links.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.links == null ? 0 : this.links.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txtTitle)
        TextView title;
        @BindView(R.id.imgCopy)
        ImageView mImgCopy;
        @BindView(R.id.imgMenu)
        ImageView mImgMenu;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mImgMenu.setOnClickListener(this);
            mImgCopy.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * One handler serves the row, the copy icon and the menu icon. The empty imgCopy case
         * falls through, so every view reaches the listener, which tells them apart by the view.
         */
        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            // The position sent to the listener, read from the tag, or -1 when the view carries
            // none.
            int id = -1;
            if (view.getTag(R.id.tag_view_position) != null) {
                id = (Integer) view.getTag(R.id.tag_view_position);
            }
            switch (view.getId()) {
                case R.id.imgCopy:

                default:
                    break;
            }
            listener.onItemClick(view, links.get((Integer) view.getTag(R.id.tag_view_position)), id);
        }
    }

    /**
     * position is the clicked row's, as read from its tag.
     */
    public interface OnLinkClickListener {
        void onItemClick(View view, StudyLink link, int position);
    }
}
