/*
 * Signs a user in and hands over to HomeActivity. If a session is already saved, onCreate skips
 * the form. Otherwise signIn checks the fields and the network, saves the server address, and
 * sends LoginId and Password through validateWithToken. On a Success status it stores the whole
 * answer as the session before opening home. openHome finishes this activity, so Back does not
 * return to the form.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: signs in at the school server in the address field, keeps the session the
 * server answers and opens the home screen. A user already signed in goes straight there.
 */
public class LoginActivity extends BaseActivity {

    private EditText mEdtServer;
    private EditText mEdtLoginId;
    private EditText mEdtPassword;
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the view lookups, so the fields stay null; nothing else runs
        // because openHome has already finished the activity.
        if (PrefUtils.isSignedIn(this)) {
            openHome();
            return;
        }
        mEdtServer = findViewById(R.id.edtServer);
        mEdtLoginId = findViewById(R.id.edtLoginId);
        mEdtPassword = findViewById(R.id.edtPassword);
        mEdtServer.setText(PrefUtils.getBaseUrl(this));
        progressDialog = new LoadingDialog(this, "Please wait...");
        findViewById(R.id.btnSignIn).setOnClickListener(view -> signIn());
    }

    private void signIn() {
        String server = mEdtServer.getText().toString().trim();
        String loginId = mEdtLoginId.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces are sent as typed.
        String password = mEdtPassword.getText().toString();
        if (server.isEmpty() || loginId.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        PrefUtils.setBaseUrl(this, server.endsWith("/") ? server : server + "/");

        JsonObject body = new JsonObject();
        body.addProperty("LoginId", loginId);
        body.addProperty("Password", password);

        progressDialog.show();
        ApiClient.getInstance(this).getApiService().validateWithToken(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss(LoginActivity.this);
                // Retrofit gives a null body for a non-2xx answer, and then the HTTP status
                // message is shown.
                JsonObject answer = response.body();
                if (answer == null) {
                    Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (answer.get("Status").getAsString().equalsIgnoreCase("Success")) {
                    PrefUtils.setSession(LoginActivity.this, answer);
                    openHome();
                } else {
                    Toast.makeText(LoginActivity.this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Connection errors and answers that cannot be parsed end up here.
                progressDialog.dismiss(LoginActivity.this);
                Toast.makeText(LoginActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
