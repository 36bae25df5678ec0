/*
 * Shows a student's fees through the TextListActivity hooks and switches among three server calls
 * by the spinner position kept in shownView. onCreate reads the admission code, fills and shows
 * the spinner, then loads the first list. Choosing a different position stores it and reloads, and
 * listCall picks the endpoint from shownView on every load, so the two must be set in that order.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.api.SchoolApiService;
import com.tormenix.utils.AppUtils;

import retrofit2.Call;

/**
 * A student's fees, read only, for the admission code the student list sends: all of them, the
 * paid ones or the due ones, as chosen in the spinner.
 */
public class FeeDetailsActivity extends TextListActivity {

    /**
     * Spinner labels; their positions 0, 1 and 2 are the shownView values that listCall switches
     * on.
     */
    static final String[] VIEWS = {"All fees", "Paid", "Due"};

    String admissionCode;
    /** The spinner position whose list is shown; the spinner's first callback repeats it. */
    int shownView = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        admissionCode = getIntent().getStringExtra("TormeNix.intent.extra.Student Admission Code");
        getSupportActionBar().setTitle("Fee Details");
        mSpnFilter.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, VIEWS));
        mSpnFilter.setVisibility(View.VISIBLE);
        mSpnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Without this check, the load at the end of onCreate would be followed by a
                // second request for position 0 as soon as the spinner reports its setup.
                if (position != shownView) {
                    shownView = position;
                    loadList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadList();
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        body.addProperty("AdmissionCode", admissionCode);
        SchoolApiService service = ApiClient.getInstance(this).getApiService();
        switch (shownView) {
            case 1:
                return service.getAllPaidFeeForStudent(AppUtils.getAuthToken(this), body);
            case 2:
                return service.getAllDueFeeForStudent(AppUtils.getAuthToken(this), body);
            // Position 0, or any value other than 1 or 2, asks for all fees.
            default:
                return service.getAllFeeForStudent(AppUtils.getAuthToken(this), body);
        }
    }

    @Override
    protected String listKey() {
        return "Fees";
    }

    @Override
    public String title(JsonObject row) {
        // For example, FeeName "Tuition" and Amount "500" give "Tuition - Rs 500".
        return text(row, "FeeName") + " - Rs " + text(row, "Amount");
    }

    @Override
    public String detail(JsonObject row) {
        String paidOn = text(row, "PaidOn");
        // An empty PaidOn counts as unpaid and gives "Due <DueDate>, not paid". Otherwise the text
        // reads "Due <DueDate>, paid on <PaidOn>".
        return "Due " + text(row, "DueDate") + (paidOn.isEmpty() ? ", not paid" : ", paid on " + paidOn);
    }
}
