/*
 * Follows an outpass from the admin's view of one student through the issue form and back. It
 * opens the outpass list with a student id, starts the form from the list's action button and
 * submits first with no reason, then with one. The form's OK result is passed back by hand so the
 * list reloads. A second list opened as the notification opens it, with no student, then shows
 * every pass.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OutpassActivityTest extends SchoolAppTest {

    @Test
    public void issuesAnOutpassThatThenShowsInTheStudentsAndTheSchoolsList() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // as the student list opens it
        OutpassActivity screen = Robolectric.buildActivity(OutpassActivity.class, new Intent(home, OutpassActivity.class)
                .putExtra("TormeNix.intent.extra.STUDENT_ID", "2")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "Student")).setup().get();
        awaitLoading();
        // One seeded pass for this student, shown as two texts: name with time, then reason.
        assertEquals(Arrays.asList("Priya Das - Dec 01 2026 10:15AM", "Dental appointment"), texts(screen.mRecyclerView));

        screen.mBtnAction.performClick();
        // The list hands the id on to the form as an int extra, so the form gets 2, not the string
        // "2".
        Intent issue = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(2, issue.getIntExtra("TormeNix.intent.extra.STUDENT_ID", -1));
        IssueOutpassActivity form = Robolectric.buildActivity(IssueOutpassActivity.class, issue).setup().get();
        // An empty reason is refused with a toast, and the form stays open.
        form.mBtnSubmit.performClick();
        assertEquals("Please enter reason.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.mEdtReason.setText("Fever, going home");
        // Without this idle, the second click would come in the same frame and be ignored.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        form.mBtnSubmit.performClick();
        // Submitting goes through the server, so the test waits until the form closes itself.
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not return results between separately built activities, so the form's
        // OK is handed to the list here.
        shadowOf(screen).receiveResult(issue, Activity.RESULT_OK, null);
        awaitLoading();
        // The new pass joins the seeded one. At two texts per pass, index 3 is the reason of the
        // second pass.
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Fever, going home", texts(screen.mRecyclerView).get(3));

        // as the outpass notification opens it for the admin, with no student: every pass
        OutpassActivity all = Robolectric.buildActivity(OutpassActivity.class, new Intent(home, OutpassActivity.class)
                .putExtra("extra_activity_from", "Notification")).setup().get();
        awaitLoading();
        assertEquals(2, all.adapter.getItemCount());
    }
}
