/*
 * Shows one test's details, taken from the launching intent's extras, above a list of the
 * students' marks fetched for that test's id.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

/**
 * One test: its date, class, subject, maximum and average marks, and each student's marks.
 */
public class TestDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All header values are read from these extras; MaxMarks is read as an int, while
        // TestDate, AvgMarks and the test id are read as strings.
        Bundle extras = getIntent().getExtras();
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // The title comes from AppUtils.EXTRA_TITLE rather than from the test's own fields.
            getSupportActionBar().setTitle(extras.getString(AppUtils.EXTRA_TITLE));
        }
        ((TextView) findViewById(R.id.txtTestInfo)).setText(extras.getString("TestDate") + "\n"
                + extras.getString("TormeNix.intent.extra.CLASS_NAME") + ", " + extras.getString("TormeNix.intent.extra.SUBJECT") + "\n"
                + "Maximum Marks: " + extras.getInt("MaxMarks") + "\nAvg. Marks Obt.: " + extras.getString("AvgMarks"));
        // The result request carries only DbCon and the TEST_ID extra.
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("TestId", extras.getString("TormeNix.intent.extra.TEST_ID"));
        // The marks list is built only in this callback, one line per entry of Results in the
        // answer's order.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getResultsForTest(AppUtils.getAuthToken(this), body), answer -> {
            ArrayList<String> rows = new ArrayList<>();
            for (JsonElement item : answer.getAsJsonArray("Results")) {
                JsonObject result = item.getAsJsonObject();
                // An ObtainedMarks of -1 is shown as Absent; otherwise the mark's text follows,
                // e.g. roll 3 with 42 gives "3. name: 42".
                rows.add(result.get("RollNo").getAsString() + ". " + result.get("Name").getAsString() + ": "
                        + (result.get("ObtainedMarks").getAsDouble() == -1.0 ? "Absent" : result.get("ObtainedMarks").getAsString()));
            }
            ((ListView) findViewById(R.id.listMarks)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        });
    }
}
