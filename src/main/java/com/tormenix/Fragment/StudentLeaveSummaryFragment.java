/*
 * Fetches leave counts once, when the view is created, and adds one text line per entry of
 * LeavesSummary, or a single "no record" line when the array is empty. The request comes from the
 * overridable summary(json), which receives a body holding only DbCon. A subclass can therefore
 * reuse the same layout and line building with another endpoint and id field.
 */
package com.tormenix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;

/**
 * How many leaves of each student are pending, approved and rejected: of a parent's own student,
 * or of every student for the school's users.
 */
public class StudentLeaveSummaryFragment extends Fragment {

    LinearLayout mLayoutSummary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_summary, container, false);
        mLayoutSummary = view.findViewById(R.id.layoutSummary);
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        ApiCall.send(getContext(), summary(json), answer -> {
            for (JsonElement element : answer.getAsJsonArray("LeavesSummary")) {
                JsonObject item = element.getAsJsonObject();
                TextView txtSummary = new TextView(getContext());
                // For example {Name "A", Pending 1, Approved 2, Rejected 0} shows "A: 1 pending, 2
                // approved, 0 rejected".
                txtSummary.setText(item.get("Name").getAsString() + ": " + item.get("Pending").getAsInt() + " pending, "
                        + item.get("Approved").getAsInt() + " approved, " + item.get("Rejected").getAsInt() + " rejected");
                mLayoutSummary.addView(txtSummary);
            }
            if (answer.getAsJsonArray("LeavesSummary").size() == 0) {
                TextView empty = new TextView(getContext());
                empty.setText(R.string.no_record);
                mLayoutSummary.addView(empty);
            }
        });
        return view;
    }

    /**
     * Adds StudentId, which is the stored student id for user type 2 and 0 for every other type,
     * and returns the call that onCreateView sends.
     */
    protected Call<JsonObject> summary(JsonObject json) {
        json.addProperty("StudentId", PrefUtils.getUserType(getContext()) == 2 ? Integer.parseInt(PrefUtils.getStudentId(getContext())) : 0);
        return ApiClient.getInstance(getContext()).getApiService().studentLeavesSummary(AppUtils.getAuthToken(getContext()), json);
    }
}
