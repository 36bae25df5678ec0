/*
 * Shows a student's profile and lets the contact number be changed. The name from the passed
 * Student appears at once. loadProfile then replaces it and fills in the details and contact
 * number from the StudentProfile answer. updateContactNo checks the trimmed input and sends it in
 * a body built like the load request. On success it sets RESULT_OK for the caller.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.api.ApiCall;
import com.tormenix.model.Student;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

/**
 * The profile of the student the student list passes in (diary_item), fetched by STUDENT_ID, with
 * its contact number editable. After a change it answers RESULT_OK, so the list reloads.
 */
public class ProfileActivityNew extends BaseActivity {

    TextView mTxtName;
    TextView mTxtDetails;
    EditText mEdtContactNo;
    Button mBtnUpdate;

    /**
     * Taken from the int extra, with 0 if it is absent, and sent as a number under StudentId.
     */
    private int studentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTxtName = findViewById(R.id.txtName);
        mTxtDetails = findViewById(R.id.txtDetails);
        mEdtContactNo = findViewById(R.id.edtContactNo);
        mBtnUpdate = findViewById(R.id.btnUpdate);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Profile");
        }
        studentId = getIntent().getIntExtra("TormeNix.intent.extra.STUDENT_ID", 0);
        // May be null; in that case the name stays empty until the profile arrives.
        Student student = getIntent().getParcelableExtra("TormeNix.intent.extra.diary_item");
        if (student != null) {
            mTxtName.setText(student.getName());
        }
        mBtnUpdate.setOnClickListener(view -> updateContactNo());
        loadProfile();
    }

    /**
     * A new object on every call, so the ContactNo added for an update never ends up in the load
     * request.
     */
    private JsonObject studentBody() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("StudentId", studentId);
        return body;
    }

    private void loadProfile() {
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().retreiveStudentProfile(AppUtils.getAuthToken(this), studentBody()), answer -> {
            JsonObject profile = answer.getAsJsonObject("StudentProfile");
            mTxtName.setText(profile.get("Name").getAsString());
            // Each field must be present and not JSON null; for example ClassName "5A", RollNo
            // "12", AdmissionCode "A1", ParentName "P" give "Class 5A, roll no. 12", then
            // "Admission code A1", then "Parent P" on separate lines.
            mTxtDetails.setText("Class " + profile.get("ClassName").getAsString()
                    + ", roll no. " + profile.get("RollNo").getAsString()
                    + "\nAdmission code " + profile.get("AdmissionCode").getAsString()
                    + "\nParent " + profile.get("ParentName").getAsString());
            mEdtContactNo.setText(profile.get("ContactNo").getAsString());
        });
    }

    private void updateContactNo() {
        // Trimmed, so input of only spaces counts as empty and nothing is sent.
        String contactNo = mEdtContactNo.getText().toString().trim();
        if (TextUtils.isEmpty(contactNo)) {
            Toast.makeText(this, "Please enter contact number.", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = studentBody();
        body.addProperty("ContactNo", contactNo);
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().updateStudentContactNo(AppUtils.getAuthToken(this), body), answer -> {
            Toast.makeText(ProfileActivityNew.this, "Contact number updated.", Toast.LENGTH_SHORT).show();
            // The result is set but the activity is not finished, so the caller gets RESULT_OK
            // when the user leaves.
            setResult(RESULT_OK);
        });
    }
}
