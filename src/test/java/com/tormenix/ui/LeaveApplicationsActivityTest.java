/*
 * Tests leave applications end to end through LeaveApplicationsActivity. One user applies for
 * leave through the screen's dialog. A second user opens the same screen with extras that make it
 * one student's or teacher's leave list, approves or rejects the new entry, and a summary fragment
 * counts the result. The helpers apply and leaves drive the screen and wait on its loading.
 * signOut runs between the two users, so each part works under its own account. Each list already
 * holds one seeded leave, so the new entry is looked up as child 1.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.Fragment.StudentLeaveSummaryFragment;
import com.tormenix.Fragment.TeacherLeaveSummaryFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.DateUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveApplicationsActivityTest extends SchoolAppTest {

    /**
     * Computed once, with the pattern the rows print dates in; the row assertions compare text
     * against it, so the pattern has to match the screen's.
     */
    private static final String TODAY = DateUtils.formatDate("MMM dd, yyyy", System.currentTimeMillis());

    /** Fills in the screen's leave form and applies. */
    private static void apply(LeaveApplicationsActivity screen, String from, String to, String reason) throws Exception {
        // The apply button shows the form dialog, and getLatestDialog picks it up, so no other
        // dialog may open between the click and the lookup.
        screen.mBtnApply.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtFromDate)).setText(from);
        ((EditText) dialog.findViewById(R.id.edtToDate)).setText(to);
        ((EditText) dialog.findViewById(R.id.edtReason)).setText(reason);
        // The positive button submits the form. awaitLoading lets any request it starts finish
        // before the caller checks the list; a form the screen refuses shows a toast instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoading();
    }

    /** The screen as its callers start it: with these extras, or none. */
    private static LeaveApplicationsActivity leaves(Bundle extras) throws Exception {
        // Extras go on an intent built from the application context. An empty Bundle gives the
        // signed-in user's own leaves; setup takes the activity through create, start and resume.
        LeaveApplicationsActivity screen = Robolectric.buildActivity(LeaveApplicationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationsActivity.class).putExtras(extras)).setup().get();
        awaitLoading();
        return screen;
    }

    @Test
    public void parentsLeaveIsApprovedAndCountedInTheSummary() throws Exception {
        signIn("rajesh", "parent123");
        LeaveApplicationsActivity own = leaves(new Bundle());
        apply(own, TODAY, TODAY, "Fever");
        // The list held one seeded leave, so a count of 2 means the new leave has arrived, at
        // index 1.
        idleUntil(() -> own.mLayoutLeaves.getChildCount() == 2); // after the seeded one
        // Row texts in order: student name, the from and to dates joined by " - ", the reason, and
        // the status, which is Pending for a new leave.
        assertEquals(Arrays.asList("Arjun Kumar", TODAY + " - " + TODAY, "Fever", "Pending"), texts(own.mLayoutLeaves.getChildAt(1)));

        // the student list's leave entry
        signOut();
        signIn("anita", "teacher123");
        Bundle extras = new Bundle();
        // STUDENT_ID 1 with CALL_FROM "StudentLeaves" opens student 1's leaves for the teacher,
        // whose rows carry approve and reject buttons.
        extras.putInt("TormeNix.intent.extra.STUDENT_ID", 1);
        extras.putString("TormeNix.intent.extra.CALL_FROM", "StudentLeaves");
        LeaveApplicationsActivity list = leaves(extras);
        list.mLayoutLeaves.getChildAt(1).findViewById(R.id.btnApprove).performClick();
        // awaitLoading covers the approve request; idleUntil then waits for the reloaded list to
        // show the new status.
        awaitLoading();
        idleUntil(() -> texts(list.mLayoutLeaves).contains("Approved"));
        assertEquals(Arrays.asList("Arjun Kumar", TODAY + " - " + TODAY, "Fever", "Approved"), texts(list.mLayoutLeaves.getChildAt(1)));

        // The seeded leave stays pending and the new one is approved, which gives 1 pending, 1
        // approved, 0 rejected.
        StudentLeaveSummaryFragment summary = showFragment(StudentLeaveSummaryFragment.class, "StudentLeaveFragment", new Bundle());
        awaitLoading();
        assertEquals(Arrays.asList("Arjun Kumar: 1 pending, 1 approved, 0 rejected"), texts(summary.getView()));
    }

    @Test
    public void teachersLeaveMustEndAfterItStartsAndCanBeRejected() throws Exception {
        signIn("anita", "teacher123");
        LeaveApplicationsActivity own = leaves(new Bundle());
        // A to date before the from date is refused with a toast and is never stored: the table
        // ends with only the seeded row and the valid leave, 2 in all.
        apply(own, "Dec 20, 2026", "Dec 18, 2026", "Wedding");
        assertEquals("The leave ends before it starts.", ShadowToast.getTextOfLatestToast());
        apply(own, "Dec 18, 2026", "Dec 20, 2026", "Wedding");
        idleUntil(() -> own.mLayoutLeaves.getChildCount() == 2);
        assertEquals(2, server.table("TeacherLeaves").size());

        // the admin's entry in a teacher's timetable
        signOut();
        signIn("admin", "admin123");
        Bundle extras = new Bundle();
        // TEACHER_ID 1 without CALL_FROM opens teacher 1's leaves for the admin.
        extras.putInt("TormeNix.intent.extra.TEACHER_ID", 1);
        LeaveApplicationsActivity list = leaves(extras);
        list.mLayoutLeaves.getChildAt(1).findViewById(R.id.btnReject).performClick();
        awaitLoading();
        idleUntil(() -> texts(list.mLayoutLeaves).contains("Rejected"));

        TeacherLeaveSummaryFragment summary = showFragment(TeacherLeaveSummaryFragment.class, "TeacherLeaveFragment", new Bundle());
        awaitLoading();
        // The seeded leave is still pending and the new one is rejected.
        assertEquals(Arrays.asList("Anita Rao: 1 pending, 0 approved, 1 rejected"), texts(summary.getView()));
    }
}
