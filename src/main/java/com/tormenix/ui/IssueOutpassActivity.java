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

import com.google.a.o;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import f.b_2;
import f.d_2;
import f.r;

import java.util.Calendar;

import base.network.NetworkUtils;
import base.ui.common.BaseActivity;

/**
 * Form for issuing an outpass to the student from STUDENT_ID. On success it returns RESULT_OK to
 * the caller and closes.
 */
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
     * Stays -1 when the extra is missing, and is sent as it is.
     */
    private int studentId = -1;

    /**
     * Set in onCreate to the time the screen opened and sent as ForDate.
     */
    String outpassDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_outpass;
    }

    private boolean validateInputs() {
        // onCreate fills this label with a prefix, so the check fails only if that text is
        // cleared.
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
            getSupportActionBar().b(true);
            getSupportActionBar().a("Issue Outpass");
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("TormeNix.intent.extra.STUDENT_ID")) {
                studentId = this.getIntent().getExtras().getInt("TormeNix.intent.extra.STUDENT_ID");
            }
        }

        // Label and sent value come from the same calendar reading, so they show the same minute.
        // The pattern is 12-hour with an AM/PM marker. The label adds a prefix that outpassDate
        // does not have.
        Calendar calendar = Calendar.getInstance();

        mTxtChooseTime.setText("Outpass Date time - " + DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis()));
        outpassDate = DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis());
    }

    public void submitOutpass() {
        // With no network nothing is sent and the dialog is never shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        o jsonObject = new o();
        jsonObject.a("DbCon", PrefUtils.getDbCon(this));
        jsonObject.a("ForDate", outpassDate);
        jsonObject.a("IssuedBy", PrefUtils.getUserId(this));
        jsonObject.a("Remarks", mEdtReason.getText().toString());
        jsonObject.a("SchoolName", "");
        jsonObject.a("StudentId", Integer.valueOf(studentId));
        jsonObject.a("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.a("SchoolCode", PrefUtils.getSchoolCode(this));

        b_2<o> call = ApiClient.getInstance(this).getApiService().issueOutpass(AppUtils.getToken(this), jsonObject);
        call.a(new d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                // Status is compared case-insensitively. Any other status shows the server's
                // Message. Both callbacks dismiss the dialog in every outcome.
                if (response.c() && response.d() != null) {
                    if (response.d().b("Status").c().equalsIgnoreCase("Success")) {
                        setResult(RESULT_OK);
                        IssueOutpassActivity.this.finish();
                    } else {
                        Toast.makeText(IssueOutpassActivity.this, response.d().b("Message").c(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IssueOutpassActivity.this, response.b(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(IssueOutpassActivity.this);
                }
            }

            @Override
            public void a(b_2<o> call, Throwable t) {
                Toast.makeText(IssueOutpassActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(IssueOutpassActivity.this);
                }
            }
        });

    }


}
