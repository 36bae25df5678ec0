package com.tormenix.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school's terms, each with the tests (sub-terms) it holds. Read only.
 */
public class TermsTestActivity extends BaseActivity {

    LinearLayout mLayoutTerms;

    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutTerms = findViewById(R.id.layoutTerms);
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Terms and Tests"));
        }
        loadTerms();
    }

    private void loadTerms() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));

        ApiClient.getInstance(this).getApiService().listTerms(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss(TermsTestActivity.this);
                if (response.isSuccessful() && response.body() != null
                        && response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    for (JsonElement element : response.body().getAsJsonArray("Terms")) {
                        JsonObject term = element.getAsJsonObject();
                        addRow(term.get("TermName").getAsString(), true);
                        for (JsonElement subTerm : term.getAsJsonArray("SubTerms")) {
                            addRow(subTerm.getAsJsonObject().get("SubTermName").getAsString(), false);
                        }
                    }
                } else {
                    Toast.makeText(TermsTestActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss(TermsTestActivity.this);
                Toast.makeText(TermsTestActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A term's name in bold, or one of its tests indented below it.
     */
    private void addRow(String text, boolean isTerm) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(isTerm ? 0 : 48, 16, 0, 16);
        if (isTerm) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mLayoutTerms.addView(row);
    }
}
