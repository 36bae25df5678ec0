/*
 * Checks that picking another session stores its DbCon in preferences and that later screens send
 * it. The current session is refused with a toast. The other session finishes the list with
 * RESULT_OK and sets the DbCon. The Free Teachers screen opened afterwards then answers from that
 * session's data.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tormenix.SchoolAppTest;
import com.tormenix.utils.PrefUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SessionListActivityTest extends SchoolAppTest {

    @Test
    public void switchingSessionSendsTheNewDbConFromThenOn() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        SessionListActivity screen = open(home, "Sessions", SessionListActivity.class);
        // The rows are read only once the adapter holds both sessions, since the list fills after
        // its request returns.
        idleUntil(() -> screen.mRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("2026-2027", "2025-2026"), texts(screen.mRecyclerView));

        // Row 0 is the session already in use, so a tap may only show a toast and leave the screen
        // open.
        screen.mRecyclerView.getChildAt(0).performClick();
        assertEquals("You are already in this session.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.mRecyclerView.getChildAt(1).performClick();
        idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("TBS_2025", PrefUtils.getDbCon(screen));

        // in the 2025 session Anita Rao teaches every Monday period, so she is not free
        FreeTeachersActivity teachers = open(home, "Free Teachers", FreeTeachersActivity.class);
        awaitLoading();
        // Changing the spinner selection starts a new request, hence a second awaitLoading before
        // the adapter is read.
        teachers.mSpnDays.setSelection(0);
        awaitLoading();
        assertEquals(2, teachers.mRecyclerTeachers.getAdapter().getItemCount());
        assertEquals("Vikram Shah", texts(teachers.mRecyclerTeachers).get(0));
    }
}
