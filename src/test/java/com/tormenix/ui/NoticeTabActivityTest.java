package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.Fragment.PreviousNoticeFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NoticeTabActivityTest extends SchoolAppTest {

    /** The extras the class timetable's "Notices" action sends for a period of class 5-A. */
    private static Intent noticesOfClass() {
        return new Intent().putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A").putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra("TormeNix.intent.extra.DATE", true);
    }

    @Test
    public void aTeachersClassNoticeReachesTheParentWhoSeesIt() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class,
                noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Sports day");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Come in sports dress on Friday.");
        tabs.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(tabs::isFinishing);
        JsonObject notice = server.table("Notices").get(0).getAsJsonObject();
        assertEquals("Sports day", notice.get("Title").getAsString());
        assertEquals("1", notice.getAsJsonArray("Entities").get(0).getAsJsonObject().get("ForEntityIds").getAsString());

        signOut();
        signIn("rajesh", "parent123");
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment")
                .putExtra("TormeNix.intent.extra.PARENT_ID", "1")).setup().get();
        RecyclerView list = holder.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("Sports day"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent details = shadowOf(holder).getNextStartedActivity();
        assertEquals(PreviousNoticeFragment.class.getSimpleName(), details.getStringExtra("TormeNix.intent.extra.CALL_FROM"));
        ViewDetailsActivity screen = Robolectric.buildActivity(ViewDetailsActivity.class, details).setup().get();
        assertTrue(texts(screen.findViewById(android.R.id.content)).contains("Come in sports dress on Friday."));
        idleUntil(() -> server.table("Seen").size() == 1);
        assertEquals("Arjun Kumar", server.table("Seen").get(0).getAsJsonObject().get("Name").getAsString());
    }

    @Test
    public void backOnAnUnsavedNoticeAsksBeforeLeaving() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Half day");
        tabs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(!tabs.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void theAuthorDeletesANoticeFromThePreviousTab() throws Exception {
        signIn("anita", "teacher123");
        JsonObject notice = new JsonObject();
        notice.addProperty("DbCon", "TBS_2026");
        notice.addProperty("Title", "Old notice");
        notice.addProperty("Description", "To be removed.");
        notice.addProperty("CreatedById", "2");
        notice.addProperty("UserTypeId", 3);
        notice.addProperty("IsComment", false);
        notice.add("Entities", com.google.gson.JsonParser.parseString("[{\"ForEntity\": \"Class\", \"ForEntityIds\": \"1\"}]"));
        notice.addProperty("NoticeId", 1);
        notice.addProperty("NoticeDate", "12/16/2026");
        notice.addProperty("CreatedDate", "12/16/2026");
        notice.add("NoticeImages", new com.google.gson.JsonArray());
        server.table("Notices").add(notice);
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        shadowOf(details).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        assertEquals(0, server.table("Notices").size());
    }
}
