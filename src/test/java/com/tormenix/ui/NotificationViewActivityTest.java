/*
 * Opens NotificationViewActivity with the extras NotificationDetailActivity forwards, signed in as
 * the seeded parent. It checks that a notice and a work item show their title, date and
 * description, and that a missing id ends in a toast. Each screen is built fresh by notified,
 * which waits for its load before returning.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NotificationViewActivityTest extends SchoolAppTest {

    /**
     * Class and student ids are fixed at 1, and only the type and record id vary between calls.
     */
    private NotificationViewActivity notified(HomeActivity home, String type, String id) throws InterruptedException {
        // as NotificationDetailActivity forwards a notification
        NotificationViewActivity screen = Robolectric.buildActivity(NotificationViewActivity.class, new Intent(home, NotificationViewActivity.class)
                .putExtra("extra_activity_from", "Notification")
                .putExtra("TormeNix.intent.extra.ID", id)
                .putExtra("TormeNix.intent.extra.NOTICE_TYPE", type)
                .putExtra("TormeNix.intent.extra.CLASS_ID", "1")
                .putExtra(AppUtils.EXTRA_ADDITIONAL_INFO, "")
                .putExtra("TormeNix.intent.extra.STUDENT_ID", "1")).setup().get();
        // The record is fetched after setup, so its fields are empty until the load settles.
        awaitLoading();
        return screen;
    }

    @Test
    public void showsTheNotifiedNoticeOrWork() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        // the seeded notice for Arjun's class
        NotificationViewActivity notice = notified(home, "Notice", "1");
        // Dates are shown month first, day second.
        assertEquals(Arrays.asList("Early closing", "12/14/2026", "School closes early on Friday."),
                Arrays.asList(notice.mTxtTitle.getText().toString(), notice.mTxtDate.getText().toString(), notice.mTxtDescription.getText().toString()));

        // a work push: the seeded work of 5-A
        NotificationViewActivity work = notified(home, "Work", "2");
        assertEquals(Arrays.asList("Fractions practice", "12/17/2026", "Exercise 3.2, questions 1 to 5."),
                Arrays.asList(work.mTxtTitle.getText().toString(), work.mTxtDate.getText().toString(), work.mTxtDescription.getText().toString()));

        // No seeded notice has id 99, so the screen can only report it with a toast.
        notified(home, "Notice", "99"); // a notice deleted since
        assertEquals("No such notice.", ShadowToast.getTextOfLatestToast());
    }
}
