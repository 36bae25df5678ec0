/*
 * Checks the syllabus flow for a student's parent. The subject summary lists each subject, some
 * with a count in brackets. A tap on the first subject starts the entries screen, which is built
 * only from the intent the summary started. That screen's menu then switches between completed,
 * pending and all entries, and the parent gets no add action and no usable covered box.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SyllabusCoveredActivityTest extends SchoolAppTest {

    @Test
    public void aStudentSeesTheSubjectsCountsAndReadsASubjectsSyllabusByFilter() throws Exception {
        SyllabusCoveredActivity summary = open(signIn("rajesh", "parent123"), "Syllabus", SyllabusCoveredActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("Mathematics (1)", "English", "Science (1)"), texts(summary.mRecyclerView));

        // Row 0 is Mathematics, so the next screen lists that subject's entries.
        summary.mRecyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(summary).getNextStartedActivity();
        SyllabusCoveredNextScreen screen = Robolectric.buildActivity(SyllabusCoveredNextScreen.class, intent).setup().get();
        awaitLoading();
        // one header per topic, also where covered and uncovered entries share it
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions", "Geometry", "Angles"), texts(screen.mRecyclerView));
        assertFalse(screen.getToolbar().getMenu().findItem(R.id.action_add).isVisible());
        assertFalse(screen.mRecyclerView.getChildAt(0).findViewById(R.id.chkCovered).isEnabled());

        shadowOf(screen).clickMenuItem(R.id.action_completed);
        // Numbers holds both Place value, which is covered, and Fractions, which is not. So its
        // header stays under Completed with Place value, and under Pending with Fractions.
        assertEquals(Arrays.asList("Numbers", "Place value"), texts(screen.mRecyclerView));
        // The title joins the subject name and the filter with "- ".
        assertEquals("Mathematics- Completed", screen.getSupportActionBar().getTitle());
        shadowOf(screen).clickMenuItem(R.id.action_pending);
        assertEquals(Arrays.asList("Numbers", "Fractions", "Geometry", "Angles"), texts(screen.mRecyclerView));
        shadowOf(screen).clickMenuItem(R.id.action_all);
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions", "Geometry", "Angles"), texts(screen.mRecyclerView));
    }
}
