/*
 * Follows a warning card from the class list to the student's cards. The list is opened for one
 * teacher, subject and class with card type W. A student is ticked, the new-card form opens in a
 * FragmentHolderActivity and a card is issued. That result is delivered back to the list by hand,
 * and the list must then reload and show the higher count. Tapping the count opens the student's
 * cards, where the issued card must appear.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StudentWarningCardListActivityTest extends SchoolAppTest {

    @Test
    public void cardForATickedStudentShowsInTheCountsAndTheStudentsCards() throws Exception {
        signIn("anita", "teacher123");
        // the teacher's timetable, warning cards of a period of class 8 B
        StudentWarningCardListActivity screen = Robolectric.buildActivity(StudentWarningCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentWarningCardListActivity.class)
                        .putExtra("TormeNix.intent.extra.TEACHER_ID", 1)
                        .putExtra("TormeNix.intent.extra.SUBID", 1)
                        .putExtra("TormeNix.intent.extra.CLASS_ID", 2)
                        .putExtra("TormeNix.intent.extra.card_type", "W")
                        .putExtra("TormeNix.intent.extra.is_admin", false)).setup().get();
        awaitLoading();
        RecyclerView students = screen.findViewById(R.id.recyclerStudents);
        // Each row yields seven texts: a blank, the name, the class, a blank, the yellow count, a
        // blank and the red count.
        assertEquals(Arrays.asList("", "Priya Das", "8 B", "", "Yellow(0)", "", "Red(0)",
                "", "Kabir Kumar", "8 B", "", "Yellow(0)", "", "Red(0)"), texts(students));

        // Child 1 is the second student, the only one ticked before the form opens.
        students.getChildAt(1).findViewById(R.id.checkStudent).performClick();
        FragmentHolderActivity form = openFrom(screen, R.id.btnNewCard, FragmentHolderActivity.class);
        // Both spinners get adapters only after their data loads, so the selection waits for both.
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spinColor)).getAdapter() != null && ((Spinner) form.findViewById(R.id.spinReason)).getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spinColor)).setSelection(1);
        // Issuing with colour index 1 must raise the ticked student's red count from 0 to 1, as
        // checked below.
        form.findViewById(R.id.btnIssue).performClick();
        idleUntil(form::isFinishing);
        // Robolectric does not pass results between activities, so the list's result handling is
        // driven here with the intent it started for result and RESULT_OK.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        awaitLoading();
        assertEquals(Arrays.asList("", "Kabir Kumar", "8 B", "", "Yellow(0)", "", "Red(1)"), texts(students.getChildAt(1)));

        // Tapping the colour area starts the cards screen. Its intent is then built into a real
        // activity so the listed cards can be read.
        students.getChildAt(1).findViewById(R.id.layoutWCardColor).performClick();
        Intent cards = shadowOf(screen).getNextStartedActivity();
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, cards).setup().get();
        awaitLoading();
        // Text 1 of the cards layout joins the colour and the reason.
        assertEquals("Red: Homework not done", texts(holder.findViewById(R.id.layoutCards)).get(1));
    }
}
