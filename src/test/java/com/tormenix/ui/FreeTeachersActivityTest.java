/*
 * Checks the free-teachers screen. Choosing a weekday lists each free teacher with the periods
 * they are free, and a day with no lessons swaps the list for the empty layout.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;

public class FreeTeachersActivityTest extends SchoolAppTest {

    @Test
    public void listsTheTeachersFreeOnTheChosenDay() throws Exception {
        FreeTeachersActivity screen = open(signIn("admin", "admin123"), "Free Teachers", FreeTeachersActivity.class);

        // Selecting a day starts a new load, so every selection is followed by a wait.
        awaitLoading();
        screen.mSpnDays.setSelection(0); // Monday
        awaitLoading();
        // A teacher free in several periods gets one line with the periods joined by commas.
        assertEquals(Arrays.asList("Anita Rao", "Period 2 (08:50-09:35)", "Vikram Shah", "Period 3 (09:45-10:30)",
                "Meera Iyer", "Period 1 (08:00-08:45), Period 4 (10:35-11:20)"), texts(screen.mRecyclerTeachers));

        screen.mSpnDays.setSelection(6); // Sunday: no lessons
        awaitLoading();
        assertEquals(View.VISIBLE, screen.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, screen.mRecyclerTeachers.getVisibility());
    }
}
