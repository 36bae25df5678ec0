/*
 * Checks a teacher's diary for a class picked in ClassListActivity. The list shows the class's
 * entry as date, subject and text. The add menu item asks for a subject, then starts
 * FragmentHolderActivity for CreateDiaryFragment with class and subject ids.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DiaryActivityTest extends SchoolAppTest {

    @Test
    public void aTeachersDiaryListsTheClassPlannerAndAddsToIt() throws Exception {
        ClassListActivity classes = open(signIn("anita", "teacher123"), "Diary", ClassListActivity.class);
        awaitLoading();
        // Called so the class rows exist before row 0 is clicked.
        texts(classes.mRecyclerView);
        classes.mRecyclerView.getChildAt(0).performClick(); // 5-A
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView entries = diary.findViewById(R.id.listDiary);
        idleUntil(() -> entries.getAdapter().getCount() == 1);
        // Each entry is one string: date and subject separated by two spaces, then the text on a
        // new line.
        assertEquals("Dec 14, 2026  Mathematics\nFractions: worksheet 3", entries.getAdapter().getItem(0));

        // Menu item id 1 is the add action. It opens a subject dialog, which is awaited before a
        // pick.
        assertTrue(shadowOf(diary).clickMenuItem(1));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        pickItem(0); // the class list sends no subject: the teacher picks hers
        Intent add = shadowOf(diary).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("CreateDiaryFragment", add.getStringExtra("TormeNix.intent.extra.frag_tag"));
        // Class 5-A has id 1, and the first subject in the picker has id 1.
        assertEquals(1, add.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        assertEquals(1, add.getIntExtra("TormeNix.intent.extra.SUBJECT", 0));
    }
}
