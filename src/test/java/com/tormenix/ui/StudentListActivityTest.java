/*
 * Tests the recipient picker in the two modes set by extra_activity_from. In student mode it loads
 * a class's students and pre-ticks those named in the comma-separated STUDENT_LIST extra. On done
 * it returns the ticked ids as a string list under the same key. In driver mode it lists drivers
 * and, with nothing ticked, still returns the extra as an empty list.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudentListActivityTest extends SchoolAppTest {

    @Test
    public void picksRecipientsAndReturnsTheirIdsAsTheNoticeFormReadsThem() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        // as the notice form opens it for the students of class 8 B, with Kabir picked before
        StudentListActivity screen = Robolectric.buildActivity(StudentListActivity.class, new Intent(home, StudentListActivity.class)
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 4)
                .putExtra("extra_activity_from", "student")
                .putExtra("TormeNix.intent.extra.STUDENT_LIST", "3,")
                .putExtra("TormeNix.intent.extra.SUBID", "1")
                .putExtra("TormeNix.intent.extra.SELECTED_DATE", "")).setup().get();
        // The incoming list is "3," with a trailing comma. Id 3 belongs to the second row, so row
        // 1 must start checked.
        awaitLoading();
        assertEquals(Arrays.asList("Priya Das", "Kabir Kumar"), texts(screen.mListView));
        assertTrue(screen.mListView.isItemChecked(1));

        // Clicking row 0 ticks it as well, so the result holds both ids, "2" then "3".
        shadowOf(screen.mListView).performItemClick(0);
        screen.mBtnDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("2", "3"), shadowOf(screen).getResultIntent().getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST"));
    }

    @Test
    public void pickingNoDriverReturnsAnEmptyList() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // Class id 0 and no STUDENT_LIST extra are passed, yet the drivers must still load.
        StudentListActivity screen = Robolectric.buildActivity(StudentListActivity.class, new Intent(home, StudentListActivity.class)
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0)
                .putExtra("extra_activity_from", "driver")
                .putExtra("TormeNix.intent.extra.SELECTED_DATE", "")).setup().get();
        awaitLoading();
        assertEquals(Arrays.asList("Ramesh Singh", "Suresh Yadav"), texts(screen.mListView));

        // assertEquals against an empty list fails on null, so done must put the extra even when
        // nothing is ticked.
        screen.mBtnDone.performClick();
        assertEquals(Collections.emptyList(), shadowOf(screen).getResultIntent().getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST"));
    }
}
