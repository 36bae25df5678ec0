/*
 * Loads a seen-by list from one of two endpoints, chosen by the CALL_FROM extra, and shows it in a
 * RecyclerView through SeenAdapter. onCreate sets up the views and then sends the request once.
 * The answer's SeenList array is handed straight to a new adapter, which reads each user's Name
 * and SeenOn at bind time. The no-record panel is shown only when that array is empty.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

import retrofit2.Call;

/**
 * Who has seen a video (CALL_FROM "Video") or a notice (any other CALL_FROM): one row per user,
 * with the time it was seen.
 */
public class NoticeSeenActivity extends BaseActivity {

    /**
     * Set in onCreate before loadSeenList runs, so the answer callback can attach its adapter
     * here.
     */
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Seen By");
        }
        // The header bar is made visible, and the empty text is set for the no-record panel that
        // the callback toggles.
        findViewById(R.id.headerbar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.empty_text)).setText("Not seen yet.");
        mRecyclerView = findViewById(R.id.recyclerPreviousWork);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadSeenList();
    }

    /**
     * Both requests carry DbCon and the ID extra; an ID missing from the intent is sent as -1.
     */
    private void loadSeenList() {
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        Call<JsonObject> call;
        // Calling equalsIgnoreCase on the literal means a missing CALL_FROM falls to the notice
        // branch, and "video" in any case counts as a video.
        if ("Video".equalsIgnoreCase(getIntent().getStringExtra("TormeNix.intent.extra.CALL_FROM"))) {
            params.addProperty("VideoId", getIntent().getIntExtra("TormeNix.intent.extra.ID", -1));
            // Only the video request sends ClassId, which is also -1 when the extra is absent.
            params.addProperty("ClassId", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
            call = ApiClient.getInstance(this).getApiService().videoSeenList(AppUtils.getAuthToken(this), params);
        } else {
            params.addProperty("NoticeId", getIntent().getIntExtra("TormeNix.intent.extra.ID", -1));
            call = ApiClient.getInstance(this).getApiService().noticeSeenList(AppUtils.getAuthToken(this), params);
        }
        // On an answer, a new adapter replaces any earlier one; for example, an empty SeenList
        // gives zero rows and shows the "Not seen yet." panel.
        ApiCall.send(this, call, answer -> {
            JsonArray seenList = answer.getAsJsonArray("SeenList");
            mRecyclerView.setAdapter(new SeenAdapter(seenList));
            findViewById(R.id.relative_no_record).setVisibility(seenList.size() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * One row per user: the name, and when the user saw it.
     */
    private static class SeenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Kept by reference; rows are read from it only when they are bound.
         */
        private final JsonArray seenList;

        SeenAdapter(JsonArray seenList) {
            this.seenList = seenList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform two-line row; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each element must be an object with string Name and SeenOn; position 0 puts the
            // first user's name in text1 and their seen time in text2.
            JsonObject seen = seenList.get(position).getAsJsonObject();
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(seen.get("Name").getAsString());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(seen.get("SeenOn").getAsString());
        }

        @Override
        public int getItemCount() {
            // The row count follows the array size exactly, so no placeholder rows are ever added.
            return seenList.size();
        }
    }
}
