/*
 * Fetches the school's terms and builds the screen from them, adding one text row per term
 * followed by rows for that term's tests.
 */
package com.tormenix.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * The school's terms, each with the tests (sub-terms) it holds. Read only.
 */
public class TermsTestActivity extends BaseActivity {

    LinearLayout mLayoutTerms;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutTerms = findViewById(R.id.layoutTerms);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Terms and Tests"));
        }
        loadTerms();
    }

    private void loadTerms() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));

        // Rows are added in the answer's order, each term directly followed by its SubTerms; every
        // term is expected to carry a SubTerms array.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().listTerms(AppUtils.getAuthToken(this), json), answer -> {
            for (JsonElement element : answer.getAsJsonArray("Terms")) {
                JsonObject term = element.getAsJsonObject();
                addRow(term.get("TermName").getAsString(), true);
                for (JsonElement subTerm : term.getAsJsonArray("SubTerms")) {
                    addRow(subTerm.getAsJsonObject().get("SubTermName").getAsString(), false);
                }
            }
        });
    }

    /**
     * A term's name in bold, or one of its tests indented below it.
     */
    private void addRow(String text, boolean isTerm) {
        TextView row = new TextView(this);
        row.setText(text);
        // Padding is in pixels: tests are indented 48 on the left, and every row has 16 above and
        // below.
        row.setPadding(isTerm ? 0 : 48, 16, 0, 16);
        // Only term rows are bold; test rows keep the default face.
        if (isTerm) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Appended at the end of the layout and never removed, so the order of calls is the order
        // on screen.
        mLayoutTerms.addView(row);
    }
}
