/*
 * Tests the topic picker the planner starts with the topics picked so far, passed as a
 * serializable list of DiaryRecord. The screen lists the subject's topics with checkboxes and
 * returns the picked records in the result intent, from the done menu item and from Back. The
 * first round picks two topics. Its result is fed into a second start, which must tick those boxes
 * again and drop a topic once it is unticked.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.model.DiaryRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectTopicListActivityTest extends SchoolAppTest {

    /** Started as the planner starts it, with the topics picked so far. */
    private SelectTopicListActivity pick(HomeActivity home, ArrayList<DiaryRecord> picked) throws InterruptedException {
        // DATE goes in as a boolean. The picked list goes under the diary_item key, the same key
        // the result is read from.
        Intent intent = new Intent(home, SelectTopicListActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.SUBJECT", 1)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-Mathematics")
                .putExtra("TormeNix.intent.extra.DATE", false)
                .putExtra("TormeNix.intent.extra.diary_item", picked);
        SelectTopicListActivity screen = Robolectric.buildActivity(SelectTopicListActivity.class, intent).setup().get();
        awaitLoading();
        // The returned texts are unused here; callers afterwards reach rows by child index.
        texts(screen.mRecyclerView);
        return screen;
    }

    /**
     * The row is a RecyclerView child position, which matches the adapter position only while
     * every row is on screen.
     */
    private static CheckBox box(SelectTopicListActivity screen, int row) {
        return screen.mRecyclerView.getChildAt(row).findViewById(R.id.chkTopic);
    }

    @SuppressWarnings("unchecked")
    private static List<String> returned(SelectTopicListActivity screen) {
        // Asserts that the screen finished with RESULT_OK. It then maps the DiaryRecord list in
        // the result extra to sub-topic names, keeping the list's order.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return ((ArrayList<DiaryRecord>) shadowOf(screen).getResultIntent().getSerializableExtra("TormeNix.intent.extra.diary_item"))
                .stream().map(DiaryRecord::getSubTopic).collect(Collectors.toList());
    }

    @Test
    public void picksTwoTopicsAndHandsThemBackTickedTheNextTime() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        SelectTopicListActivity screen = pick(home, new ArrayList<>());
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions", "Geometry", "Angles"), texts(screen.mRecyclerView));
        // Boxes are taken by row, not by text. Ticking rows 0 and 2 yields the two sub-topics
        // asserted next, the second and fifth of the five texts.
        box(screen, 0).performClick();
        box(screen, 2).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList("Place value", "Angles"), returned(screen));

        // The same extra is read again and passed to the next start, so the second screen gets
        // exactly the records the first returned.
        ArrayList<DiaryRecord> picked = (ArrayList<DiaryRecord>) shadowOf(screen).getResultIntent().getSerializableExtra("TormeNix.intent.extra.diary_item");
        SelectTopicListActivity again = pick(home, picked);
        // Rows 0 and 2 must start ticked from the passed-in list, and row 1 must stay unticked.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(box(again, 0).isChecked(), box(again, 1).isChecked(), box(again, 2).isChecked()));
        box(again, 2).performClick();
        // Back, not the done item, must also finish with RESULT_OK and return only the pick still
        // ticked.
        again.onBackPressed();
        assertEquals(Arrays.asList("Place value"), returned(again));
    }
}
