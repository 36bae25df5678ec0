/*
 * Follows a parent's notes to the school. The notes screen opens with the student and parent ids
 * taken from saved preferences and shows one note. A note of only a space is refused, and a real
 * note then appears in the list. The first note's detail screen shows the note with its one reply,
 * takes a new message from the parent, and removes only the parent's own message once the deletion
 * is confirmed.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.SchoolAppTest;
import com.tormenix.utils.PrefUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminNoteCommentActivityTest extends SchoolAppTest {

    /**
     * Fills the edit text of the latest alert dialog, presses its positive button, then idles the
     * main looper so the send runs before the test checks.
     */
    private static void send(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aParentWritesANoteAndTalksAboutItWithTheSchool() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        // as the parent's notifications open it
        AdminNoteCommentActivity notes = Robolectric.buildActivity(AdminNoteCommentActivity.class, new Intent(home, AdminNoteCommentActivity.class)
                .putExtra("TormeNix.intent.extra.STUDENT_ID", PrefUtils.getStudentId(home))
                .putExtra("TormeNix.intent.extra.PARENT_ID", PrefUtils.getParentId(home))).setup().get();
        awaitLoading();
        assertEquals(1, notes.adapter.getItemCount());

        notes.mBtnAction.performClick();
        // Text made only of a space is refused just like empty text.
        send(" ");
        assertEquals("Please write the note.", ShadowToast.getTextOfLatestToast());
        notes.mBtnAction.performClick();
        send("Please send the maths worksheet again.");
        awaitLoading();
        assertEquals("Please send the maths worksheet again.", texts(notes.mRecyclerView).get(3));

        notes.mRecyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(notes).getNextStartedActivity();
        // The note's id travels as a string extra, "1" for the first note.
        assertEquals("1", opened.getStringExtra("TormeNix.intent.extra.ID"));
        AdminNoteDetailActivity note = Robolectric.buildActivity(AdminNoteDetailActivity.class, opened).setup().get();
        idleUntil(() -> note.adapter.getItemCount() == 1);
        assertEquals("Arjun Kumar, Dec 10 2026 08:30PM\nArjun will be away on Friday for a family function.", note.mTxtNote.getText().toString());
        assertEquals(Arrays.asList("Anita Rao, Dec 11 2026 09:05AM", "Noted, thank you."), texts(note.mRecyclerView));

        note.mBtnSend.performClick();
        assertEquals("Please write a message.", ShadowToast.getTextOfLatestToast());
        note.mEdtMessage.setText("Thank you!");
        note.mBtnSend.performClick();
        idleUntil(() -> note.adapter.getItemCount() == 2);
        // Each message's first text starts with the sender's name before the comma, here the
        // signed-in parent.
        assertEquals("Rajesh Kumar", texts(note.mRecyclerView).get(2).split(",")[0]);

        note.mRecyclerView.getChildAt(0).performClick(); // the teacher's: not the parent's to delete
        // The parent's own message asks for confirmation, and the positive button deletes it,
        // leaving only the teacher's reply.
        note.mRecyclerView.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> note.adapter.getItemCount() == 1);
        assertEquals("Noted, thank you.", texts(note.mRecyclerView).get(1));
    }
}
