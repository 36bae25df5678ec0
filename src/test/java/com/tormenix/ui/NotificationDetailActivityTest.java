/*
 * Starts NotificationDetailActivity as a tapped push would, with a type and the id, class, student
 * and info extras. It then checks which screen it forwards to and how it renames those extras. It
 * runs on plain Robolectric without the app's test server, since only the forwarded intent is
 * examined.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    /** Starts the screen as a tapped push notification of this kind does, and answers what it opened. */
    private static Intent push(String type) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra(AppUtils.EXTRA_NOTIFICATION_TYPE, type)
                .putExtra(AppUtils.EXTRA_NOTIFICATION_ID, "7")
                .putExtra(AppUtils.EXTRA_CLASS_ID, "2")
                .putExtra(AppUtils.EXTRA_STUDENT_ID, "3")
                .putExtra(AppUtils.EXTRA_ADDITIONAL_INFO, "info");
        NotificationDetailActivity screen = Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();
        // Asserted before reading the started intent, so a type that opens nothing still has to
        // close the screen.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void routesEachKindOfPushToItsScreen() {
        // Each pair maps a push type to the class name of the screen it must open. "Notice" and
        // "Work" share one screen.
        String[][] routes = {{"Notice", NotificationViewActivity.class.getName()}, {"Work", NotificationViewActivity.class.getName()},
                {"WCardApproval", AdminWaningCardActivity.class.getName()}, {"WCardParent", FragmentHolderActivity.class.getName()},
                {"ParentNoteComment", AdminNoteDetailActivity.class.getName()}, {"outpass", OutpassActivity.class.getName()}};
        for (String[] route : routes) {
            Intent intent = push(route[0]);
            assertEquals(route[1], intent.getComponent().getClassName());
            // Every route forwards the same values under the screen-side keys: the origin marker,
            // the id, the type, class and student ids, and the info extra under its original key.
            assertEquals("Notification", intent.getStringExtra("extra_activity_from"));
            assertEquals("7", intent.getStringExtra("TormeNix.intent.extra.ID"));
            assertEquals(route[0], intent.getStringExtra("TormeNix.intent.extra.NOTICE_TYPE"));
            assertEquals("2", intent.getStringExtra("TormeNix.intent.extra.CLASS_ID"));
            assertEquals("3", intent.getStringExtra("TormeNix.intent.extra.STUDENT_ID"));
            assertEquals("info", intent.getStringExtra(AppUtils.EXTRA_ADDITIONAL_INFO));
        }
        // Only the parent's card route also names the fragment to show, by its tag.
        assertEquals(PreviousWarningCardFragment.TAG, push("WCardParent").getStringExtra("TormeNix.intent.extra.frag_tag"));
        // An unrecognised type starts nothing.
        assertNull(push("Unknown"));
    }
}
