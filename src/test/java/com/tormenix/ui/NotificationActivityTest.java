package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class NotificationActivityTest extends SchoolAppTest {

    private boolean isRead(int id) {
        for (JsonElement notification : server.table("Notifications")) {
            if (notification.getAsJsonObject().get("Id").getAsInt() == id) {
                return notification.getAsJsonObject().get("IsRead").getAsBoolean();
            }
        }
        throw new AssertionError("no notification " + id);
    }

    @Test
    public void parentOpensAnUnreadNoticeWhichIsMarkedRead() throws Exception {
        NotificationActivity screen = open(signIn("rajesh", "parent123"), "Notifications", NotificationActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("New notice", "School closes early on Friday.", "Dec 14 2026 08:00AM"),
                texts(screen.mRecyclerNotification));

        screen.mRecyclerNotification.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("TormeNix.intent.extra.ID", 0));
        assertEquals("Notice", intent.getStringExtra("TormeNix.intent.extra.CALL_FROM"));
        idleUntil(() -> isRead(4));
    }

    @Test
    public void filtersByReadStatusAndCategory() throws Exception {
        NotificationActivity screen = open(signIn("rajesh", "parent123"), "Notifications", NotificationActivity.class);
        awaitLoading();

        screen.findViewById(R.id.fab).performClick();
        pickItem(0); // All
        awaitLoading();
        assertEquals("Notifications(All)", screen.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Attendance", "Arjun Kumar was absent today.", "Dec 15 2026 12:00PM",
                "New notice", "School closes early on Friday.", "Dec 14 2026 08:00AM"), texts(screen.mRecyclerNotification));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_cards));
        awaitLoading();
        assertEquals(View.VISIBLE, screen.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, screen.mRecyclerNotification.getVisibility());
    }

    @Test
    public void teachersWorkNotificationOpensTheWork() throws Exception {
        NotificationActivity screen = open(signIn("anita", "teacher123"), "Notifications", NotificationActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("Work to approve", "Appreciation card"), Arrays.asList(
                texts(screen.mRecyclerNotification).get(0), texts(screen.mRecyclerNotification).get(3)));

        screen.mRecyclerNotification.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Work", intent.getStringExtra("TormeNix.intent.extra.CALL_FROM"));
        assertEquals(1, intent.getIntExtra("TormeNix.intent.extra.ID", 0));
        assertTrue(intent.hasExtra("TormeNix.intent.extra.NOTICE_TYPE"));
    }
}
