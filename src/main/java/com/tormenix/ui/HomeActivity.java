/*
 * Builds the home screen at run time. onCreate calls addEntry once for each candidate screen, and
 * addEntry adds a button to layoutEntries only when the saved user type matches one of the types
 * it is given. Every intent, with its extras parsed from preferences, is built before that check,
 * so the parsing runs for every user type. classList makes the ClassListActivity intents, which
 * differ only in extra_activity_from. Buttons appear in call order, and the same title can appear
 * for different types.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormenix.Fragment.AllTeacherTimeTableFragment;
import com.tormenix.R;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

/**
 * The signed-in user's start: one entry for each screen that no other screen opens, shown to the
 * user types the screen serves (1 admin, 2 parent/student, 3 teacher, 4 driver, 9 and 10 staff).
 */
public class HomeActivity extends BaseActivity {

    /**
     * Every user type the class comment names; passing this array shows the entry to all of them.
     */
    private static final int[] ALL_USERS = {1, 2, 3, 4, 9, 10};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
        }
        addEntry("Today's Summary", new Intent(this, TodaySummaryActivity.class), ALL_USERS);
        addEntry("Free Teachers", new Intent(this, FreeTeachersActivity.class), 1);
        addEntry("Sessions", new Intent(this, SessionListActivity.class), ALL_USERS);
        addEntry("Syllabus", new Intent(this, SyllabusCoveredActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", Integer.parseInt(PrefUtils.getClassId(this))), 2);
        addEntry("Settings", new Intent(this, SettingsActivity.class), ALL_USERS);
        addEntry("Add Event", new Intent(this, AddEventActivity.class), 1);
        // Both ids are parsed from the strings stored in the session.
        addEntry("Performance", new Intent(this, PerformanceActivity.class)
                .putExtra("TormeNix.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(this)))
                .putExtra("TormeNix.intent.extra.CLASS_ID", Integer.parseInt(PrefUtils.getClassId(this)))
                .putExtra("extra_activity_from", "ParentPerformance"), 2);
        // a student's own class: VideoSubjectActivity takes it from the session
        addEntry("Study Videos", new Intent(this, VideoSubjectActivity.class).putExtra("extra_activity_from", "Videos"), 2);
        // Opens the same screen as Study Videos; only the extra_activity_from value differs.
        addEntry("Study Links", new Intent(this, VideoSubjectActivity.class).putExtra("extra_activity_from", "Links"), 2);
        // The Homework entry and the student Notices entry differ only in extra_activity_from,
        // which HomeworkNoticeActivity compares with "Homework", ignoring case, to choose its
        // title.
        addEntry("Homework", new Intent(this, HomeworkNoticeActivity.class).putExtra("extra_activity_from", "Homework")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "ALL")
                .putExtra("TormeNix.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(this))), 2);
        addEntry("Notices", new Intent(this, HomeworkNoticeActivity.class).putExtra("extra_activity_from", "Notice")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "ALL")
                .putExtra("TormeNix.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(this))), 2);
        // an admin's own notices: NoticeTabActivity reads its extras without a null check
        addEntry("Notices", new Intent(this, NoticeTabActivity.class).putExtra("TormeNix.intent.extra.DATE", true), 1);
        // an admin's own notice form (School, Teacher, Class, Driver, Boarders): NoticeTabActivity's Create tab
        addEntry("New Notice", new Intent(this, NoticeTabActivity.class).putExtra("TormeNix.intent.extra.IS_TEACHER_DASHBORAD", true)
                .putExtra("TormeNix.intent.extra.DATE", true), 1);
        // Admin only.
        addEntry("Approvals", new Intent(this, NoticeDashboardTabActivity.class), 1);
        addEntry("My Profile", new Intent(this, TeacherProfileActivity.class), 3, 4);
        // Admin (type 1) class flows; each string is the flow key that ClassListActivity receives.
        addEntry("Class Timetables", classList("TimeTable"), 1);
        addEntry("Class Tests", classList("TestAdmin"), 1);
        addEntry("Class Downloads", classList("fromAdminForDownload"), 1);
        addEntry("Class Videos", classList("AdminVideos"), 1);
        addEntry("Class Links", classList("AdminLinks"), 1);
        // Teacher (type 3) versions. Some share titles with the admin entries, but a user has one
        // type, so only one of the two sets is shown.
        addEntry("New Notice", classList("teacher"), 3);
        addEntry("Class Downloads", classList("teacherDownload"), 3);
        addEntry("Diary", classList("teacherDiary"), 3);
        addEntry("Class Performance", classList("teacherPerformance"), 3);
        addEntry("Class Videos", classList("Study Videos"), 3);
        addEntry("Class Links", classList("Study Links"), 3);
        addEntry("Time Table", new Intent(this, TimeTableActivity.class)
                .putExtra("TormeNix.intent.extra.TEACHER_ID", Integer.parseInt(PrefUtils.getTeacherId(this))), 3);
        // a student's own class: FragmentHolderActivity reads its CLASS_ID as a String
        addEntry("Time Table", new Intent(this, FragmentHolderActivity.class)
                .putExtra("TormeNix.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG)
                .putExtra("TormeNix.intent.extra.CLASS_ID", PrefUtils.getClassId(this)), 2);
        addEntry("Notifications", new Intent(this, NotificationActivity.class), ALL_USERS);
        // Shown to both admins and parents/students. The fragment is chosen by this tag string.
        addEntry("Admin Notes", new Intent(this, FragmentHolderActivity.class)
                .putExtra("TormeNix.intent.extra.frag_tag", "AdminNoteFragment"), 1, 2);
    }

    /**
     * The class list for one of the flows ClassListActivity handles.
     */
    private Intent classList(String from) {
        return new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", from);
    }

    /**
     * Adds a button that opens the screen, if the signed-in user is of one of these types.
     */
    private void addEntry(String title, Intent intent, int... userTypes) {
        // Each matching type in the list adds one button, so a type listed twice would add the
        // button twice.
        for (int userType : userTypes) {
            // The saved type is read on every pass of the loop. A user whose type is not in the
            // list gets no button.
            if (userType == PrefUtils.getUserType(this)) {
                Button button = new Button(this);
                button.setText(title);
                // The lambda keeps the intent built in onCreate, so the extras reflect the
                // preferences at that moment, not at the time of the tap.
                button.setOnClickListener(view -> startActivity(intent));
                ((LinearLayout) findViewById(R.id.layoutEntries)).addView(button);
            }
        }
    }
}
