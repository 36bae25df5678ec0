package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TextRowAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

import retrofit2.Call;

/**
 * A screen that lists the rows of one endpoint's answer, a title and a detail line each, with the
 * no-record view when there are none. The subclass names the call, the answer's array and the
 * row texts; btnAction is shown by those that have one action for the whole list, spinFilter by
 * those that list one of several views.
 */
public abstract class TextListActivity extends BaseActivity implements TextRowAdapter.RowTexts<JsonObject> {

    RecyclerView mRecyclerView;
    View mLayoutNoRecord;
    Button mBtnAction;
    Spinner mSpnFilter;
    TextRowAdapter<JsonObject> adapter;

    /** The request for the list, with the user's header and DbCon in its body. */
    protected abstract Call<JsonObject> listCall(JsonObject body);

    /** The key of the answer's array. */
    protected abstract String listKey();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutNoRecord = findViewById(R.id.relative_no_record);
        mBtnAction = findViewById(R.id.btnAction);
        mSpnFilter = findViewById(R.id.spinFilter);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        adapter = new TextRowAdapter<>(this, this::onRowClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /** A row was tapped; nothing happens unless the subclass says so. */
    protected void onRowClick(View view, JsonObject row) {
    }

    /**
     * Asks for the list and shows its rows, or the no-record view when it is empty.
     */
    public void loadList() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        ApiCall.send(this, listCall(body), answer -> {
            adapter.setItems(TextRowAdapter.rowsOf(answer, listKey()));
            mLayoutNoRecord.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        });
    }

    /** The text of a row's key, or "" when the row lacks it or holds null. */
    protected static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
