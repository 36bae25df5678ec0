/*
 * Lists subjects through SubjectListAdapter and opens PerformanceTabActivity for the tapped row.
 * loadSubjects first sends subjectsCall. In its answer it shows the subjects and, if termsCall
 * returns a request, sends that too. Each returned term is appended to the same array as a row
 * tagged Type "Term", and the list is set again. Subclasses change what is listed by overriding
 * the two request methods, and both requests share the one body built in loadSubjects.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.SubjectListAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;

/**
 * One student's subjects (STUDENT_ID, CLASS_ID; the title is CLASS_NAME, the student's name),
 * each opening the student's tests of that subject, then the terms, each opening the student's
 * marks per subject in that term.
 */
public class PerformanceActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which has to run before any of these fields is used.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Read as int extras, so a missing key gives 0; they are protected so subclasses can use them
     * in their requests.
     */
    protected int studentId, classId;
    private String className, fromActivity;
    private SubjectListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        studentId = extras.getInt("TormeNix.intent.extra.STUDENT_ID");
        classId = extras.getInt("TormeNix.intent.extra.CLASS_ID");
        // Falls back to "Performance" when absent; it serves as the toolbar title and is passed on
        // to the next screen.
        className = extras.getString("TormeNix.intent.extra.CLASS_NAME", "Performance");
        fromActivity = extras.getString("extra_activity_from");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(className);
        }
        mTxtEmpty.setText("No subjects found.");
        mImgHW.setBackground(AppUtils.getDrawable(this, R.drawable.performance));
        // The adapter hands the tapped row's JSON object to openSubject.
        adapter = new SubjectListAdapter(this::openSubject);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        loadSubjects();
    }

    /**
     * The request for the subjects; here the student's, for the class's the subclass asks another.
     */
    protected Call<JsonObject> subjectsCall(JsonObject body) {
        // Sent as a String; for example, student 42 becomes "42".
        body.addProperty("StudentId", String.valueOf(studentId));
        return ApiClient.getInstance(this).getApiService().getClassStudentSubjects(AppUtils.getAuthToken(this), body);
    }

    /**
     * The request for the terms that follow the subjects; a class's list has none (null).
     */
    protected Call<JsonObject> termsCall(JsonObject body) {
        return ApiClient.getInstance(this).getApiService().getClassStudentTerms(AppUtils.getAuthToken(this), body);
    }

    private void loadSubjects() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        // ClassId is sent as a String too, alongside DbCon, before subjectsCall adds its own keys.
        body.addProperty("ClassId", String.valueOf(classId));
        ApiCall.send(this, subjectsCall(body), answer -> {
            JsonArray subjects = answer.getAsJsonArray("Subjects");
            adapter.setItems(subjects);
            mLayoutNoRecord.setVisibility(subjects.size() == 0 ? View.VISIBLE : View.GONE);
            // The terms request reuses the same body, which by now also holds anything
            // subjectsCall added, such as StudentId.
            Call<JsonObject> termsCall = termsCall(body);
            if (termsCall != null) {
                ApiCall.send(this, termsCall, terms -> {
                    // Each term is reshaped like a subject so the adapter and openSubject treat
                    // both alike; for example {"TermId":3,"TermName":"Term 1"} becomes
                    // {"SubjectId":3,"SubjectName":"Term 1","Type":"Term"}.
                    for (JsonElement term : terms.getAsJsonArray("Terms")) {
                        JsonObject item = new JsonObject();
                        item.add("SubjectId", term.getAsJsonObject().get("TermId"));
                        item.add("SubjectName", term.getAsJsonObject().get("TermName"));
                        item.addProperty("Type", "Term");
                        subjects.add(item);
                    }
                    // The grown array is set again, but the no-record panel is not recomputed, so
                    // it still reflects the subjects alone.
                    adapter.setItems(subjects);
                });
            }
        });
    }

    /**
     * Every ID is passed on as a String; getAsString also reads a numeric SubjectId, so a JSON
     * value of 3 becomes "3".
     */
    private void openSubject(JsonObject subject) {
        Intent intent = new Intent(this, PerformanceTabActivity.class);
        intent.putExtra("TormeNix.intent.extra.SUBJECT", subject.get("SubjectName").getAsString());
        intent.putExtra("TormeNix.intent.extra.SUBID", subject.get("SubjectId").getAsString());
        intent.putExtra("TormeNix.intent.extra.CLASS_ID", String.valueOf(classId));
        intent.putExtra("TormeNix.intent.extra.CLASS_NAME", className);
        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", String.valueOf(studentId));
        intent.putExtra("extra_activity_from", fromActivity);
        // Only the appended term rows carry Type, so subject rows start the tab screen without a
        // TYPE extra.
        if (subject.has("Type")) {
            intent.putExtra("TormeNix.intent.extra.TYPE", subject.get("Type").getAsString());
        }
        startActivity(intent);
    }
}
