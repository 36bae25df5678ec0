/*
 * Lists who viewed one work item through TextListActivity. This class supplies the request, the
 * answer's array key, and each row's two texts: the viewer's Name and the SeenOn value.
 */
package com.tormenix.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;

import retrofit2.Call;

/**
 * Who has seen a work item (ID, from its details screen), and when.
 */
public class WorkSeenActivity extends TextListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Seen By");
        // Runs after super.onCreate and the title change, so the list is requested once the screen
        // is set up.
        loadList();
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        // The work id is added to the body the base class passes in; a missing extra sends 0.
        body.addProperty("WorkId", getIntent().getIntExtra("TormeNix.intent.extra.ID", 0));
        return ApiClient.getInstance(this).getApiService().workSeenList(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected String listKey() {
        return "SeenList";
    }

    @Override
    public String title(JsonObject row) {
        return text(row, "Name");
    }

    @Override
    public String detail(JsonObject row) {
        return text(row, "SeenOn");
    }
}
