/*
 * Shows one screen chosen by a string tag in the launching Intent's extras. onCreate sets up the
 * toolbar with an up arrow. It then compares the tag, ignoring case, against a fixed set of screen
 * tags. Each match reuses a fragment already registered under the tag or creates a new one, sets
 * the action bar title, attaches arguments and schedules a replace into contentFrame. All branches
 * end in one commit with no transition. Back presses, including the toolbar up arrow, first go to
 * hosted fragments that implement BackHandlingFragment.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.ui.fragment.BackHandlingFragment;
import base.ui.activity.BaseActivity;

import butterknife.ButterKnife;

import com.tormenix.Fragment.AdminContactFragment;
import com.tormenix.Fragment.AllTeacherTimeTableFragment;
import com.tormenix.Fragment.AttendanceReportFragment;
import com.tormenix.Fragment.CreateDiaryFragment;
import com.tormenix.Fragment.NewHomeworkFragment;
import com.tormenix.Fragment.NewNoticeFragment;
import com.tormenix.Fragment.NewNoticeFragmentCoordinator;
import com.tormenix.Fragment.NewWarningCardFragment;
import com.tormenix.Fragment.PreviousHomeworkFragment;
import com.tormenix.Fragment.PreviousNoticeFragment;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.Fragment.StudentAttendanceCalendarFargment;
import com.tormenix.Fragment.StudentLeaveSummaryFragment;
import com.tormenix.Fragment.TeacherLeaveSummaryFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

public class FragmentHolderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The layout must contain the contentFrame container that every branch of onCreate
        // replaces into.
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;

        // Fragments are asked in FragmentManager order, and ones that don't implement
        // BackHandlingFragment are skipped. The first fragment whose onBackPressed returns true
        // consumes the event, and later fragments are not asked.
        for (Object fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackHandlingFragment) {
                BackHandlingFragment backHandlingFragment = (BackHandlingFragment) fragment;
                // This is overwritten on each pass, but because of the break it ends true only
                // when some fragment consumed the press.
                handled = backHandlingFragment.onBackPressed();

                if (handled) {
                    break;
                }
            }
        }
        // The activity's default back handling runs only when no fragment consumed the event.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The toolbar and up arrow are set up only when the base activity reports a toolbar.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // This argument Bundle is filled only by the AttendanceReport and PreviousHomework
        // branches. The others build their own bundle1, pass the whole Intent extras or pass
        // nothing.
        Bundle bundle = new Bundle();
        // With no extras at all, no transaction is started and the content frame stays empty.
        if (getIntent().getExtras() != null) {
            // FRAG_TAG picks the branch below. PARENT_ID is used only by the
            // PreviousNoticeFragment branch.
            String FRAG_TAG = getIntent().getExtras().getString("TormeNix.intent.extra.frag_tag");
            String PARENT_ID = getIntent().getExtras().getString("TormeNix.intent.extra.PARENT_ID");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction;
            if (FRAG_TAG.equalsIgnoreCase("AttendanceReport")) {
                // A fragment already attached under this tag is reused rather than duplicated.
                // Otherwise a new instance is created, and replace then swaps it into
                // contentFrame.
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new AttendanceReportFragment();
                }

                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.name")) {
                    // With a name extra the title reads "Attendance - " followed by that name.
                    // Otherwise the plain word is passed through AppUtils.formatTitle.
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("TormeNix.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "AttendanceReport");
                // Bundle.getInt yields 0 when STUDENT_ID is absent, so the fragment then receives
                // 0.
                bundle.putInt("TormeNix.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                // Arguments are set after replace but before commit. The transaction only runs
                // once committed, so the fragment has them by then.
                fragment.setArguments(bundle);
            } else if (FRAG_TAG.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new PreviousHomeworkFragment();
                }

                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("TormeNix.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, PreviousHomeworkFragment.TAG);
                bundle.putInt("TormeNix.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(bundle);
            } else if (FRAG_TAG.equalsIgnoreCase("PreviousNoticeFragment")) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                // This branch ignores the shared bundle and passes only PARENT_ID, which is null
                // when that extra was not supplied.
                Bundle bundle1 = new Bundle();
                if (fragment == null) {
                    fragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("TormeNix.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "PreviousNoticeFragment");

                bundle1.putString("TormeNix.intent.extra.PARENT_ID", PARENT_ID);
                fragment.setArguments(bundle1);
            } else if (FRAG_TAG.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                Bundle bundle1 = new Bundle();
                if (fragment == null) {
                    fragment = new AllTeacherTimeTableFragment();
                }

                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));

                // Here CLASS_ID arrives as a String and is parsed to int. Integer.parseInt throws
                // NumberFormatException for null or non-numeric text.
                bundle1.putInt("TormeNix.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_ID")));
                // The user type is fixed to "parent" regardless of the caller.
                bundle1.putString("TormeNix.intent.extra.USER_TYPE", "parent");
                fragment.setArguments(bundle1);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG);
            } else if (FRAG_TAG.equalsIgnoreCase(NewNoticeFragment.tag)) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                Bundle bundle1 = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                }
                bundle1.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.CLASS_ID"));
                bundle1.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.TEACHER_CLASS_ID"));
                // The DATE flag is always true for this screen.
                bundle1.putBoolean("TormeNix.intent.extra.DATE", true);

                // is_admin and TEACHER_ID are copied only when present. Otherwise they are left
                // out of the arguments rather than given default values.
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.is_admin")) {
                    bundle1.putBoolean("TormeNix.intent.extra.is_admin", getIntent().getExtras().getBoolean("TormeNix.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_ID")) {
                    bundle1.putString("TormeNix.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID"));
                }
                fragment.setArguments(bundle1);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, NewNoticeFragment.tag);
            } else if (FRAG_TAG.equalsIgnoreCase("CreateDiaryFragment")) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new CreateDiaryFragment();
                }
                getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                // The whole Intent extras Bundle becomes the arguments, so every extra the caller
                // set reaches this fragment.
                fragment.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "CreateDiaryFragment");
            } else if (FRAG_TAG.equalsIgnoreCase("AdminNoteFragment")) {
                // The "AdminNoteFragment" tag maps to AdminContactFragment, which receives no
                // arguments.
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new AdminContactFragment();
                }
                getSupportActionBar().setTitle("Admin Note");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "AdminNoteFragment");
            } else if (FRAG_TAG.equalsIgnoreCase("StudentLeaveFragment")) {
                // The student and teacher leave summary screens get a fixed title and no
                // arguments.
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new StudentLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Student Leaves");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "StudentLeaveFragment");
            } else if (FRAG_TAG.equalsIgnoreCase("TeacherLeaveFragment")) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new TeacherLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Teacher Leaves");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, "TeacherLeaveFragment");
            } else if (FRAG_TAG.equalsIgnoreCase(NewHomeworkFragment.FRAGMENT_TAG)) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                Bundle bundle1 = new Bundle();
                if (fragment == null) {
                    fragment = new NewHomeworkFragment();
                }

                // The title is set only when CLASS_NAME is present; otherwise the action bar keeps
                // whatever title it already had.
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                }
                // Only TEACHER_CLASS_ID and the DATE flag are forwarded; CLASS_ID is not passed to
                // this fragment.
                bundle1.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.TEACHER_CLASS_ID"));
                bundle1.putBoolean("TormeNix.intent.extra.DATE", true);
                fragment.setArguments(bundle1);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, NewHomeworkFragment.FRAGMENT_TAG);
            } else if (FRAG_TAG.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                Bundle bundle1 = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragmentCoordinator();
                }

                // Same title and extras handling as the NewNoticeFragment branch, except the
                // fallback title is "Notice" instead of "Notices".
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                bundle1.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.CLASS_ID"));
                bundle1.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("TormeNix.intent.extra.TEACHER_CLASS_ID"));
                bundle1.putBoolean("TormeNix.intent.extra.DATE", true);

                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.is_admin")) {
                    bundle1.putBoolean("TormeNix.intent.extra.is_admin", getIntent().getExtras().getBoolean("TormeNix.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_ID")) {
                    bundle1.putString("TormeNix.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID"));
                }
                fragment.setArguments(bundle1);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, NewNoticeFragmentCoordinator.TAG);
            } else if (FRAG_TAG.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                if (getIntent().getExtras() != null) {
                    // A card_type of "W" in any case gives "Warning Cards", and any other value
                    // present gives "Appreciation Cards". Without card_type the title is not set.
                    if (getIntent().getExtras().containsKey("TormeNix.intent.extra.card_type")) {
                        if (getIntent().getExtras().getString("TormeNix.intent.extra.card_type").equalsIgnoreCase("W")) {
                            getSupportActionBar().setTitle("Warning Cards");
                        } else {
                            getSupportActionBar().setTitle("Appreciation Cards");
                        }
                    }
                }
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new PreviousWarningCardFragment();
                }
                fragment.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, PreviousWarningCardFragment.TAG);
            } else if (FRAG_TAG.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.name")) {
                    // Unlike the other branches, the name extra becomes the whole title, with no
                    // prefix.
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("TormeNix.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new StudentAttendanceCalendarFargment();
                }
                fragment.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);
            } else if (FRAG_TAG.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // The title is fixed here, whatever card type is in the extras.
                getSupportActionBar().setTitle("Warning Cards");
                androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAG_TAG);
                if (fragment == null) {
                    fragment = new NewWarningCardFragment();
                }
                fragment.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
            } else {
                // For an unrecognised tag, onCreate returns before any transaction exists, leaving
                // the content frame empty.
                return;
            }

            // Every branch that reaches this point has assigned fragmentTransaction. commit
            // schedules the replace to run on the main thread rather than immediately.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar up arrow goes through onBackPressed, so fragments get the same
                // chance to consume it as a system back press.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
