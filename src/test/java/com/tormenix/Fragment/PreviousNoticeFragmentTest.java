/*
 * Tests the previous-notices list in two hosts: the admin's own NoticeTabActivity, and
 * FragmentHolderActivity showing a parent's notices when opened with a PARENT_ID extra, as a
 * student's row opens it. deleteFrom taps a row, deletes its notice in ViewDetailsActivity,
 * confirms in the dialog, waits for the details to finish and hands their result code back to the
 * list's host. After that the list must be reloaded so that it holds each other notice once and
 * not the deleted one. Further tests check that a failed answer after the list closed is dropped
 * and that a parent's list pages after an offline or failed scroll.
 */
package com.tormenix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.HomeActivity;
import com.tormenix.ui.NoticeTabActivity;
import com.tormenix.ui.ViewDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PreviousNoticeFragmentTest extends SchoolAppTest {

    /** Taps the row, deletes its notice from the details it opens and hands their result back to the list. */
    private static void deleteFrom(Activity host, RecyclerView list, int row) throws InterruptedException {
        // Measuring and laying the list out gives it child rows, so a row can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
        // The tapped row starts ViewDetailsActivity, which the test builds from that same intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, opened).setup().get();
        // Menu item 1 deletes the notice and asks first; the looper is run so the confirmation
        // dialog shows before it is read.
        shadowOf(details).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The details screen finishes once the delete request has answered.
        idleUntil(details::isFinishing);
        // The details' result code goes back to the host without data, as it would reach the
        // host's onActivityResult.
        shadowOf(host).receiveResult(opened, shadowOf(details).getResultCode(), null);
        // The host reloads the list; waiting for the loading dialog makes the new list ready for
        // the checks.
        awaitLoading();
    }

    @Test
    public void backFromDeletingANoticeTheListHoldsTheOtherOnceAndNotTheDeletedOne() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // after the seeded notice 1, "Early closing"
        server.table("Notices").add(JsonParser.parseString("{NoticeId: 2, DbCon: 'TBS_2026', Title: 'Notice 2'"
                + ", Description: 'Text', CreatedById: '1', UserTypeId: 1, IsComment: false, Entities: [{ForEntity: 'School'}],"
                + " NoticeDate: '12/16/2026', CreatedDate: '12/16/2026', NoticeImages: []}"));
        NoticeTabActivity notices = open(home, "Notices", NoticeTabActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerPreviousWork);
        // Both the seeded notice and notice 2 must be listed before one is deleted.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        deleteFrom(notices, list, 0); // Notice 2, the newest
        // One row left shows the reload replaced the list rather than adding to it, and left out
        // the deleted notice.
        assertEquals(1, list.getAdapter().getItemCount());
        // The remaining row is the seeded notice.
        assertTrue(texts(list).contains("Early closing"));
    }

    @Test
    public void backFromDeletingANoticeOfAParentsListTheListHoldsTheParentsOtherNotice() throws Exception {
        // Only the signed-in session is needed; the parent's list is opened directly, not from
        // Home.
        signIn("admin", "admin123");
        // besides the admin's seeded notice 1, the teacher's notice 2 to the class of the parent's son
        server.table("Notices").add(JsonParser.parseString("{NoticeId: 2, DbCon: 'TBS_2026', Title: 'Notice 2'"
                + ", Description: 'Text', CreatedById: '2', UserTypeId: 3, IsComment: false, Entities: [{ForEntity: 'Class', ForEntityIds: '1'}],"
                + " NoticeDate: '12/16/2026', CreatedDate: '12/16/2026', NoticeImages: []}"));
        // a student's row opens his parent's notices
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment").putExtra("TormeNix.intent.extra.PARENT_ID", "1")
                .putExtra("TormeNix.intent.extra.name", "Arjun Kumar")).setup().get();
        RecyclerView list = holder.findViewById(R.id.recyclerPreviousWork);
        // The parent's list holds the admin's seeded notice and the teacher's notice to the son's
        // class.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        deleteFrom(holder, list, 1); // Early closing
        // After the delete, only the teacher's notice is left, once.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Notice 2"));
    }

    @Test
    public void aFailedAnswerAfterTheListClosedIsDropped() throws Exception {
        signIn("admin", "admin123");
        // the admin's own notices, then a parent's, as a student's row opens them
        ActivityController<NoticeTabActivity> own = Robolectric.buildActivity(NoticeTabActivity.class,
                new Intent().putExtra("TormeNix.intent.extra.DATE", true));
        // Destroying the screen while its request is on its way, then letting the request fail,
        // must not throw.
        failAfterClosing(own::setup, () -> own.pause().stop().destroy());
        ActivityController<FragmentHolderActivity> parents = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment").putExtra("TormeNix.intent.extra.PARENT_ID", "1")
                .putExtra("TormeNix.intent.extra.name", "Arjun Kumar"));
        // The same for a parent's notices shown in FragmentHolderActivity.
        failAfterClosing(parents::setup, () -> parents.pause().stop().destroy());
    }

    @Test
    public void aParentsPageNotLoadedOfflineOrOnAFailureLoadsOnTheNextScroll() throws Exception {
        signIn("admin", "admin123");
        // The 25 added notices go to class 1, so they show in the parent's list too.
        HomeworkNoticeFragmentTest.addClassNotices(server);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment").putExtra("TormeNix.intent.extra.PARENT_ID", "1")
                .putExtra("TormeNix.intent.extra.name", "Arjun Kumar")).setup().get();
        RecyclerView list = holder.findViewById(R.id.recyclerPreviousWork);
        // The first page holds 20 rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        scrollToTheEndOffline(holder, list);
        // After the failed page loads, all 26 notices are listed.
        scrollThroughAFailedPage(holder, list, 26);
    }
}
