/*
 * Fills an attendance view from two independent requests that share one body of DbCon and the
 * STUDENT_ID argument. The summary request sets the present and absent day counts, and the
 * absent-details request adds one TextView per absent date. The replies may arrive in either
 * order, because each one updates only its own views.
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

/**
 * One student's attendance (STUDENT_ID): the days present and absent, then each absent day.
 */
public class AttendanceReportFragment extends Fragment {

    TextView mTxtPresents;
    TextView mTxtAbsents;
    LinearLayout mLayoutDays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        mTxtPresents = view.findViewById(R.id.txtPresents);
        mTxtAbsents = view.findViewById(R.id.txtAbsents);
        mLayoutDays = view.findViewById(R.id.layoutDays);

        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        // The argument is read with getInt, so a missing STUDENT_ID key sends 0.
        json.addProperty("StudentId", getArguments().getInt("TormeNix.intent.extra.STUDENT_ID"));
        ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().attendanceSummary(AppUtils.getAuthToken(getContext()), json), answer -> {
            mTxtPresents.setText("Present: " + answer.get("Presents").getAsInt() + " days");
            mTxtAbsents.setText("Absent: " + answer.get("Absents").getAsInt() + " days");
        });
        ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().getStudentAbsentDetails(AppUtils.getAuthToken(getContext()), json), answer -> {
            // Each AbsentDates entry is an object whose Date string becomes a plain TextView,
            // added after any views already in the layout.
            for (JsonElement day : answer.getAsJsonArray("AbsentDates")) {
                TextView txtDay = new TextView(getContext());
                txtDay.setText(day.getAsJsonObject().get("Date").getAsString());
                mLayoutDays.addView(txtDay);
            }
        });
        return view;
    }
}
