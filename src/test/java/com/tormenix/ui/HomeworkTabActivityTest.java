package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeworkTabActivityTest extends SchoolAppTest {

    private static void tapFirstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    @Test
    public void aTeachersWorkIsApprovedByTheAdminAndSeenByTheStudent() throws Exception {
        signIn("anita", "teacher123");
        HomeworkTabActivity tabs = Robolectric.buildActivity(HomeworkTabActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A")
                .putExtra("TormeNix.intent.extra.DATE", true)).setup().get();
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Exercise 4.2, all sums");
        tabs.findViewById(R.id.btnSave).performClick();
        idleUntil(tabs::isFinishing);
        assertEquals(0, server.table("Works").get(0).getAsJsonObject().get("ApprovalStatus").getAsInt());

        signOut();
        signIn("admin", "admin123");
        NoticeDashboardTabActivity approvals = Robolectric.buildActivity(NoticeDashboardTabActivity.class).setup().get();
        RecyclerView pending = approvals.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 1);
        tapFirstRow(pending);
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(approvals).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.btnSave).performClick();
        idleUntil(details::isFinishing);
        assertEquals(1, server.table("Works").get(0).getAsJsonObject().get("ApprovalStatus").getAsInt());

        signOut();
        HomeworkNoticeActivity works = open(signIn("rajesh", "parent123"), "Homework", HomeworkNoticeActivity.class);
        RecyclerView list = works.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("Exercise 4.2, all sums"));
        tapFirstRow(list);
        ViewDetailsActivity work = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
        assertEquals("Submit Homework ", ((android.widget.Button) work.findViewById(R.id.btnSubmitHomework)).getText().toString());
        idleUntil(() -> server.table("Seen").size() == 1);
        assertEquals("Work", server.table("Seen").get(0).getAsJsonObject().get("Kind").getAsString());
    }
}
