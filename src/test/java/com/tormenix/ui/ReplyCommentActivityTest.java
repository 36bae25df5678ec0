/*
 * Covers the three ways the reply form is opened: replying to a comment, editing a reply
 * (is_subcomment true) and editing the comment itself (comment_from false). A comment row is added
 * directly to the server's Comments table. The test keeps that JsonObject, so later assertions see
 * the server's changes to it in place. Each save must finish the activity and change the matching
 * field: a new Replies entry, that entry's SubCommentText, or the comment's CommentText.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReplyCommentActivityTest extends SchoolAppTest {

    /**
     * Builds a new screen from the intent, types the text, taps save and calls awaitLoading before
     * returning. Callers then check isFinishing and the table only after the request has had its
     * turn.
     */
    private ReplyCommentActivity save(Intent intent, String text) throws InterruptedException {
        ReplyCommentActivity screen = Robolectric.buildActivity(ReplyCommentActivity.class, intent).setup().get();
        screen.mEdtComment.setText(text);
        screen.mBtnSave.performClick();
        awaitLoading();
        return screen;
    }

    @Test
    public void aTeacherRepliesToACommentThenEditsTheReplyAndTheComment() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        // a parent's comment on notice 1, as CommentActivity leaves it on the server
        server.table("Comments").add(JsonParser.parseString("{\"CommentId\": 1, \"CommentText\": \"Will the trip be on Saturday?\","
                + " \"CommentDate\": \"Dec 12 2026 07:40PM\", \"DbCon\": \"TBS_2026\", \"CommentOn\": \"notice\", \"Id\": 1,"
                + " \"IsPublic\": true, \"LoggedInId\": \"3\", \"UserTypeId\": 2, \"Replies\": []}"));
        // This same object is read again after every save. The assertions below hold only if the
        // server edits it in place rather than swapping in a new row.
        JsonObject comment = server.table("Comments").get(0).getAsJsonObject();

        // as the comments screen opens it: a new reply
        Intent reply = new Intent(home, ReplyCommentActivity.class)
                .putExtra("TormeNix.intent.extra.comment_from", true)
                .putExtra("TormeNix.intent.extra.name", "Rajesh Kumar")
                .putExtra("TormeNix.intent.extra.comment_name", "Will the trip be on Saturday?")
                .putExtra(AppUtils.PHOTO, "")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "notice")
                .putExtra("TormeNix.intent.extra.dbcon", PrefUtils.getDbCon(home))
                .putExtra("TormeNix.intent.extra.ID", "1")
                .putExtra("TormeNix.intent.extra.is_admin", false)
                .putExtra("TormeNix.intent.extra.TEACHER_ID", "");
        ReplyCommentActivity screen = Robolectric.buildActivity(ReplyCommentActivity.class, reply).setup().get();
        assertEquals("Will the trip be on Saturday?", screen.mTxtComment.getText().toString());
        // The edit box starts empty for a new reply, so save must show a toast and keep the screen
        // open.
        screen.mBtnSave.performClick();
        assertEquals("Please write a comment.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A saved reply finishes the screen and becomes element 0 of the comment's Replies array.
        assertTrue(save(reply, "We leave at 8.").isFinishing());
        JsonArray replies = comment.getAsJsonArray("Replies");
        assertEquals("We leave at 8.", replies.get(0).getAsJsonObject().get("SubCommentText").getAsString());
        assertEquals("1", replies.get(0).getAsJsonObject().get("LoggedInId").getAsString()); // her staff id

        // editing that reply
        Intent editReply = new Intent(home, ReplyCommentActivity.class)
                .putExtra("TormeNix.intent.extra.name", "Anita Rao")
                .putExtra("TormeNix.intent.extra.comment_name", "We leave at 8.")
                .putExtra(AppUtils.PHOTO, "")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "notice")
                .putExtra("TormeNix.intent.extra.ID", replies.get(0).getAsJsonObject().get("SubId").getAsString())
                .putExtra("TormeNix.intent.extra.is_subcomment", true)
                .putExtra("TormeNix.intent.extra.is_admin", false)
                .putExtra("TormeNix.intent.extra.TEACHER_ID", "");
        // This intent carries the reply's SubId as ID, with no comment_from or dbcon extras.
        // Saving must put the new text into element 0 of the same array.
        assertTrue(save(editReply, "We leave at 8.30.").isFinishing());
        assertEquals("We leave at 8.30.", replies.get(0).getAsJsonObject().get("SubCommentText").getAsString());

        // editing a comment: the form starts with its text
        Intent editComment = new Intent(home, ReplyCommentActivity.class)
                .putExtra("TormeNix.intent.extra.comment_from", false)
                .putExtra("TormeNix.intent.extra.name", "Rajesh Kumar")
                .putExtra("TormeNix.intent.extra.comment_name", "Will the trip be on Saturday?")
                .putExtra("TormeNix.intent.extra.CALL_FROM", "notice")
                .putExtra("TormeNix.intent.extra.dbcon", PrefUtils.getDbCon(home))
                .putExtra("TormeNix.intent.extra.ID", "1");
        // Opened with comment_from false, the form must prefill the edit box with the comment_name
        // text. In the reply case the box starts empty and the text shows in mTxtComment.
        assertEquals("Will the trip be on Saturday?", Robolectric.buildActivity(ReplyCommentActivity.class, editComment).setup().get()
                .mEdtComment.getText().toString());
        assertTrue(save(editComment, "Will the trip be on Sunday?").isFinishing());
        // The comment's own CommentText changes on the object held since the start of the test.
        assertEquals("Will the trip be on Sunday?", comment.get("CommentText").getAsString());
    }
}
