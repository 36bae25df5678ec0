/*
 * Shows the attendance of one month, one text line per day. A Calendar kept in the fragment holds
 * the month on screen. Each press of previous or next moves it, clears the list and requests that
 * month from the teacher or the student endpoint, depending on CALL_FROM.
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
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.PrefUtils;

import java.util.Calendar;

/**
 * The attendance of one month, a day a line, with buttons to the month before and after. The id
 * comes as STUDENT_ID; the teacher's profile sends a teacher's id, with CALL_FROM "Teacher".
 */
public class StudentAttendanceCalendarFargment extends Fragment {

    public static String TAG = "StudentAttendanceCalendar";

    TextView mTxtMonth;
    public LinearLayout mLayoutDays;

    /**
     * Starts at the current date and keeps the shown month between clicks; adding months rolls the
     * year, so January minus one gives December of the year before.
     */
    private final Calendar month = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_calendar, container, false);
        mTxtMonth = view.findViewById(R.id.txtMonth);
        mLayoutDays = view.findViewById(R.id.layoutDays);
        view.findViewById(R.id.btnPrevious).setOnClickListener(v -> showMonth(-1));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> showMonth(1));
        // A move of 0 loads the current month without changing it.
        showMonth(0);
        return view;
    }

    /** Moves the month by this many and loads its days. */
    private void showMonth(int by) {
        month.add(Calendar.MONTH, by);
        mTxtMonth.setText(DateUtils.formatDate("MMMM yyyy", month.getTimeInMillis()));
        // Old rows are removed before the request, so the previous month's days do not stay while
        // the new answer is awaited.
        mLayoutDays.removeAllViews();

        boolean teacher = "Teacher".equals(getArguments().getString("TormeNix.intent.extra.CALL_FROM"));
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        // The id is read with getInt, so it must have been stored as an int; a missing key gives
        // 0.
        json.addProperty(teacher ? "TeacherId" : "StudentId", getArguments().getInt("TormeNix.intent.extra.STUDENT_ID"));
        // Calendar.MONTH counts from 0, so the month is sent counting from 1: March is 2 in the
        // Calendar and sent as 3.
        json.addProperty("Month", month.get(Calendar.MONTH) + 1);
        json.addProperty("Year", month.get(Calendar.YEAR));
        ApiCall.send(getContext(), teacher
                ? ApiClient.getInstance(getContext()).getApiService().getTeacherAttendanceForMonth(AppUtils.getAuthToken(getContext()), json)
                : ApiClient.getInstance(getContext()).getApiService().getStudentAttendanceForMonth(AppUtils.getAuthToken(getContext()), json), answer -> {
            for (JsonElement element : answer.getAsJsonArray("Attendance")) {
                JsonObject day = element.getAsJsonObject();
                TextView txtDay = new TextView(getContext());
                // Each line reads "Date: Present" when IsPresent is true and "Date: Absent"
                // otherwise.
                txtDay.setText(day.get("Date").getAsString() + ": " + (day.get("IsPresent").getAsBoolean() ? "Present" : "Absent"));
                mLayoutDays.addView(txtDay);
            }
            if (answer.getAsJsonArray("Attendance").size() == 0) {
                TextView empty = new TextView(getContext());
                empty.setText(R.string.no_record);
                mLayoutDays.addView(empty);
            }
        });
    }
}
