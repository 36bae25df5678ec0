/*
 * Wraps one Retrofit call for a screen. It first checks the network and stops with a toast if
 * there is none, then shows a loading dialog while the call runs. On a 2xx answer whose Status is
 * "Success", in any letter case, the caller's OnSuccess gets the body. Every other outcome ends in
 * a toast, and the callback is not called.
 */
package com.tormenix.api;

import android.content.Context;
import android.widget.Toast;

import base.utils.NetworkUtils;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.utils.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one request of a screen behind a loading dialog and hands a "Success" answer on; any
 * other answer shows its Message, a failed request the server's silence.
 */
public class ApiCall {

    public interface OnSuccess {
        void onSuccess(JsonObject answer);
    }

    public static void send(Context context, Call<JsonObject> request, OnSuccess onSuccess) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog progressDialog = new LoadingDialog(context, "Please wait...");
        progressDialog.show();
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closing the dialog first means it goes away on every branch below.
                progressDialog.dismiss(context);
                if (response.isSuccessful() && response.body() != null) {
                    // The body must carry Status, and also Message when Status isn't Success. A
                    // missing key makes get return null, and the call after it throws.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        onSuccess.onSuccess(response.body());
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-2xx answer or an empty body this shows the HTTP reason phrase,
                    // which can be empty.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss(context);
                // Reached when the request could not complete, e.g. on a timeout or a body Gson
                // could not parse.
                Toast.makeText(context, context.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
