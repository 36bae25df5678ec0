/*
 * Drives the attendance screens under Robolectric against the base class's test server. Each test
 * checks that what one screen saves shows up on a later screen: the per-student report, and the
 * month calendar for a student or for a teacher. Each test signs in as a role, builds
 * AttendanceActivity from the intent attendanceOf makes, waits for loading, then acts on its
 * views. Order matters: every save waits for its screen to finish before the next screen reads the
 * same day back.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.tormenix.Fragment.AttendanceReportFragment;
import com.tormenix.Fragment.StudentAttendanceCalendarFargment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.DateUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AttendanceActivityTest extends SchoolAppTest {

    /** The extras the teacher's timetable sends for a period of class 8 B. */
    private static Intent attendanceOf(String date, boolean editable) {
        // The boolean goes under the DATE extra. The first test passes true to mark and save, then
        // false to reopen the same day read-only. Class id 4 with subject 1 must match the server
        // data behind the two-student roster asserted below.
        return new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 4)
                .putExtra("TormeNix.intent.extra.SELECTED_DATE", date)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "8 B")
                .putExtra("TormeNix.intent.extra.SUBID", "1")
                .putExtra("TormeNix.intent.extra.DATE", editable)
                .putExtra("extra_activity_from", true)
                .putExtra("TormeNix.intent.extra.CALL_FROM", "Dashboard");
    }

    @Test
    public void markedAttendanceShowsInTheStudentsReport() throws Exception {
        signIn("anita", "teacher123");
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class, attendanceOf("Dec 14, 2026", true)).setup().get();
        awaitLoading();
        // Rows are CheckBoxes in roster order, numbered from 1 in their text, so child index 1 is
        // the second student listed here.
        assertEquals(Arrays.asList("1. Priya Das", "2. Kabir Kumar"), texts(screen.mLayoutStudents));
        ((CheckBox) screen.mLayoutStudents.getChildAt(1)).setChecked(false);
        screen.mBtnSave.performClick();
        // Waiting for isFinishing puts the save ahead of the reopen below, which reads that same
        // day back.
        idleUntil(screen::isFinishing);

        // a past day is shown as saved, and cannot be changed
        AttendanceActivity again = Robolectric.buildActivity(AttendanceActivity.class, attendanceOf("Dec 14, 2026", false)).setup().get();
        awaitLoading();
        assertTrue(((CheckBox) again.mLayoutStudents.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) again.mLayoutStudents.getChildAt(1)).isChecked());
        // A read-only day disables each row as well as showing the saved ticks. The save button
        // goes GONE rather than INVISIBLE, so it takes no space.
        assertFalse(again.mLayoutStudents.getChildAt(1).isEnabled());
        assertEquals(View.GONE, again.mBtnSave.getVisibility());

        Bundle args = new Bundle();
        // Id 3 is the student unticked above, so the report should count exactly one absent day
        // and list that day.
        args.putInt("TormeNix.intent.extra.STUDENT_ID", 3);
        args.putString("TormeNix.intent.extra.name", "Kabir Kumar");
        args.putString("extra_activity_from", "Admin Student List");
        AttendanceReportFragment report = showFragment(AttendanceReportFragment.class, "AttendanceReport", args);
        // The report fills its lines in steps, so the wait holds until all three lines exist and
        // none is still empty. Asserting earlier could catch a half-filled view.
        idleUntil(() -> texts(report.getView()).size() == 3 && !texts(report.getView()).contains(""));
        assertEquals(Arrays.asList("Present: 0 days", "Absent: 1 days", "Dec 14, 2026"), texts(report.getView()));
    }

    @Test
    public void monthCalendarShowsAStudentsOrATeachersDays() throws Exception {
        signIn("admin", "admin123");
        // Today comes from the device clock in the screen's own pattern, so the calendar's first
        // row can be compared as plain text.
        String today = DateUtils.formatDate("MMM dd, yyyy", System.currentTimeMillis());
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class, attendanceOf(today, true)).setup().get();
        // Two rows means the roster has loaded. Saving with nothing unticked marks both students
        // present for today.
        idleUntil(() -> screen.mLayoutStudents.getChildCount() == 2);
        screen.mBtnSave.performClick();
        idleUntil(screen::isFinishing);
        JsonObject teacherDay = new JsonObject();
        // The teacher's absence is put straight into the server's TeacherAttendance table rather
        // than through a screen. Its date is converted from the screen pattern to the table's
        // yyyy-MM-dd form.
        teacherDay.addProperty("DbCon", "TBS_2026");
        teacherDay.addProperty("TeacherId", 2);
        teacherDay.addProperty("Date", DateUtils.convertDate("MMM dd, yyyy", today, "yyyy-MM-dd")); // the student's day, even past midnight
        teacherDay.addProperty("IsPresent", false);
        server.table("TeacherAttendance").add(teacherDay);

        // a notification's student: the name comes along
        Bundle args = new Bundle();
        args.putInt("TormeNix.intent.extra.STUDENT_ID", 3);
        args.putString("TormeNix.intent.extra.name", "Attendance");
        // The fragment is shown under its TAG, the same tag the teacher's calendar is found by
        // further down.
        StudentAttendanceCalendarFargment student = showFragment(StudentAttendanceCalendarFargment.class, StudentAttendanceCalendarFargment.TAG, args);
        awaitLoading();
        assertEquals(today + ": Present", texts(student.mLayoutDays).get(0));
        // The previous month has no record for this student, so the list holds only its
        // empty-state line.
        student.getView().findViewById(R.id.btnPrevious).performClick();
        awaitLoading();
        assertEquals(Arrays.asList("No record found."), texts(student.mLayoutDays));

        // a teacher's, from her profile as the class timetable opens it
        TeacherProfileActivity profile = Robolectric.buildActivity(TeacherProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeacherProfileActivity.class).putExtra("TormeNix.intent.extra.TEACHER_ID", "2")).setup().get();
        // The teacher's name appearing is the sign that the profile has loaded before its
        // attendance row is tapped.
        idleUntil(() -> "Vikram Shah".equals(profile.txtName.getText().toString()));
        // Tapping the attendance row opens a FragmentHolderActivity hosting the same calendar
        // fragment. Its list must show the absence written to the table above.
        FragmentHolderActivity holder = openFrom(profile, R.id.layoutAttendanceDetail, FragmentHolderActivity.class);
        awaitLoading();
        StudentAttendanceCalendarFargment teacher = (StudentAttendanceCalendarFargment) holder.getSupportFragmentManager()
                .findFragmentByTag(StudentAttendanceCalendarFargment.TAG);
        assertEquals(Arrays.asList(today + ": Absent"), texts(teacher.mLayoutDays));
    }
}
