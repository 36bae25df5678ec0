/*
 * Tests the homework and notice lists a parent opens from Home. A failed answer that arrives after
 * the screen has closed must be dropped without harm. Paging shows 20 rows first; a scroll to the
 * end offline asks for no page, and a page that failed once loads on the next scroll.
 * addClassNotices is shared with PreviousNoticeFragmentTest, which pages through the same notices.
 */
package com.tormenix.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.ui.HomeActivity;
import com.tormenix.ui.HomeworkNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import schoolserver.SchoolServer;

public class HomeworkNoticeFragmentTest extends SchoolAppTest {

    /** Adds 25 notices to class 5-A after the seeded one, two pages with it. */
    static void addClassNotices(SchoolServer server) {
        // Ids 2 through 26 make 25 notices; with the seeded notice 1 there are 26, 20 on the first
        // page and 6 on the second.
        for (int id = 2; id <= 26; id++) {
            server.table("Notices").add(JsonParser.parseString("{NoticeId: " + id + ", DbCon: 'TBS_2026', Title: 'Notice " + id + "', Description: 'Text',"
                    + " CreatedById: '1', UserTypeId: 1, IsComment: false, Entities: [{ForEntity: 'Class', ForEntityIds: '1'}],"
                    + " NoticeDate: '12/16/2026', CreatedDate: '12/16/2026', NoticeImages: []}"));
        }
    }

    @Test
    public void aFailedAnswerAfterTheListClosedIsDropped() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        // Both entries open HomeworkNoticeActivity, and each gets its own request that fails after
        // its screen closed.
        for (String title : new String[]{"Homework", "Notices"}) {
            ActivityController<HomeworkNoticeActivity> screen = Robolectric.buildActivity(HomeworkNoticeActivity.class, entry(home, title));
            // setup starts the list request; the screen is paused, stopped and destroyed while the
            // request is on its way, then the failure's answer runs on the main looper and must
            // not throw.
            failAfterClosing(screen::setup, () -> screen.pause().stop().destroy());
        }
    }

    @Test
    public void aPageNotLoadedOfflineOrOnAFailureLoadsOnTheNextScroll() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        addClassNotices(server);
        HomeworkNoticeActivity notices = Robolectric.buildActivity(HomeworkNoticeActivity.class, entry(home, "Notices")).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerPreviousWork);
        // The first page holds 20 of the 26 notices.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        scrollToTheEndOffline(notices, list);
        // The second page brings the total to 26: the 25 added notices and the seeded one.
        scrollThroughAFailedPage(notices, list, 26);
    }
}
