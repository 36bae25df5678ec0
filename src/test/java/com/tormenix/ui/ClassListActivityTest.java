/*
 * Checks ClassListActivity opened from the home menu under two roles. The admin sees every class,
 * and a tap starts that class's timetable. A teacher's video list shows only her classes and still
 * keeps to them after a category filter. Each tap is checked through the intent it starts rather
 * than by opening the next screen.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClassListActivityTest extends SchoolAppTest {

    @Test
    public void adminOpensAClassTimetable() throws Exception {
        ClassListActivity screen = open(signIn("admin", "admin123"), "Class Timetables", ClassListActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("5-A", "8-B", "10-C"), texts(screen.mRecyclerView));

        // Row 1 is the second class, so the intent must carry its id 2 and its name.
        screen.mRecyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllTeacherTimeTableActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        assertEquals("8-B", intent.getStringExtra("TormeNix.intent.extra.CLASS_NAME"));
    }

    @Test
    public void teachersVideoClassesStayTheTeachersAfterACategoryPick() throws Exception {
        ClassListActivity screen = open(signIn("anita", "teacher123"), "Class Videos", ClassListActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("5-A", "8-B"), texts(screen.mRecyclerView));

        screen.fab.performClick();
        pickItem(2); // Secondary (after All and Primary)
        awaitLoading();
        // After filtering, the list holds the teacher's classes in that category, not every school
        // class in it.
        assertEquals(Arrays.asList("8-B"), texts(screen.mRecyclerView));

        screen.mRecyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoSubjectActivity.class.getName(), intent.getComponent().getClassName());
        // This extra tells VideoSubjectActivity that it was opened for videos.
        assertEquals("Videos", intent.getStringExtra("extra_activity_from"));
        assertEquals(2, intent.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
    }
}
