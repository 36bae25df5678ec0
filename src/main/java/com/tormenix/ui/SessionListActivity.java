/*
 * Shows the sessions returned by the server and lets the user switch to one of them. onCreate sets
 * up the toolbar and loading dialog, then setupRecyclerView creates the adapter and calls
 * loadSessions. A tap compares the row's DbCon with the stored one, and either warns the user or
 * calls switchSession. A successful switch saves the default flag and the new DbCon through
 * PrefUtils, sets RESULT_OK and finishes. Both network calls first check connectivity, then keep
 * the dialog shown until their callback dismisses it.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.SessionListAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.SessionItem;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SessionListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerSession)
    RecyclerView mRecyclerView;

    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    private SessionListAdapter adapter;
    private LoadingDialog progressHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        toolbar.setTitle("Sessions List");

        progressHelper = new LoadingDialog(this, "Please wait...");

        setSupportActionBar(findViewById(R.id.toolbar));

        setupRecyclerView();

    }

    /**
     * Any menu item, the up arrow included, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        finish();

        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new SessionListAdapter(new SessionListAdapter.OnSessionClickListener() {
            @Override
            public void onSessionClick(View view, SessionItem item, int pos, boolean checked) {
                // Rows are matched on DbCon ignoring case; tapping the session already in use only
                // shows a toast and sends no request.
                if (item.getDbCon().equalsIgnoreCase(PrefUtils.getDbCon(SessionListActivity.this
                )))
                    Toast.makeText(SessionListActivity.this, "You are already in this session.", Toast.LENGTH_SHORT).show();
                else
                    switchSession(item);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // This is the only call to loadSessions, so addItems runs at most once and the rows are
        // never duplicated.
        loadSessions();
    }

    private void loadSessions() {

        // The check comes before progressHelper.show, so no dialog is left open when there is no
        // network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            return;
        }

        progressHelper.show();

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Along with the stored DbCon, the request sends a fixed Schoolcode value.
        params.addProperty("Schoolcode", "TBS");

        ApiClient.getInstance(this).getApiService().getAllSessions(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        JsonObject data = response.body();

                        String status = data.get("Status").getAsString();
                        if (status.equalsIgnoreCase("Success")) {
                            JsonArray jsonArray = data.get("AllSessions").getAsJsonArray();

                            if (jsonArray.size() > 0) {

                                Gson gson = new GsonBuilder()
                                        .serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                                ArrayList<SessionItem> sessions = new ArrayList<>();

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Each array element becomes one SessionItem; the
                                    // BooleanTypeAdapter handles its primitive boolean fields.
                                    sessions.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), SessionItem.class));
                                }
                                adapter.addItems(sessions);
                                adapter.refresh();

                                mRecyclerView.setVisibility(View.VISIBLE);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {

                                // An empty AllSessions array hides the list and shows the empty
                                // text instead.
                                mRecyclerView.setVisibility(View.GONE);
                                mTxtEmpty.setVisibility(View.VISIBLE);

                            }
                            if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                        } else {
                            if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                        }
                        // This return skips the final toast. A non-success status therefore closes
                        // the dialog without any message, and response.message() appears only for
                        // an unsuccessful HTTP response or a missing body.
                        return;
                    } else {

                        if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                    }


                } else {

                    if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                }

                Toast.makeText(SessionListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                Toast.makeText(SessionListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * Sends the current DbCon, the chosen session's DbCon and the stored user token. Local
     * preferences change only after the server reports success.
     */
    private void switchSession(SessionItem item) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            return;
        }

        progressHelper.show();

        JsonObject userObj = new JsonObject();
        userObj.addProperty("DbCon", PrefUtils.getDbCon(this)
        );
        userObj.addProperty("SwitchToDbCon", item.getDbCon());
        userObj.addProperty("UserToken",
                PrefUtils.getUserToken(this));

        ApiClient.getInstance(this).getApiService().switchSession(AppUtils.getAuthToken(this), userObj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        JsonObject data = response.body();

                        String status = data.get("Status").getAsString();
                        if (status.equalsIgnoreCase("Success")) {
                            // The chosen session's isDefault value is stored as the
                            // session-default preference, true or false.
                            if (item.isDefault())
                                PrefUtils.setSessionDefault(SessionListActivity.this, true);
                            else
                                PrefUtils.setSessionDefault(SessionListActivity.this, false);

                            // The new DbCon is saved before RESULT_OK is set, so it is already
                            // stored when the caller receives the result.
                            PrefUtils
                                    .setSwitchedDbCon(SessionListActivity.this, item.getDbCon());

                            setResult(RESULT_OK);
                            finish();

                            // finish only schedules the screen's end, so the dialog can still be
                            // dismissed here.
                            if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                        } else {
                            if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                        }
                        return;
                    } else {

                        if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                    }


                } else {

                    if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                }
                Toast.makeText(SessionListActivity.this, response.message(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressHelper != null) progressHelper.dismiss(SessionListActivity.this);
                Toast.makeText(SessionListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

            }

        });
    }

}
