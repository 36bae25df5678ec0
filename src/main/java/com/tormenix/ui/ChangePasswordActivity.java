package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password: the old one, the new one and its confirmation.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;

    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;

    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.change_password)));
    }

    @OnClick(R.id.btnChangePwd)
    void onClick(View view) {
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(mEdtConfirmPwd.getText())) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(mEdtConfirmPwd.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("UserId", PrefUtils.getUserId(this));
        json.addProperty("OldPassword", oldPwd);
        json.addProperty("NewPassword", newPwd);

        ApiClient.getInstance(this).getApiService().changePassword(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss(ChangePasswordActivity.this);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss(ChangePasswordActivity.this);
                Toast.makeText(ChangePasswordActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
