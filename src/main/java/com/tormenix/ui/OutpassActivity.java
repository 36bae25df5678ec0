package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;

/**
 * The outpasses of the student in STUDENT_ID (a String, as the student list and the outpass
 * notification send it), or of every student when none is given. Staff issue a new pass for that
 * student in IssueOutpassActivity; the list reloads when it returns RESULT_OK.
 */
public class OutpassActivity extends TextListActivity {

    private static final int REQUEST_ISSUE = 101;

    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("TormeNix.intent.extra.STUDENT_ID");
        getSupportActionBar().setTitle("Outpasses");
        if (!TextUtils.isEmpty(studentId) && PrefUtils.getUserType(this) != 2) {
            mBtnAction.setText("Issue Outpass");
            mBtnAction.setVisibility(View.VISIBLE);
            // IssueOutpassActivity reads the student id as an int.
            mBtnAction.setOnClickListener(view -> startActivityForResult(new Intent(this, IssueOutpassActivity.class)
                    .putExtra("TormeNix.intent.extra.STUDENT_ID", Integer.parseInt(studentId)), REQUEST_ISSUE));
        }
        loadList();
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        if (TextUtils.isEmpty(studentId)) {
            return ApiClient.getInstance(this).getApiService().getAllOutPasses(AppUtils.getAuthToken(this), body);
        }
        body.addProperty("StudentId", studentId);
        return ApiClient.getInstance(this).getApiService().getAllStudentOutPasses(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected String listKey() {
        return "OutPasses";
    }

    @Override
    public String title(JsonObject row) {
        return text(row, "StudentName") + " - " + text(row, "ForDate");
    }

    @Override
    public String detail(JsonObject row) {
        return text(row, "Remarks");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ISSUE && resultCode == RESULT_OK) {
            loadList();
        }
    }
}
