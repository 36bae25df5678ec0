/*
 * Fetches the students of a class for one date and shows each as a checkbox, ticked when present.
 * The DATE extra decides whether the Save button is visible, and that visibility in turn decides
 * whether the checkboxes can be changed. Saving reads the ticks back from the layout's children
 * and posts them, together with the same class IDs and date, to markClassExtendedAttendance, then
 * closes the screen. The order of setup matters: Save's visibility is set before loadAttendance
 * runs, because the load callback reads it.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * A class's students on the SELECTED_DATE ("MMM dd, yyyy"), each ticked when present. The class
 * is the CLASS_ID, or else the class of the TEACHER_CLASS_ID. The marks are saved only for a day
 * the caller allows (DATE true); other days are shown read-only.
 */
public class AttendanceActivity extends BaseActivity {

    TextView mTxtDate;
    LinearLayout mLayoutStudents;
    Button mBtnSave;

    /**
     * The date is taken from the extras exactly as given, shown as is, and sent as "Date".
     */
    private String selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTxtDate = findViewById(R.id.txtDate);
        mLayoutStudents = findViewById(R.id.layoutStudents);
        mBtnSave = findViewById(R.id.btnSave);

        Bundle extras = getIntent().getExtras();
        selectedDate = extras.getString("TormeNix.intent.extra.SELECTED_DATE");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Attendance - " + extras.getString("TormeNix.intent.extra.CLASS_NAME"));
        }
        mTxtDate.setText(selectedDate);
        // If DATE is false or missing, Save is hidden, and the checkboxes created later are
        // disabled.
        mBtnSave.setVisibility(extras.getBoolean("TormeNix.intent.extra.DATE") ? View.VISIBLE : View.GONE);
        mBtnSave.setOnClickListener(view -> saveAttendance());
        loadAttendance();
    }

    private JsonObject request() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Both IDs are always sent; an extra that is absent goes out as 0.
        json.addProperty("ClassId", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        json.addProperty("TeacherClassId", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0));
        json.addProperty("Date", selectedDate);
        return json;
    }

    private void loadAttendance() {
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getAttendance(AppUtils.getAuthToken(this), request()), answer -> {
            // The old rows are cleared first so that a second load does not duplicate the
            // students.
            mLayoutStudents.removeAllViews();
            for (JsonElement element : answer.getAsJsonArray("Students")) {
                JsonObject student = element.getAsJsonObject();
                CheckBox checkStudent = new CheckBox(this);
                checkStudent.setText(student.get("RollNo").getAsString() + ". " + student.get("Name").getAsString());
                checkStudent.setChecked(student.get("IsPresent").getAsBoolean());
                // Checkboxes are editable only while Save is visible, so a read-only day cannot be
                // changed.
                checkStudent.setEnabled(mBtnSave.getVisibility() == View.VISIBLE);
                // The tag holds the student's ID as an Integer, which saveAttendance reads back.
                checkStudent.setTag(student.get("StudentId").getAsInt());
                mLayoutStudents.addView(checkStudent);
            }
            // With no students, a "no record" text is added and Save is hidden. saveAttendance
            // casts every child to CheckBox, so it must not be reachable while this text view is
            // in the layout.
            if (answer.getAsJsonArray("Students").size() == 0) {
                TextView empty = new TextView(this);
                empty.setText(R.string.no_record);
                mLayoutStudents.addView(empty);
                mBtnSave.setVisibility(View.GONE);
            }
        });
    }

    private void saveAttendance() {
        JsonArray marks = new JsonArray();
        for (int i = 0; i < mLayoutStudents.getChildCount(); i++) {
            // Assumes every child is a student's checkbox, in the same order they were added.
            CheckBox checkStudent = (CheckBox) mLayoutStudents.getChildAt(i);
            JsonObject mark = new JsonObject();
            // Unboxes the Integer that loadAttendance stored as the tag.
            mark.addProperty("StudentId", (int) checkStudent.getTag());
            mark.addProperty("IsPresent", checkStudent.isChecked());
            marks.add(mark);
        }
        // Reuses request() so the save carries the same ClassId, TeacherClassId and Date that were
        // used to load.
        JsonObject json = request();
        json.add("Attendance", marks);
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().markClassExtendedAttendance(AppUtils.getAuthToken(this), json), answer -> {
            // Shows the server's message and closes the screen.
            Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
