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
import org.robolectric.shadows.ShadowDialog;

public class CommentActivityTest extends SchoolAppTest {

    @Test
    public void aCommentOnANoticeIsListedWithItsReplyAndDeleted() throws Exception {
        signIn("anita", "teacher123");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.CALL_FROM", "PreviousNoticeFragment").putExtra("TormeNix.intent.extra.WORK_ID", 7)).setup().get();
        ((EditText) comments.findViewById(R.id.edtAddComment)).setText("Please bring water bottles.");
        comments.findViewById(R.id.imgAddComment).performClick();
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        JsonObject comment = server.table("Comments").get(0).getAsJsonObject();
        assertEquals("notice", comment.get("CommentOn").getAsString());

        // a reply (ReplyCommentActivity posts it) shows under the comment
        JsonObject reply = new JsonObject();
        reply.addProperty("SubId", 1);
        reply.addProperty("SubCommentText", "Noted.");
        reply.addProperty("LoggedInId", "1");
        reply.addProperty("UserTypeId", 3);
        comment.getAsJsonArray("Replies").add(reply);
        comments.loadComments();
        idleUntil(() -> texts(list).contains("Noted."));
        assertTrue(texts(list).contains("Anita Rao"));

        list.getChildAt(0).findViewById(R.id.textDeleteCommentRep).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> comment.getAsJsonArray("Replies").size() == 0);
        list.getChildAt(0).findViewById(R.id.textDeleteComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.table("Comments").size() == 0);
    }
}
