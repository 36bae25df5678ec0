/*
 * Lists leave applications in a LinearLayout and lets the user approve, reject or apply, depending
 * on who opens the screen. onCreate sets studentId, teacherId and canApprove from the extras or
 * from the session's user type. loadLeaves then fetches student leaves and, only after they
 * arrive, teacher leaves. Each status change or new application reloads both lists, and every
 * request carries the session's DbCon from request().
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.PrefUtils;

/**
 * Leave applications. With a STUDENT_ID or TEACHER_ID extra, that student's or teacher's, to
 * approve or reject; without one, a parent's student's or a teacher's own, with a form to apply,
 * and for the other users every student's and teacher's, to approve or reject.
 */
public class LeaveApplicationsActivity extends BaseActivity {

    LinearLayout mLayoutLeaves;
    Button mBtnApply;

    /** The student and the teacher whose leaves are listed: an id, 0 for all, -1 for none. */
    private int studentId = -1;
    private int teacherId = -1;
    /**
     * False only when a parent or teacher views their own leaves. It decides whether Approve and
     * Reject can appear and, inverted, whether Apply is shown.
     */
    private boolean canApprove = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_applications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutLeaves = findViewById(R.id.layoutLeaves);
        mBtnApply = findViewById(R.id.btnApply);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Leave Applications");
        }

        // An intent without extras is treated as an empty Bundle, so the key checks below need no
        // null test.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A STUDENT_ID extra takes precedence over TEACHER_ID. Either one leaves the other id at
        // -1, so only one list loads.
        if (extras.containsKey("TormeNix.intent.extra.STUDENT_ID")) {
            studentId = extras.getInt("TormeNix.intent.extra.STUDENT_ID");
        } else if (extras.containsKey("TormeNix.intent.extra.TEACHER_ID")) {
            teacherId = extras.getInt("TormeNix.intent.extra.TEACHER_ID");
        } else if (PrefUtils.getUserType(this) == 2) {
            studentId = Integer.parseInt(PrefUtils.getStudentId(this));
            canApprove = false;
        } else if (PrefUtils.getUserType(this) == 3) {
            teacherId = Integer.parseInt(PrefUtils.getTeacherId(this));
            canApprove = false;
        } else {
            // Every other user type lists all students' leaves and then all teachers' leaves,
            // sending 0 as each id.
            studentId = 0;
            teacherId = 0;
        }
        // Apply is shown only when canApprove is false, which is the parent and own-teacher case.
        mBtnApply.setVisibility(canApprove ? View.GONE : View.VISIBLE);
        mBtnApply.setOnClickListener(view -> showApplyDialog());
        loadLeaves();
    }

    /** Lists the students' leaves, then the teachers'. */
    private void loadLeaves() {
        // Rows are removed before either request is sent, so each reload starts from an empty
        // list.
        mLayoutLeaves.removeAllViews();
        if (studentId >= 0) {
            JsonObject json = request();
            json.addProperty("StudentId", studentId);
            ApiCall.send(this, ApiClient.getInstance(this).getApiService().studentLeaves(AppUtils.getAuthToken(this), json), answer -> {
                addLeaves(answer, false);
                // Starting the teacher request inside the student callback keeps teacher rows
                // below student rows.
                loadTeacherLeaves();
            });
        } else {
            loadTeacherLeaves();
        }
    }

    private void loadTeacherLeaves() {
        // -1 means no teacher list; 0 and real ids both send a request.
        if (teacherId >= 0) {
            JsonObject json = request();
            json.addProperty("TeacherId", teacherId);
            ApiCall.send(this, ApiClient.getInstance(this).getApiService().teacherLeaves(AppUtils.getAuthToken(this), json),
                    answer -> addLeaves(answer, true));
        }
    }

    private JsonObject request() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        return json;
    }

    /** A row per leave; a pending one gets Approve and Reject where this user may decide. */
    private void addLeaves(JsonObject answer, boolean ofTeachers) {
        for (JsonElement element : answer.getAsJsonArray("Leaves")) {
            JsonObject leave = element.getAsJsonObject();
            View row = LayoutInflater.from(this).inflate(R.layout.item_leave, mLayoutLeaves, false);
            ((TextView) row.findViewById(R.id.txtName)).setText(leave.get("Name").getAsString());
            ((TextView) row.findViewById(R.id.txtDates)).setText(leave.get("FromDate").getAsString() + " - " + leave.get("ToDate").getAsString());
            ((TextView) row.findViewById(R.id.txtReason)).setText(leave.get("Reason").getAsString());
            ((TextView) row.findViewById(R.id.txtStatus)).setText(leave.get("Status").getAsString());
            // Status must equal "Pending" exactly. Any other value, including "pending" in lower
            // case, hides both buttons.
            int actions = canApprove && leave.get("Status").getAsString().equals("Pending") ? View.VISIBLE : View.GONE;
            row.findViewById(R.id.btnApprove).setVisibility(actions);
            row.findViewById(R.id.btnReject).setVisibility(actions);
            // Listeners are attached even when the buttons are hidden. The captured leave and
            // ofTeachers choose the record and the endpoint.
            row.findViewById(R.id.btnApprove).setOnClickListener(view -> updateStatus(leave, ofTeachers, "Approved"));
            row.findViewById(R.id.btnReject).setOnClickListener(view -> updateStatus(leave, ofTeachers, "Rejected"));
            mLayoutLeaves.addView(row);
        }
    }

    private void updateStatus(JsonObject leave, boolean ofTeachers, String status) {
        JsonObject json = request();
        // LeaveId is copied as the same JSON element, so it keeps its type, number or string.
        json.add("LeaveId", leave.get("LeaveId"));
        json.addProperty("Status", status);
        // ofTeachers, fixed when the row was built, chooses the teacher or student update
        // endpoint. On success the whole screen reloads.
        ApiCall.send(this, ofTeachers
                ? ApiClient.getInstance(this).getApiService().updateTeacherLeaveStatus(AppUtils.getAuthToken(this), json)
                : ApiClient.getInstance(this).getApiService().updateStudentLeaveStatus(AppUtils.getAuthToken(this), json), answer -> loadLeaves());
    }

    /** The form for a leave of the parent's student or of the teacher, from and to a day ("MMM dd, yyyy"). */
    private void showApplyDialog() {
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_apply_leave, null);
        EditText edtFromDate = form.findViewById(R.id.edtFromDate);
        EditText edtToDate = form.findViewById(R.id.edtToDate);
        EditText edtReason = form.findViewById(R.id.edtReason);
        // Both date fields start at today; the to-date copies the from-date's text.
        edtFromDate.setText(DateUtils.formatDate("MMM dd, yyyy", System.currentTimeMillis()));
        edtToDate.setText(edtFromDate.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.apply_leave)
                .setView(form)
                .setPositiveButton(R.string.apply, (dialog, which) -> {
                    // Only the reason is checked; the dates are sent as typed, after trimming. The
                    // dialog's button closes the dialog anyway, so after the toast the form has to
                    // be opened again.
                    if (edtReason.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JsonObject json = request();
                    json.addProperty("FromDate", edtFromDate.getText().toString().trim());
                    json.addProperty("ToDate", edtToDate.getText().toString().trim());
                    json.addProperty("Reason", edtReason.getText().toString().trim());
                    // For a parent studentId holds the student's id, so StudentId is sent. For a
                    // teacher studentId is -1, so TeacherId is sent instead.
                    if (studentId >= 0) {
                        json.addProperty("StudentId", studentId);
                    } else {
                        json.addProperty("TeacherId", teacherId);
                    }
                    ApiCall.send(this, studentId >= 0
                            ? ApiClient.getInstance(this).getApiService().applyLeave(AppUtils.getAuthToken(this), json)
                            : ApiClient.getInstance(this).getApiService().applyTeacherLeave(AppUtils.getAuthToken(this), json), answer -> {
                        // Shows the server's Message, then reloads both lists.
                        Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        loadLeaves();
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
