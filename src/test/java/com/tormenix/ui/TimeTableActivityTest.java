/*
 * Checks a teacher's Monday timetable rows, and that a period's menu opens homework for that
 * period's class.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimeTableActivityTest extends SchoolAppTest {

    @Test
    public void teachersMondayPeriodsOpenTheirActions() throws Exception {
        TimeTableActivity screen = open(signIn("anita", "teacher123"), "Time Table", TimeTableActivity.class);
        awaitLoading();
        tapDay(screen.mRecyclerViewTime, "Mon");
        // Each period gives three texts in order: time range, class and subject.
        assertEquals(Arrays.asList("08:00 - 08:45", "5-A", "Mathematics", "09:45 - 10:30", "8-B", "Mathematics",
                "10:35 - 11:20", "5-A", "Mathematics"), texts(screen.mRecyclerView));

        // Child 1 is the second period, the 8-B one, so the extras must carry that class.
        screen.mRecyclerView.getChildAt(1).findViewById(R.id.img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickItem(1); // Homework
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeworkTabActivity.class.getName(), intent.getComponent().getClassName());
        // Class ids are read as ints while TEACHER_ID is read as a String.
        assertEquals(4, intent.getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0));
        assertEquals("8-B", intent.getStringExtra("TormeNix.intent.extra.CLASS_NAME"));
        assertEquals("1", intent.getStringExtra("TormeNix.intent.extra.TEACHER_ID"));
    }
}
