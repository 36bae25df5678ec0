/*
 * Checks a work's seen list as a teacher opens it. A seen mark put straight into the server's Seen
 * table for work 1 is listed as the student's name and time. Work 2, which has none, shows the
 * no-record layout.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkSeenActivityTest extends SchoolAppTest {

    /**
     * Each call builds a fresh screen for the given work id through its full setup and returns it
     * after awaitLoading.
     */
    private WorkSeenActivity seenListOf(HomeActivity home, int workId) throws InterruptedException {
        // as a work's details screen opens it
        WorkSeenActivity screen = Robolectric.buildActivity(WorkSeenActivity.class, new Intent(home, WorkSeenActivity.class)
                .putExtra("TormeNix.intent.extra.ID", workId)
                .putExtra("TormeNix.intent.extra.CALL_FROM", "Work")).setup().get();
        awaitLoading();
        return screen;
    }

    @Test
    public void listsWhoHasSeenAWork() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        // a student's seen mark on work 1, as the details screen records it
        server.table("Seen").add(JsonParser.parseString("{\"Kind\": \"Work\", \"ItemId\": 1, \"StudentId\": 1, \"Name\": \"Arjun Kumar\", \"SeenOn\": \"Dec 14, 2026 06:20 PM\"}"));
        WorkSeenActivity screen = seenListOf(home, 1);
        assertEquals(Arrays.asList("Arjun Kumar", "Dec 14, 2026 06:20 PM"), texts(screen.mRecyclerView));

        assertEquals(View.VISIBLE, seenListOf(home, 2).mLayoutNoRecord.getVisibility());
    }
}
