/*
 * Runs a notice's comment thread. The teacher posts a comment, replies to it through
 * ReplyCommentActivity, and sees the reply once the comment screen resumes. She then deletes the
 * reply and the comment, confirming a dialog for each. Checks read both the list and the server's
 * Comments table. The comment's JsonObject is held from the table, so its Replies array can be
 * watched as the server changes it.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CommentActivityTest extends SchoolAppTest {

    @Test
    public void aCommentOnANoticeGetsAReplyThroughTheReplyScreenThenBothAreDeleted() throws Exception {
        signIn("anita", "teacher123");
        // CALL_FROM PreviousNoticeFragment is what makes the stored comment's CommentOn field read
        // notice, as asserted below.
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.CALL_FROM", "PreviousNoticeFragment").putExtra("TormeNix.intent.extra.WORK_ID", 7)).setup();
        CommentActivity comments = screen.get();
        ((EditText) comments.findViewById(R.id.edtAddComment)).setText("Please bring water bottles.");
        comments.findViewById(R.id.imgAddComment).performClick();
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        JsonObject comment = server.table("Comments").get(0).getAsJsonObject();
        assertEquals("notice", comment.get("CommentOn").getAsString());

        // the comment's reply opens ReplyCommentActivity, which posts the reply; back on the comments, it shows under the comment
        texts(list);
        list.getChildAt(0).findViewById(R.id.textReplyComment).performClick();
        // The reply screen is built from the intent that the reply tap started.
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        reply.mEdtComment.setText("Noted.");
        reply.mBtnSave.performClick();
        idleUntil(reply::isFinishing);
        // Pausing and resuming the comment screen makes it reload, which is how the posted reply
        // shows up under the comment.
        screen.pause().resume();
        idleUntil(() -> texts(list).contains("Noted."));
        assertTrue(texts(list).contains("Anita Rao"));

        list.getChildAt(0).findViewById(R.id.textDeleteCommentRep).performClick();
        // Idling lets the confirm dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply goes first. The comment's Replies array must be empty before the comment
        // itself is deleted.
        idleUntil(() -> comment.getAsJsonArray("Replies").size() == 0);
        list.getChildAt(0).findViewById(R.id.textDeleteComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.table("Comments").size() == 0);
    }
}
