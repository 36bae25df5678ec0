/*
 * Exercises the teacher's side of the class 5 A Mathematics entries screen: marking an entry
 * covered, adding a topic and a sub-topic, renaming a topic through edit, and deleting an entry.
 * Each test opens the screen through openMathematics, finds rows by their checkbox text with
 * row(), answers the confirmation dialog with confirm() and fills the form fragment with save().
 * After each change it polls with idleUntil until the reloaded list shows the new state, and only
 * then asserts.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SyllabusCoveredNextScreenTest extends SchoolAppTest {

    /** Class 5 A's Mathematics, opened as the timetable opens it for today. */
    private SyllabusCoveredNextScreen openMathematics(HomeActivity home) throws InterruptedException {
        // Ids go in as ints and DATE as a boolean, so the screen must read them with the matching
        // getters.
        Intent intent = new Intent(home, SyllabusCoveredNextScreen.class)
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.SUBJECT", 1)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-Mathematics")
                .putExtra("TormeNix.intent.extra.DATE", true);
        SyllabusCoveredNextScreen screen = Robolectric.buildActivity(SyllabusCoveredNextScreen.class, intent).setup().get();
        awaitLoading();
        return screen;
    }

    /** The topics and entries listed, without the action words and dates. */
    private static List<String> entries(SyllabusCoveredNextScreen screen) {
        List<String> texts = texts(screen.mRecyclerView);
        // Any text with four digits in a row is dropped, which removes the date stamps. An entry
        // whose own name held a four-digit number would be dropped as well.
        texts.removeIf(text -> Arrays.asList("Add sub-topic", "Edit", "Delete").contains(text) || text.matches(".*\\d{4}.*"));
        return texts;
    }

    private static View row(SyllabusCoveredNextScreen screen, String entry) {
        // The result is discarded: the call is made only for its effect before the children are
        // read.
        texts(screen.mRecyclerView);
        for (int i = 0; i < screen.mRecyclerView.getChildCount(); i++) {
            View row = screen.mRecyclerView.getChildAt(i);
            // Matching is on the checkbox text, which carries the entry name. Only rows currently
            // attached to the RecyclerView are searched.
            if (((TextView) row.findViewById(R.id.chkCovered)).getText().toString().equals(entry)) return row;
        }
        throw new AssertionError("no entry " + entry);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets the work posted by the button click run before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the open syllabus form and saves it. */
    private static void save(SyllabusCoveredNextScreen screen, String topic, String subTopic) {
        // Idling first lets the dialog fragment attach, so getFragments is not empty when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View form = ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getView();
        // A null topic leaves that field as the form opened it, as when adding under an existing
        // topic.
        if (topic != null) ((EditText) form.findViewById(R.id.edtTopic)).setText(topic);
        ((EditText) form.findViewById(R.id.edtSubTopic)).setText(subTopic);
        form.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void markingAnEntryCoveredStampsItAndCountsInTheClassSummary() throws Exception {
        SyllabusCoveredNextScreen screen = openMathematics(signIn("anita", "teacher123"));
        // The tap only asks; nothing changes until confirm() presses the positive button.
        row(screen, "Fractions").findViewById(R.id.chkCovered).performClick();
        confirm();
        awaitLoading();
        assertEquals("Syllabus status updated successfully", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> entries(screen).contains("Fractions")); // loaded again
        assertTrue(((CheckBox) row(screen, "Fractions").findViewById(R.id.chkCovered)).isChecked());
        // The stamp is a three-letter month, a two-digit day and a four-digit year, then two
        // spaces and a 12-hour time with AM or PM.
        assertTrue(((TextView) row(screen, "Fractions").findViewById(R.id.txtDate)).getText().toString()
                .matches("[A-Z][a-z]{2} \\d{2} \\d{4}  \\d{2}:\\d{2}[AP]M"));
        // the filters list it under its new state
        shadowOf(screen).clickMenuItem(R.id.action_completed);
        // Under Completed, Fractions now sits under Numbers beside Place value.
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions"), entries(screen));
        assertTrue(((CheckBox) row(screen, "Fractions").findViewById(R.id.chkCovered)).isChecked());
        shadowOf(screen).clickMenuItem(R.id.action_pending);
        // Numbers drops out of Pending because no uncovered entry is left under it.
        assertEquals(Arrays.asList("Geometry", "Angles"), entries(screen));

        // the app has no sign-out: forget the teacher's session, then sign in as the student's parent
        signOut();
        SyllabusCoveredActivity summary = open(signIn("rajesh", "parent123"), "Syllabus", SyllabusCoveredActivity.class);
        awaitLoading();
        // Mathematics rose from (1) to (2) in the parent's summary, so the covered mark was stored
        // on the server.
        assertEquals("Mathematics (2)", texts(summary.mRecyclerView).get(0));
    }

    @Test
    public void addsATopicAndASubTopicUnderIt() throws Exception {
        SyllabusCoveredNextScreen screen = openMathematics(signIn("anita", "teacher123"));
        // The add action opens the form with both fields empty, so both are filled.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        save(screen, "Measurement", "Length");
        idleUntil(() -> entries(screen).contains("Length"));

        // The add-sub-topic icon on Length opens the form with the Measurement topic already set,
        // so save passes null for the topic.
        row(screen, "Length").findViewById(R.id.imgAddSubTopic).performClick();
        save(screen, null, "Weight");
        idleUntil(() -> entries(screen).contains("Weight"));
        // The new topic and its entries come after the existing ones.
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions", "Geometry", "Angles", "Measurement", "Length", "Weight"),
                entries(screen));
    }

    @Test
    public void editingAnEntrysTopicRenamesTheWholeTopic() throws Exception {
        SyllabusCoveredNextScreen screen = openMathematics(signIn("anita", "teacher123"));
        row(screen, "Fractions").findViewById(R.id.imgEdit).performClick();
        // The topic of Fractions is renamed. Because Place value shares that topic, the one header
        // changes to Number sense for both entries.
        save(screen, "Number sense", "Fractions and decimals");
        idleUntil(() -> entries(screen).contains("Fractions and decimals"));
        assertEquals(Arrays.asList("Number sense", "Place value", "Fractions and decimals", "Geometry", "Angles"), entries(screen));
    }

    @Test
    public void deletesAnEntryAfterConfirmation() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        SyllabusCoveredNextScreen screen = openMathematics(home);
        row(screen, "Angles").findViewById(R.id.imgDelete).performClick();
        confirm();
        idleUntil(() -> {
            // Each poll advances the looper clock by 500 ms, so work posted with a delay also gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return entries(screen).equals(Arrays.asList("Numbers", "Place value", "Fractions"));
        });
        // Deleting Angles also removes the Geometry header, which had no other entry.
        shadowOf(screen).clickMenuItem(R.id.action_all);
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions"), entries(screen));
        // Reopening the screen loads from the server again, which shows that the deletion was
        // stored.
        assertEquals(Arrays.asList("Numbers", "Place value", "Fractions"), entries(openMathematics(home)));
    }
}
