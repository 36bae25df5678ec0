/*
 * Checks the signed-in teacher's periods for the current day, built from the real clock.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormenix.SchoolAppTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TodaySummaryActivityTest extends SchoolAppTest {

    @Test
    public void showsTheSignedInTeachersPeriodsOfToday() throws Exception {
        TodaySummaryActivity screen = open(signIn("anita", "teacher123"), "Today's Summary", TodaySummaryActivity.class);
        idleUntil(() -> screen.mainLayout.getChildCount() > 0);

        List<String> rows = texts(screen.mainLayout);
        // The first row is the day heading, so four rows mean three periods and a heading such as
        // "Monday: 3 periods". No period rows give "no periods".
        int periods = rows.size() - 1;
        // Locale.ENGLISH keeps the day name independent of the device locale.
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        assertEquals(today + ": " + (periods == 0 ? "no periods" : periods + " periods"), rows.get(0));
        for (String row : rows.subList(1, rows.size())) {
            assertTrue(row, row.matches("Period \\d \\(.*\\): Class .*, Anita Rao"));
        }
    }
}
