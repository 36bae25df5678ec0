package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.SyllabusCoveredAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.SyllabusItem;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * The syllabus of a class (extra CLASS_ID) by subject, each with the number of entries covered
 * (SyllabusSummary); a subject opens its syllabus.
 */
public class SyllabusCoveredActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView mTxtEmpty;
    private int classId;
    private LoadingDialog progressDialog;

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
        classId = getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0);
        progressDialog = new LoadingDialog(this, "Please wait...");

        SyllabusCoveredAdapter adapter = new SyllabusCoveredAdapter((view, item, position) ->
                startActivity(new Intent(this, SyllabusCoveredNextScreen.class)
                        .putExtra("TormeNix.intent.extra.CLASS_ID", classId)
                        .putExtra("TormeNix.intent.extra.SUBJECT", item.getId())
                        .putExtra("TormeNix.intent.extra.CLASS_NAME", item.getName())
                        .putExtra("TormeNix.intent.extra.DATE", false)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("ClassId", classId);
        ApiClient.getInstance(this).getApiService().syllabusSummary(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss(SyllabusCoveredActivity.this);
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(SyllabusCoveredActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    Toast.makeText(SyllabusCoveredActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    JsonArray jsonArray = response.body().getAsJsonArray("SyllabusSummary");
                    ArrayList<SyllabusItem> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        items.add(new Gson().fromJson(jsonArray.get(i), SyllabusItem.class));
                    }
                    adapter.addItems(items);
                    mTxtEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss(SyllabusCoveredActivity.this);
                Toast.makeText(SyllabusCoveredActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
