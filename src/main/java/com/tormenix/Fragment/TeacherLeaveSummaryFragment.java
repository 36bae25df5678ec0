package com.tormenix.Fragment;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;

/**
 * How many leaves of each teacher are pending, approved and rejected: a teacher's own, or every
 * teacher's for the school's other users.
 */
public class TeacherLeaveSummaryFragment extends StudentLeaveSummaryFragment {

    @Override
    protected Call<JsonObject> summary(JsonObject json) {
        json.addProperty("TeacherId", PrefUtils.getUserType(getContext()) == 3 ? Integer.parseInt(PrefUtils.getTeacherId(getContext())) : 0);
        return ApiClient.getInstance(getContext()).getApiService().teacherLeavesSummary(AppUtils.getAuthToken(getContext()), json);
    }
}
