/*
 * Tests the class timetable screen opened from the admin's class list. One helper returns an
 * unstarted controller, and the other sets the screen up and waits until the week strip has an
 * adapter. The tests check the students tab and that failed answers arriving after the screen is
 * destroyed are dropped. They also check that a period's action menu starts each target screen
 * with its extras, and that a day other than today marks homework and attendance as past and stays
 * picked when the class changes. Finally, a parent sees the class week from home with the class
 * picker hidden.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.AllTeacherTimeTableFragment;
import com.tormenix.Fragment.StudentListFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AllTeacherTimeTableActivityTest extends SchoolAppTest {

    /** The admin's timetable of the class at this position of the class list, as the list opens it. */
    private ActivityController<AllTeacherTimeTableActivity> opened(int position) throws Exception {
        ClassListActivity classes = open(signIn("admin", "admin123"), "Class Timetables", ClassListActivity.class);
        awaitLoading();
        texts(classes.mRecyclerView);
        classes.mRecyclerView.getChildAt(position).performClick();
        return Robolectric.buildActivity(AllTeacherTimeTableActivity.class, shadowOf(classes).getNextStartedActivity());
    }

    /** The admin's timetable of the class at this position of the class list, once its week has loaded. */
    private AllTeacherTimeTableActivity classTimetable(int position) throws Exception {
        AllTeacherTimeTableActivity timetable = opened(position).setup().get();
        RecyclerView week = timetable.findViewById(R.id.recyclerTime);
        // The week's adapter is set only after the week has loaded, so its presence is the wait
        // condition.
        idleUntil(() -> week.getAdapter() != null);
        return timetable;
    }

    @Test
    public void theStudentsTabListsTheClassesStudents() throws Exception {
        AllTeacherTimeTableActivity timetable = classTimetable(1); // 8-B
        ((TabLayout) timetable.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        StudentListFragment students = (StudentListFragment) timetable.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        RecyclerView list = students.getView().findViewById(R.id.recyclerPreviousWork);
        // The list fills asynchronously, so the test waits until both of the class's students
        // show.
        idleUntil(() -> texts(list).containsAll(Arrays.asList("Priya Das", "Kabir Kumar")));
        assertFalse(texts(list).contains("Arjun Kumar")); // 5-A's
    }

    @Test
    public void failedAnswersAfterTheTimetableClosedAreDropped() throws Exception {
        ActivityController<AllTeacherTimeTableActivity> timetable = opened(0);
        failAfterClosing(timetable::setup, () -> {
            // The closing step takes the screen through pause, stop and destroy, and the idle lets
            // those callbacks run.
            timetable.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void aPeriodsActionsOpenTheirScreens() throws Exception {
        AllTeacherTimeTableActivity timetable = classTimetable(0); // 5-A
        tapDay(timetable.findViewById(R.id.recyclerTime), "Mon");
        RecyclerView periods = timetable.findViewById(R.id.recyclerPreviousWork);
        assertTrue(texts(periods).containsAll(Arrays.asList("Mathematics", "Anita Rao", "English", "Vikram Shah")));
        View first = periods.getChildAt(0); // Anita Rao, the class teacher: all ten actions

        // Action positions used here: 0 syllabus, 1 homework, 2 notices, 5 attendance, 7 warning
        // cards, 8 leave applications.
        Intent syllabus = pick(timetable, first, 0);
        assertEquals(SyllabusCoveredNextScreen.class.getName(), syllabus.getComponent().getClassName());
        assertEquals(1, syllabus.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        assertEquals(1, syllabus.getIntExtra("TormeNix.intent.extra.SUBJECT", 0));
        // The class-name extra joins the class name and the subject name with a hyphen.
        assertEquals("5-A-Mathematics", syllabus.getStringExtra("TormeNix.intent.extra.CLASS_NAME"));

        Intent work = pick(timetable, first, 1);
        assertEquals(HomeworkTabActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(1, work.getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0));
        assertEquals("1", work.getStringExtra("TormeNix.intent.extra.TEACHER_ID"));

        Intent notices = pick(timetable, first, 2);
        assertEquals(NoticeTabActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("AdminTeacherNotice", notices.getStringExtra("extra_activity_from"));
        assertEquals("2", notices.getStringExtra("TormeNix.intent.extra.USer_TEACHER_ID"));
        assertEquals(1, notices.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));

        Intent attendance = pick(timetable, first, 5);
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals(1, attendance.getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0));
        assertEquals("1", attendance.getStringExtra("TormeNix.intent.extra.SUBID"));
        // For attendance, the extra that names the source screen is a boolean, not a string.
        assertTrue(attendance.getBooleanExtra("extra_activity_from", false));

        Intent cards = pick(timetable, first, 7);
        assertEquals(StudentWarningCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("A", cards.getStringExtra("TormeNix.intent.extra.card_type"));
        assertTrue(cards.getBooleanExtra("TormeNix.intent.extra.is_admin", false));

        Intent leaves = pick(timetable, first, 8);
        assertEquals(LeaveApplicationsActivity.class.getName(), leaves.getComponent().getClassName());
        // Leave applications gets the teacher id as an int, while homework gets it as a string.
        assertEquals(1, leaves.getIntExtra("TormeNix.intent.extra.TEACHER_ID", 0));
    }

    @Test
    public void aPickedDayOtherThanTodayOpensItsWorkAndAttendanceAsPastAndStaysWhenTheClassChanges() throws Exception {
        AllTeacherTimeTableActivity timetable = classTimetable(0); // 5-A
        // Takes the Monday after next Monday, so the day is at least a week ahead and never today;
        // on a Wednesday, for example, next(MONDAY) is five days ahead and plusWeeks(1) makes it
        // twelve.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).plusWeeks(1);
        ((AllTeacherTimeTableFragment) timetable.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG))
                .onDateSet(null, monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView periods = timetable.findViewById(R.id.recyclerPreviousWork);
        assertTrue(texts(periods).contains("Anita Rao"));
        // The default of true makes false prove that the screen passed false for a day other than
        // today.
        assertFalse(pick(timetable, periods.getChildAt(0), 1).getBooleanExtra("TormeNix.intent.extra.DATE", true));
        assertFalse(pick(timetable, periods.getChildAt(0), 5).getBooleanExtra("TormeNix.intent.extra.DATE", true));

        // another class: the same picked week and day
        RecyclerView week = timetable.findViewById(R.id.recyclerTime);
        java.util.List<String> days = texts(week);
        // A click made before the classes have answered shows no dialog, so the click is retried
        // inside the wait until the picker is showing.
        idleUntil(() -> { // the class picker opens only once the classes have answered too
            timetable.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog().isShowing();
        });
        pickItem(1); // 8-B
        awaitLoading();
        // The same week labels before and after the class switch show that the picked week was
        // kept.
        assertEquals(days, texts(week));
    }

    @Test
    public void aStudentSeesTheirClassTimetableFromHome() throws Exception {
        FragmentHolderActivity holder = open(signIn("rajesh", "parent123"), "Time Table", FragmentHolderActivity.class);
        RecyclerView week = holder.findViewById(R.id.recyclerTime);
        idleUntil(() -> week.getAdapter() != null);
        tapDay(week, "Mon");
        assertTrue(texts(holder.findViewById(R.id.recyclerPreviousWork)).containsAll(Arrays.asList("Mathematics", "Anita Rao", "English", "Vikram Shah")));
        // A parent gets no class picker button.
        assertEquals(View.GONE, holder.findViewById(R.id.fab).getVisibility());
    }

    /** Opens the period's actions and picks the one at this position. */
    private static Intent pick(AllTeacherTimeTableActivity timetable, View period, int position) {
        // The category image opens the period's action list; pickItem chooses the entry, and the
        // intent it started is returned.
        period.findViewById(R.id.img_category).performClick();
        pickItem(position);
        return shadowOf(timetable).getNextStartedActivity();
    }
}
