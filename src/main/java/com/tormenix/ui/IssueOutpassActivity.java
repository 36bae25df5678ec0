/*
 * Form for issuing an outpass to the student whose id comes in the STUDENT_ID extra. onCreate
 * fills in the current date and time, both in the visible label and in the outpassDate value sent
 * to the server. Submit validates the form, then submitOutpass posts a JSON body built from stored
 * school and user values through ApiClient. A "Success" status ends the activity with RESULT_OK;
 * any other outcome shows a toast and leaves the form open, and the loading dialog is dismissed in
 * both callbacks.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

public class IssueOutpassActivity extends BaseActivity {

    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSubmit)
    Button mBtnSubmit;
    @BindView(R.id.txtChooseTime)
    TextView mTxtChooseTime;
    @BindView(R.id.edtReason)
    EditText mEdtReason;

    private LoadingDialog progressDialog;
    /**
     * Stays -1 when there are no extras or no STUDENT_ID key, and is sent as is.
     */
    private int studentId = -1;

    /**
     * Only onCreate assigns it, so ForDate carries the time the screen opened, in the format MMM
     * dd yyyy hh:mma, a 12-hour clock with AM/PM.
     */
    String outpassDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_outpass;
    }

    /**
     * Stops at the first empty field after a single toast. The time label starts with the prefix
     * set in onCreate. A reason made only of spaces counts as filled.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(mTxtChooseTime.getText().toString())) {
            Toast.makeText(IssueOutpassActivity.this, "Please choose date time.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdtReason.getText().toString())) {
            Toast.makeText(IssueOutpassActivity.this, "Please enter reason.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Cancel closes the screen without setting a result. Submit sends the request only when
     * validation passes.
     */
    @OnClick({R.id.btnCancel, R.id.btnSubmit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel: {
                finish();
                break;
            }
            case R.id.btnSubmit: {
                if (validateInputs()) {
                    submitOutpass();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Issue Outpass");
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("TormeNix.intent.extra.STUDENT_ID")) {
                studentId = this.getIntent().getExtras().getInt("TormeNix.intent.extra.STUDENT_ID");
            }
        }

        Calendar calendar = Calendar.getInstance();

        // The label gets a prefix, while outpassDate holds the bare formatted string that is sent
        // as ForDate.
        mTxtChooseTime.setText("Outpass Date time - " + DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis()));
        outpassDate = DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis());
    }

    public void submitOutpass() {
        // Without a network it shows a toast and returns before the dialog is shown, so there is
        // nothing to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("ForDate", outpassDate);
        jsonObject.addProperty("IssuedBy", PrefUtils.getUserId(this));
        jsonObject.addProperty("Remarks", mEdtReason.getText().toString());
        jsonObject.addProperty("SchoolName", "");
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().issueOutPass(AppUtils.getAuthToken(this), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively. On success the calling screen
                    // receives RESULT_OK.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        setResult(RESULT_OK);
                        IssueOutpassActivity.this.finish();
                    } else {
                        Toast.makeText(IssueOutpassActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx response or an empty body shows the HTTP status message.
                    Toast.makeText(IssueOutpassActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(IssueOutpassActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or parsing failure, a generic not-responding message is shown and
                // the form stays open for another try.
                Toast.makeText(IssueOutpassActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(IssueOutpassActivity.this);
                }
            }
        });

    }


}
