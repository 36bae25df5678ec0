/*
 * Reuses FeeDetailsActivity's fee screen, changing only its title and the list request, which goes
 * to the easy-fee endpoints.
 */
package com.tormenix.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.api.SchoolApiService;
import com.tormenix.utils.AppUtils;

import retrofit2.Call;

/**
 * The fee screen of a school on easy fees (instalments): the same views of a student's fees, from
 * the easy-fee endpoints.
 */
public class AdminEasyFeeDetailsActivity extends FeeDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Easy Fee Details");
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        // admissionCode and shownView are inherited. A shownView of 1 lists paid easy fees, 2
        // lists unpaid ones, and any other value lists all of the student's easy fees.
        body.addProperty("AdmissionCode", admissionCode);
        SchoolApiService service = ApiClient.getInstance(this).getApiService();
        switch (shownView) {
            case 1:
                return service.getAllPaidEasyFeeForStudent(AppUtils.getAuthToken(this), body);
            case 2:
                return service.getUnpiadEasyFee(AppUtils.getAuthToken(this), body);
            default:
                return service.getEasyFeeForStudent(AppUtils.getAuthToken(this), body);
        }
    }
}
