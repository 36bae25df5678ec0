package com.tormenix.ui;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;

import retrofit2.Call;

/**
 * A class's subjects (CLASS_ID, CLASS_NAME), each opening the class's test results of that
 * subject; extra_activity_from ("TestAdmin", "teacherPerformance") is handed on.
 */
public class ParentPerformanceActivity extends PerformanceActivity {

    @Override
    protected Call<JsonObject> subjectsCall(JsonObject body) {
        return ApiClient.getInstance(this).getApiService().getClassSubjects(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected Call<JsonObject> termsCall(JsonObject body) {
        return null;
    }
}
