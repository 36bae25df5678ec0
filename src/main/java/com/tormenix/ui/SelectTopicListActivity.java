/*
 * Lets the user tick syllabus topics for one class and subject, then hands the ticked list back to
 * the caller. onCreate reads the class, subject, date flag, title and any earlier choices from the
 * intent extras, then calls loadSyllabus. That call keeps only records of the requested subject,
 * marks those already chosen, and fills the adapter. The check listener keeps selectedTopics in
 * step with the checkboxes, and the back, up and done paths all return that list under the
 * diary_item extra with RESULT_OK. selectedTopics is shared by the listener, the load callback and
 * the result paths, and is made non-null only inside the extras branch of onCreate.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tormenix.adapter.SelectTopicAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DiaryRecord;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SelectTopicListActivity extends BaseActivity {

    /**
     * Uses the platform's android.R.id.empty id; it is made visible when a load yields no records
     * for the subject.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTest)
    RecyclerView mRecyclerView;

    /**
     * Both ids are filled from the extras; subjectId stays 0 when the SUBJECT extra is absent, and
     * that 0 is sent to the server and used as the filter.
     */
    int classId;
    int subjectId;
    /**
     * Copied onto every loaded record through setDateRequired, so each row knows whether a date is
     * needed.
     */
    boolean dateRequired;

    private LoadingDialog progressHelper;
    private SelectTopicAdapter adapter;
    /**
     * The topics the user has ticked; this list is returned to the caller and matched against the
     * syllabus by topic id.
     */
    private ArrayList<DiaryRecord> selectedTopics;
    /**
     * Rebuilt from scratch on each load that has at least one record, then copied into the
     * adapter.
     */
    private ArrayList<DiaryRecord> syllabusTopics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_syllabus_covered_next_screen;
    }

    /**
     * Pressing back returns the current selection with RESULT_OK, so leaving this way keeps the
     * user's ticks. When the screen is embedded in a parent activity, the result is set on that
     * parent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("TormeNix.intent.extra.diary_item", selectedTopics);
        if (getParent() != null)
            getParent().setResult(Activity.RESULT_OK, intent);
        else
            setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Topics"));
        }

        progressHelper = new LoadingDialog(this, "Please wait...");

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Unticking removes only the first entry whose topic id matches, ignoring case. Ticking
        // appends the record without checking whether it is already in the list.
        adapter = new SelectTopicAdapter(new SelectTopicAdapter.OnTopicCheckedListener() {
            @Override
            public void onTopicChecked(View view, DiaryRecord diary, int position, boolean checked) {
                boolean selected = false;
                if (!checked) {
                    for (int i = 0; i < selectedTopics.size(); i++) {
                        if (diary.getTopicId().equalsIgnoreCase(selectedTopics.get(i).getTopicId())) {
                            selectedTopics.remove(i);
                            break;
                        }
                    }
                } else {
                    selectedTopics.add(diary);
                    selected = true;
                }
                // Keeps the record's own flag equal to the checkbox, so that refresh redraws the
                // row in its new state.
                diary.setSelected(selected);
                adapter.refresh();
            }
        });

        // When the intent carries no extras, no load is started and selectedTopics stays null.
        if (getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getInt("TormeNix.intent.extra.CLASS_ID");
            dateRequired = getIntent().getExtras().getBoolean("TormeNix.intent.extra.DATE");

            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.SUBJECT"))
                subjectId = getIntent().getExtras().getInt("TormeNix.intent.extra.SUBJECT");

            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
                String className = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME");
                if (hasToolbar()) getSupportActionBar().setTitle(className);
            }

            // Earlier choices from the caller let the screen reopen with the same topics already
            // ticked.
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.diary_item")) {
                selectedTopics = (ArrayList<DiaryRecord>) getIntent().getSerializableExtra("TormeNix.intent.extra.diary_item");
            }

            if (selectedTopics == null) selectedTopics = new ArrayList<>();

            // Without a network only a toast is shown, and the list and empty text keep their
            // initial state.
            if (NetworkUtils.isNetworkAvailable(this)) {
                progressHelper.show();
                loadSyllabus(classId);
            } else
                Toast.makeText(this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

        }

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_attendance, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (progressHelper != null) progressHelper.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("TormeNix.intent.extra.diary_item", selectedTopics);
                if (getParent() != null)
                    getParent().setResult(Activity.RESULT_OK, intent);
                else
                    setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            case R.id.action_done:
                intent = new Intent();
                intent.putExtra("TormeNix.intent.extra.diary_item", selectedTopics);
                if (getParent() != null)
                    getParent().setResult(Activity.RESULT_OK, intent);
                else
                    setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The classId parameter hides the field of the same name; onCreate passes the field itself, so
     * both hold the same value.
     */
    private void loadSyllabus(int classId) {

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("ClassId", classId);
        params.addProperty("SubjectId", subjectId);

        ApiClient.getInstance(this).getApiService()
                .getClassSubjectSyllabus(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject data = response.body();

                    // The status is compared ignoring case, so "success" and "SUCCESS" both count
                    // as success.
                    String status = data.get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        JsonArray jsonArray = data.getAsJsonArray("ClassSyllabus");
                        if (jsonArray.size() > 0) {
                            // The extra adapter is registered for the primitive boolean type, so
                            // DiaryRecord's boolean fields are read through BooleanTypeAdapter.
                            Gson gson = new GsonBuilder()
                                    .serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                            syllabusTopics = new ArrayList<>();
                            int subId;
                            String topic = "";
                            boolean selected = false;
                            // Every record is parsed, but only those whose SubjectId equals
                            // subjectId are kept. For example, with subjectId 5 and records of
                            // subjects 5, 7 and 5, two rows are shown.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject subject = jsonArray.get(i).getAsJsonObject();
                                subId = subject.get("SubjectId").getAsInt();

                                DiaryRecord item = gson.fromJson(subject, DiaryRecord.class);
                                // If selectedTopics is empty, selected stays false. Otherwise the
                                // inner loop ends with true only when some entry has the same
                                // topic id, ignoring case, because each non-matching entry resets
                                // it to false.
                                if (selectedTopics.size() > 0) {
                                    for (int j = 0; j < selectedTopics.size(); j++) {
                                        if (selectedTopics.get(j).getTopicId()
                                                .equalsIgnoreCase(item.getTopicId())) {
                                            selected = true;
                                            break;
                                        }
                                        selected = false;
                                    }
                                }

                                item.setDateRequired(dateRequired);
                                // A header is shown when this kept record's Topic differs from the
                                // previous kept one, ignoring case. Topics A, A, B give true,
                                // false, true, so neighbouring records with the same topic share
                                // one header.
                                if (subId == subjectId) {
                                    item.setShowHeader(!topic.equalsIgnoreCase(subject.get("Topic").getAsString()));
                                    item.setSelected(selected);
                                    syllabusTopics.add(item);
                                    topic = subject.get("Topic").getAsString();
                                }
                            }

                            // The adapter is cleared first, so a load replaces the old rows
                            // instead of adding to them.
                            if (syllabusTopics.size() > 0) {
                                adapter.clear();
                                adapter.addItems(syllabusTopics);
                                adapter.refresh();

                                mTxtEmpty.setVisibility(View.GONE);
                            } else mTxtEmpty.setVisibility(View.VISIBLE);
                            if (progressHelper != null) progressHelper.dismiss(SelectTopicListActivity.this);

                        } else {
                            if (progressHelper != null) progressHelper.dismiss(SelectTopicListActivity.this);
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // On a non-success status the server's Message text is shown, and the
                        // empty text is left as it was.
                        Toast.makeText(SelectTopicListActivity.this, data.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SelectTopicListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // This dismissal runs after every branch of onResponse, so the dialog closes even
                // when the toast paths do not dismiss it.
                if (progressHelper != null) progressHelper.dismiss(SelectTopicListActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network error or a body that cannot be parsed ends here with the generic
                // not-responding message.
                Toast.makeText(SelectTopicListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressHelper != null) progressHelper.dismiss(SelectTopicListActivity.this);
            }
        });
    }
}
