/*
 * Shows event pictures for one student or teacher as a three-column grid and passes the whole list
 * to ImageSlideActivtiy when a picture is tapped. The adapter reads imageUrls, which starts empty
 * and is refilled only when getEventParticipantDetails answers. Each Pictures row's Pic is
 * appended to the base URL, "EventImages/" and the school code; then the adapter is told to redraw
 * and the no-record view is toggled.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TextRowAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

import base.ui.activity.BaseActivity;

/**
 * The pictures of the events a student or a teacher took part in (extra_entity_for, ID), as a
 * grid; a tap shows them full screen from that picture on.
 */
public class GalleryActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    View mLayoutNoRecord;

    /**
     * Shared by the adapter and the request callback. It must be refilled before
     * notifyDataSetChanged, because the adapter reads its size and items directly from this list.
     */
    final ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutNoRecord = findViewById(R.id.relative_no_record);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Gallery - " + getIntent().getStringExtra("TormeNix.intent.extra.name"));
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each cell's height is a third of the grid's width, so with three columns the
                // cells come out about square; a 1080px-wide grid gives 360px rows.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(4, 4, 4, 4);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Glide is tied to this activity, so loads in progress stop when the activity is
                // destroyed.
                Glide.with(GalleryActivity.this).load(imageUrls.get(position)).into((ImageView) holder.itemView);
                // The position is read with getAdapterPosition when the click happens, not
                // captured at bind time, so the viewer opens on the picture the tapped cell
                // currently shows.
                holder.itemView.setOnClickListener(view -> startActivity(new Intent(GalleryActivity.this, ImageSlideActivtiy.class)
                        .putStringArrayListExtra("TormeNix.intent.extra.IMAGES", imageUrls)
                        .putExtra(AppUtils.EXTRA_POSITION, holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return imageUrls.size();
            }
        });

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("Entity", getIntent().getStringExtra("extra_entity_for"));
        // If the ID extra is missing, EntityId is sent as 0.
        body.addProperty("EntityId", getIntent().getIntExtra("TormeNix.intent.extra.ID", 0));
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getEventParticipantDetails(AppUtils.getAuthToken(this), body), answer -> {
            // Clearing the list first keeps a repeated answer from doubling the grid.
            imageUrls.clear();
            for (JsonObject picture : TextRowAdapter.rowsOf(answer, "Pictures")) {
                imageUrls.add(PrefUtils.getBaseUrl(this) + "EventImages/" + PrefUtils.getSchoolCode(this) + "/" + picture.get("Pic").getAsString());
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // An empty or absent set of Pictures shows the no-record view instead of a blank grid.
            mLayoutNoRecord.setVisibility(imageUrls.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
