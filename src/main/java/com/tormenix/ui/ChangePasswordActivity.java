/*
 * Changes the signed-in user's password. ButterKnife binds the fields and the change button's
 * click handler. The click checks that all three fields are filled and that the new password
 * matches its confirmation, and only then sends DbCon, UserId and the old and new passwords to
 * changePassword. When the answer comes back, it shows a confirmation and closes.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * Changes the signed-in user's password: the old one, the new one and its confirmation.
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;

    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;

    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setSupportActionBar, because toolbar is one of the bound
        // fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.change_password)));
    }

    @OnClick(R.id.btnChangePwd)
    void onClick(View view) {
        // The passwords are not trimmed, so leading and trailing spaces are part of them.
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(mEdtConfirmPwd.getText())) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is case-sensitive; for example, "Abc1" against "abc1" shows the mismatch
        // message and sends nothing.
        if (!newPwd.equals(mEdtConfirmPwd.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the new password is sent; the confirmation is checked on the device alone.
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("UserId", PrefUtils.getUserId(this));
        json.addProperty("OldPassword", oldPwd);
        json.addProperty("NewPassword", newPwd);

        // The screen closes only in the answer callback, so the typed fields stay on screen if no
        // answer comes back.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().changePassword(AppUtils.getAuthToken(this), json), answer -> {
            Toast.makeText(this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
