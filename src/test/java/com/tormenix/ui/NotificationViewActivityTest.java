package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NotificationViewActivityTest extends SchoolAppTest {

    private NotificationViewActivity notified(HomeActivity home, String type, String id) throws InterruptedException {
        // as NotificationDetailActivity forwards a notification
        NotificationViewActivity screen = Robolectric.buildActivity(NotificationViewActivity.class, new Intent(home, NotificationViewActivity.class)
                .putExtra("extra_activity_from", "Notification")
                .putExtra("TormeNix.intent.extra.ID", id)
                .putExtra("TormeNix.intent.extra.NOTICE_TYPE", type)
                .putExtra("TormeNix.intent.extra.CLASS_ID", "1")
                .putExtra(AppUtils.EXTRA_ADDITIONAL_INFO, "")
                .putExtra("TormeNix.intent.extra.STUDENT_ID", "1")).setup().get();
        awaitLoading();
        return screen;
    }

    @Test
    public void showsTheNotifiedNoticeOrEvent() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        // a notice for Arjun's class, as the notice form leaves it on the server
        server.table("Notices").add(JsonParser.parseString("{\"NoticeId\": 1, \"DbCon\": \"TBS_2026\", \"Title\": \"School trip\","
                + " \"Description\": \"Class 5 A visits the science museum on Saturday.\", \"CreatedById\": 2, \"UserTypeId\": 3,"
                + " \"IsComment\": true, \"Entities\": [{\"ForEntity\": \"Class\", \"ForEntityIds\": \"1\"}],"
                + " \"NoticeDate\": \"12/19/2026\", \"CreatedDate\": \"12/12/2026\", \"NoticeImages\": []}"));
        NotificationViewActivity notice = notified(home, "Notice", "1");
        assertEquals(Arrays.asList("School trip", "12/19/2026", "Class 5 A visits the science museum on Saturday."),
                Arrays.asList(notice.mTxtTitle.getText().toString(), notice.mTxtDate.getText().toString(), notice.mTxtDescription.getText().toString()));

        // an event as AddEventActivity leaves it on the server
        server.table("Events").add(JsonParser.parseString("{\"EventId\": 1, \"Title\": \"Annual day\", \"Description\": \"In the school hall.\","
                + " \"StartDate\": \"Dec 22 2026\", \"EndDate\": \"Dec 22 2026\", \"Pic\": \"\", \"IsVideo\": false, \"VideoLink\": \"\", \"PicCount\": 0, \"CreatedBy\": 1}"));
        NotificationViewActivity event = notified(home, "Event", "1");
        assertEquals("Annual day", event.mTxtTitle.getText().toString());
        assertEquals("Dec 22 2026 - Dec 22 2026", event.mTxtDate.getText().toString());

        notified(home, "Notice", "99"); // a notice deleted since
        assertEquals("No such notice.", ShadowToast.getTextOfLatestToast());
    }
}
