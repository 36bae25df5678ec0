/*
 * Shows students with warnings in a RecyclerView, one row each with name, class, a photo loaded by
 * Glide, an optional checkbox and a strip of tinted circles labelled with each warning card color
 * and its count. bindItem fills a recycled ViewHolder and stores the row position as a tag on the
 * row, the color strip and the checkbox. The holder's single click handler reads that tag back to
 * pick the StudentWarning it passes to the listener. Tapping the photo opens ImageSlideActivtiy
 * with that one image. addItems appends and clearItems empties the list, and both redraw every
 * row.
 */
package com.tormenix.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tormenix.R;
import com.tormenix.model.StudentWarning;
import com.tormenix.ui.ImageSlideActivtiy;
import com.tormenix.ui.widget.CircleImageView;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentWarningListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. The positions given to bindItem and stored in the view tags are indexes into
     * it.
     */
    private final List<StudentWarning> items = new ArrayList<>();
    private final OnWarningItemClickListener listener;
    private StudentCardColorAdapter cardColorAdapter;
    /**
     * Read by each ViewHolder when it is created, to show or hide its checkbox.
     */
    private boolean showCheckBox = false;

    public StudentWarningListAdapter(boolean showCheckBox, OnWarningItemClickListener listener) {
        this.showCheckBox = showCheckBox;
        this.listener = listener;
    }

    /**
     * The tags must be reset on every bind because holders are recycled. The click handler uses
     * the tag to find the item, so a stale tag would report another student.
     */
    public void bindItem(ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.tag_view_position, position);
        holder.layoutWCardColor.setTag(R.id.tag_view_position, position);
        holder.chkStudent.setTag(R.id.tag_view_position, position);

        StudentWarning item = this.items.get(position);
        holder.mTxtStudentName.setText(item.getStudentName());
        holder.mTxtClassName.setText(item.getClassName());
        holder.mTxtClassName.setVisibility(View.VISIBLE);
        // Unchecked on every bind so that a recycled row does not carry the check state of the
        // student it showed before.
        holder.chkStudent.setChecked(false);
        if (!TextUtils.isEmpty(item.getPhoto())) {
            // The path is base URL + "Pics/" + image folder + "/" + photo. For example, base B,
            // folder F and photo p.jpg give B + "Pics/F/p.jpg".
            String studentImagePath = PrefUtils.getBaseUrl(holder.imgKid.getContext()) + "Pics/" + PrefUtils.getImageFolder(holder.imgKid.getContext()) + "/" + item.getPhoto();
            Glide.with(holder.imgKid.getContext()).load(studentImagePath).placeholder(R.drawable.person_image_empty).into(holder.imgKid);

            // The item is looked up by the holder's current adapter position at tap time, not by
            // the position it was bound at, so the tap follows rows that moved after binding.
            holder.imgKid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No position while the row is being removed or changed: the tap is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ArrayList<String> images = new ArrayList<>();
                    // A one-element list. The position extra 0 below selects this image.
                    images.add(PrefUtils.getBaseUrl(holder.imgKid.getContext()) + "Pics/" + PrefUtils.getImageFolder(holder.imgKid.getContext()) + "/" + items.get(holder.getAdapterPosition()).getPhoto());
                    holder.imgKid.getContext().startActivity(new Intent(holder.imgKid.getContext(), ImageSlideActivtiy.class)
                            .putStringArrayListExtra("TormeNix.intent.extra.IMAGES", images)
                            .putExtra("TormeNix.intent.extra.is_event", true)
                            .putExtra(AppUtils.EXTRA_POSITION, 0));
                }
            });
        } else {
            holder.imgKid.setImageResource(R.drawable.person_image_empty);
            // The listener is removed so that a recycled row without a photo does not open the
            // photo of the student it showed before.
            holder.imgKid.setOnClickListener(null);
        }
        // A recycled row still holds the circles of its previous student. Without this they would
        // pile up with each bind.
        holder.layoutWCardColor.removeAllViews();
        // One tinted circle with its label per warning card color
        for (int i = 0; i < item.getCardColors().size(); i++) {
            View childView = LayoutInflater.from(holder.layoutWCardColor.getContext()).inflate(R.layout.adapter_student_ward_color, null, false);
            TextView txtColor = childView.findViewById(R.id.txtColor);
            TextView txtColorCount = childView.findViewById(R.id.txtColorCount);
            // newDrawable().mutate() gives this circle its own drawable state. Otherwise drawables
            // from the same resource share state, and every circle could take the last color set.
            Drawable wrappedDrawable = ContextCompat.getDrawable(txtColor.getContext(), R.drawable.circle_bg).getConstantState().newDrawable().mutate();
            // Color.parseColor expects a code such as "#FF0000" and throws
            // IllegalArgumentException on one it cannot parse. MULTIPLY tints the circle with that
            // color.
            wrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(item.getCardColors().get(i).getColorCode()), PorterDuff.Mode.MULTIPLY));
            txtColor.setBackground(wrappedDrawable);
            // A card named Red with count 2 reads "Red(2)".
            txtColorCount.setText(item.getCardColors().get(i).getName() + "(" + item.getCardColors().get(i).getCount() + ")");
            holder.layoutWCardColor.addView(childView);
        }
    }

    public void addItems(ArrayList<StudentWarning> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself. Passing the
     * parent still applies the row's layout params.
     */
    public StudentWarningListAdapter.ViewHolder newViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_warning_list, parent, false);
        return new StudentWarningListAdapter.ViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder is the only source of holders here.
        bindItem((ViewHolder) holder, position);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Receives the tapped view (row, color strip or checkbox) and the StudentWarning at that
     * view's position tag.
     */
    public interface OnWarningItemClickListener {
        void onItemClick(View view, StudentWarning warning);
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's listener, items and
     * showCheckBox.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_student_name)
        TextView mTxtStudentName;
        @BindView(R.id.txt_class_name)
        TextView mTxtClassName;
        @BindView(R.id.imgKid)
        CircleImageView imgKid;
        @BindView(R.id.horizontalScroll)
        HorizontalScrollView mHozScroll;
        @BindView(R.id.layoutWCardColor)
        LinearLayout layoutWCardColor;
        @BindView(R.id.checkStudent)
        CheckBox chkStudent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            cardColorAdapter = new StudentCardColorAdapter();
            // Visibility is fixed when the holder is created and is not changed by binding.
            chkStudent.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            layoutWCardColor.setOnClickListener(this);
            chkStudent.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * One handler serves the row, the color strip and the checkbox. The empty checkStudent
         * case falls through to default, so every one of these views reaches the listener, and the
         * caller tells them apart by the view.
         */
        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.checkStudent:

                default:
                    break;
            }
            // The position tag written by the last bindItem selects the item handed to the
            // listener.
            listener.onItemClick(view, items.get((Integer) view.getTag(R.id.tag_view_position)));
        }
    }
}
