/*
 * Shows the current day's summaries for the signed-in user as a vertical stack of inflated rows.
 * onCreate binds the layout, sets up the toolbar, creates the loading dialog and only then calls
 * requestSummaries, so the dialog exists before the request shows it. The request posts the stored
 * connection, entity and user id with the current time to the day-summary endpoint. On a Success
 * status each entry of the Summaries array becomes one row in mainLayout; every other outcome
 * closes the dialog and shows a toast.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

public class TodaySummaryActivity extends BaseActivity {
    private LoadingDialog progressDialog;

    @BindView(R.id.main_layout) LinearLayout mainLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_summary;
    }

    /**
     * Inflates one daily_summary_layout per array element and appends the rows in array order,
     * filling each with its SummaryText. Passing mainLayout as parent with attach set to false
     * gives each row layout params from the container, and addView then attaches it. An empty
     * array adds nothing and leaves the container as it was.
     */
    private void addSummaries(JsonArray summaries) {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (summaries.size() > 0) {
            for (int i = 0; i < summaries.size(); i++) {
                JsonObject object = summaries.get(i).getAsJsonObject();
                View dayView = inflater.inflate(R.layout.daily_summary_layout, mainLayout, false);
                ((TextView) dayView.findViewById(R.id.txtSummary)).setText(object.get("SummaryText").getAsString());

                mainLayout.addView(dayView);
            }
        }
    }

    private void requestSummaries() {
        // Without a network only a toast is shown, and the dialog is never opened.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The dialog is shown before the call is queued, and each callback branch below
            // dismisses it.
            progressDialog.show();
            JsonObject paramObject = new JsonObject();
            paramObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            paramObject.addProperty("Day", DateUtils.formatDate("MMM dd yyyy hh:mma", Calendar.getInstance().getTimeInMillis()));
            paramObject.addProperty("Entity", PrefUtils.getEntity(this));
            paramObject.addProperty("Id", PrefUtils.getUserId(this));

            Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getDaySummary(AppUtils.getAuthToken(this), paramObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Three other outcomes end the same way: a non-2xx response and an empty body
                    // show the HTTP reason phrase, and a non-Success status shows the server's
                    // Message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared without regard to case, so "success" and
                            // "SUCCESS" both count.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray summaries = response.body().getAsJsonArray("Summaries");
                                addSummaries(summaries);

                                if (progressDialog != null)
                                    progressDialog.dismiss(TodaySummaryActivity.this);
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(TodaySummaryActivity.this);

                                Toast.makeText(TodaySummaryActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(TodaySummaryActivity.this);

                            Toast.makeText(TodaySummaryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(TodaySummaryActivity.this);

                        Toast.makeText(TodaySummaryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(TodaySummaryActivity.this);

                    Toast.makeText(TodaySummaryActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // hasToolbar and getToolbar come from BaseActivity; the up arrow and title are set only
        // when a toolbar is present.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Today's Summary");
        }

        // Created before requestSummaries, which calls show on it without a null check.
        progressDialog = new LoadingDialog(this, "Please wait...");
        requestSummaries();
    }

}
