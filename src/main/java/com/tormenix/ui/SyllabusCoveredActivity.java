/*
 * Requests the subject-wise syllabus summary for one class and lists it, showing the empty view
 * when nothing comes back. Tapping a subject opens the next screen for the same class with that
 * subject's id and name.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.SyllabusCoveredAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.model.SyllabusItem;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The syllabus of a class (extra CLASS_ID) by subject, each with the number of entries covered
 * (SyllabusSummary); a subject opens its syllabus.
 */
public class SyllabusCoveredActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView mTxtEmpty;
    /**
     * Read once in onCreate and used both in the request and in every intent the adapter's taps
     * start.
     */
    private int classId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_syllabus_covered_next_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(R.id.recyclerTest);
        mTxtEmpty = findViewById(android.R.id.empty);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Syllabus");
        // 0 when the extra is missing; it is sent as is.
        classId = getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0);

        // The subject's id goes as SUBJECT and its name as CLASS_NAME, with DATE set to false for
        // the screen it opens.
        SyllabusCoveredAdapter adapter = new SyllabusCoveredAdapter((view, item, position) ->
                startActivity(new Intent(this, SyllabusCoveredNextScreen.class)
                        .putExtra("TormeNix.intent.extra.CLASS_ID", classId)
                        .putExtra("TormeNix.intent.extra.SUBJECT", item.getId())
                        .putExtra("TormeNix.intent.extra.CLASS_NAME", item.getName())
                        .putExtra("TormeNix.intent.extra.DATE", false)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("ClassId", classId);
        // The list is filled only in this callback; until the answer arrives the adapter holds no
        // items.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().syllabusSummary(AppUtils.getAuthToken(this), json), answer -> {
            JsonArray jsonArray = answer.getAsJsonArray("SyllabusSummary");
            ArrayList<SyllabusItem> items = new ArrayList<>();
            // A new Gson is built per element; each entry maps onto one SyllabusItem.
            for (int i = 0; i < jsonArray.size(); i++) {
                items.add(new Gson().fromJson(jsonArray.get(i), SyllabusItem.class));
            }
            adapter.addItems(items);
            // Decided from this answer's items alone: an empty SyllabusSummary array shows the
            // empty view, any item hides it.
            mTxtEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
