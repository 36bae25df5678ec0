/*
 * Tests the admin-notes screen as each kind of user reaches it from Home. A signed-in parent sees
 * one note, writes a new one through the dialog the action button opens, and opens a note's
 * details; the admin sees every parent's notes and no action button. openNotes taps the Home
 * entry, waits for the loading dialog to close, and finds the fragment FragmentHolderActivity
 * hosts by its tag.
 */
package com.tormenix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.SchoolAppTest;
import com.tormenix.ui.AdminNoteDetailActivity;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.HomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdminContactFragmentTest extends SchoolAppTest {

    /** Opened from Home: FragmentHolderActivity hosts it under the tag it gives it. */
    private AdminContactFragment openNotes(HomeActivity home) throws InterruptedException {
        FragmentHolderActivity host = open(home, "Admin Notes", FragmentHolderActivity.class);
        // The notes arrive through a request, so waiting for the loading dialog to close makes the
        // list ready before the fragment is handed back.
        awaitLoading();
        return (AdminContactFragment) host.getSupportFragmentManager().findFragmentByTag("AdminNoteFragment");
    }

    @Test
    public void aParentWritesToTheSchoolAndOpensANote() throws Exception {
        AdminContactFragment notes = openNotes(signIn("rajesh", "parent123"));
        // The seeded data gives this parent a single note.
        assertEquals(1, notes.adapter.getItemCount());

        notes.mBtnAction.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("Can Arjun join the chess club?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the positive button's posted work start the send request
        // before awaitLoading waits for it to end.
        shadowOf(Looper.getMainLooper()).idle();
        awaitLoading();
        // Once the note is sent the list holds it too, and its text is the fourth text of the
        // laid-out list.
        assertEquals("Can Arjun join the chess club?", texts(notes.mRecyclerView).get(3));

        // Tapping the second row starts the details screen, and the intent carries that note's id
        // as a string extra, here "3".
        notes.mRecyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(notes.requireActivity()).getNextStartedActivity();
        assertEquals(AdminNoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("TormeNix.intent.extra.ID"));
    }

    @Test
    public void theSchoolSeesEveryParentsNotes() throws Exception {
        AdminContactFragment notes = openNotes(signIn("admin", "admin123"));
        // The school cannot write a note, so the action button is hidden.
        assertEquals(View.GONE, notes.mBtnAction.getVisibility());
        // Each note gives two texts, a header with the writer's name and time, then its body, in
        // the order the list shows them.
        assertEquals(Arrays.asList("Arjun Kumar - Dec 10 2026 08:30PM", "Arjun will be away on Friday for a family function.",
                "Priya Das - Dec 09 2026 06:00PM", "Priya needs a bus pass."), texts(notes.mRecyclerView));
    }
}
