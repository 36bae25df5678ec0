package com.tormenix.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One test: its date, class, subject, maximum and average marks, and each student's marks.
 */
public class TestDetailActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(extras.getString(AppUtils.EXTRA_TITLE));
        }
        ((TextView) findViewById(R.id.txtTestInfo)).setText(extras.getString("TestDate") + "\n"
                + extras.getString("TormeNix.intent.extra.CLASS_NAME") + ", " + extras.getString("TormeNix.intent.extra.SUBJECT") + "\n"
                + "Maximum Marks: " + extras.getInt("MaxMarks") + "\nAvg. Marks Obt.: " + extras.getString("AvgMarks"));
        loadingDialog = new LoadingDialog(this, "Please wait...");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("TestId", extras.getString("TormeNix.intent.extra.TEST_ID"));
        loadingDialog.show();
        ApiClient.getInstance(this).getApiService().getResultsForTest(AppUtils.getAuthToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss(TestDetailActivity.this);
                if (response.body() == null) {
                    Toast.makeText(TestDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    ArrayList<String> rows = new ArrayList<>();
                    for (JsonElement item : response.body().getAsJsonArray("Results")) {
                        JsonObject result = item.getAsJsonObject();
                        rows.add(result.get("RollNo").getAsString() + ". " + result.get("Name").getAsString() + ": "
                                + (result.get("ObtainedMarks").getAsDouble() == -1.0 ? "Absent" : result.get("ObtainedMarks").getAsString()));
                    }
                    ((ListView) findViewById(R.id.listMarks)).setAdapter(new ArrayAdapter<>(TestDetailActivity.this, android.R.layout.simple_list_item_1, rows));
                } else {
                    Toast.makeText(TestDetailActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss(TestDetailActivity.this);
                Toast.makeText(TestDetailActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
