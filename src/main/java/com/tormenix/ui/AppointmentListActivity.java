/*
 * Lists appointment requests through TextListActivity, which calls listCall, listKey, title and
 * detail to fill its rows. Parents (user type 2) get only their own child's appointments; every
 * other user type gets all of them. A tap by staff on a row whose status is Pending opens an
 * Accept or Reject dialog. The chosen action is sent, and then loadList fetches the list again so
 * the new status shows.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.api.ApiCall;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;


import retrofit2.Call;

/**
 * Appointments parents asked for: all of them for the school's staff, the own child's for a parent
 * (user type 2). Staff accept or reject a pending one by tapping it.
 */
public class AppointmentListActivity extends TextListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Appointments");
        loadList();
    }

    private boolean isParent() {
        // Only type 2 counts as a parent; every other type is handled as staff.
        return PrefUtils.getUserType(this) == 2;
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        // The body is the one the base class passed in, and it is extended in place with the
        // child's StudentId.
        if (isParent()) {
            body.addProperty("StudentId", PrefUtils.getStudentId(this));
            return ApiClient.getInstance(this).getApiService().listApptsForStudent(AppUtils.getAuthToken(this), body);
        }
        return ApiClient.getInstance(this).getApiService().listAllAppts(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected String listKey() {
        return "Appointments";
    }

    @Override
    public String title(JsonObject row) {
        // A row reads "StudentName - ApptDate", with "Purpose (Status)" underneath.
        return text(row, "StudentName") + " - " + text(row, "ApptDate");
    }

    @Override
    public String detail(JsonObject row) {
        return text(row, "Purpose") + " (" + text(row, "Status") + ")";
    }

    @Override
    protected void onRowClick(View view, JsonObject row) {
        if (isParent()) {
            return;
        }
        // The check ignores case, so "pending" also passes; any other status only shows the toast.
        if (!text(row, "Status").equalsIgnoreCase("Pending")) {
            Toast.makeText(this, "This appointment is already answered.", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title(row))
                .setMessage(text(row, "Purpose"))
                .setPositiveButton("Accept", (dialog, which) -> answer(row, true))
                .setNegativeButton("Reject", (dialog, which) -> answer(row, false))
                .show();
    }

    /** Accepts or rejects the appointment, then reloads the list. */
    private void answer(JsonObject row, boolean accept) {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        // ApptId is copied as the row's own JSON element, so its type is kept.
        body.add("ApptId", row.get("ApptId"));
        body.addProperty("UserId", PrefUtils.getUserId(this));
        // Accept calls acceptAppt and Reject calls rejectAppt; both take the same body.
        Call<JsonObject> call = accept ? ApiClient.getInstance(this).getApiService().acceptAppt(AppUtils.getAuthToken(this), body)
                : ApiClient.getInstance(this).getApiService().rejectAppt(AppUtils.getAuthToken(this), body);
        ApiCall.send(this, call, answer -> {
            // The list is reloaded so the answered row shows its new status and can no longer be
            // tapped into the dialog.
            loadList();
        });
    }
}
