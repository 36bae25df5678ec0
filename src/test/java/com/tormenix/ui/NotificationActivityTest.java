/*
 * Drives the notification list screen against the test server from SchoolAppTest, signed in as the
 * seeded admin, parent and teacher accounts. openEach signs in, switches the list to all entries
 * and taps every row through tap, which starts whatever activity the row's click asked for. shows
 * then checks that screen's class and waits for a text from the linked record. isRead reads the
 * server's Notifications table directly, so a test can see that opening a notification marked it
 * read. The other tests cover the read and category filters, notices sent with or without the
 * notify box, and paging after offline and failed loads.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class NotificationActivityTest extends SchoolAppTest {

    /**
     * Scans the server's Notifications rows for the one whose Id matches and returns its IsRead
     * flag.
     */
    private boolean isRead(int id) {
        for (JsonElement notification : server.table("Notifications")) {
            if (notification.getAsJsonObject().get("Id").getAsInt() == id) {
                return notification.getAsJsonObject().get("IsRead").getAsBoolean();
            }
        }
        // Throwing here, rather than returning false, makes a wrong id fail the test instead of
        // passing as "not read yet" inside a polling condition.
        throw new AssertionError("no notification " + id);
    }

    /** Taps the notification at this position and starts the screen it opens. */
    private static Activity tap(NotificationActivity screen, int position) throws Exception {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // scrolled to the row before its holder is looked up.
        screen.mRecyclerNotification.scrollToPosition(position);
        texts(screen.mRecyclerNotification);
        screen.mRecyclerNotification.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click starts the next screen only as a recorded intent in Robolectric, so the intent
        // is taken from the shadow here.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Builds and runs the activity class named in the recorded intent, with that intent.
        // asSubclass throws if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Signs in, lists all of the user's notifications and taps each in turn, newest first: the screens they open. */
    private List<Activity> openEach(String loginId, String password) throws Exception {
        // Signing out first lets one test call this for several accounts in a row.
        signOut();
        NotificationActivity screen = open(signIn(loginId, password), "Notifications", NotificationActivity.class);
        awaitLoading();
        // The default listing holds 11 entries for the parent while this one holds 12, and the
        // Read filter shows the absence entry, so the default leaves read entries out. Picking All
        // here puts them back.
        screen.findViewById(R.id.fab).performClick();
        pickItem(0); // All
        awaitLoading();
        List<Activity> opened = new ArrayList<>();
        // The count is read on each pass, and each tap records the started screen without leaving
        // this list, so the loop visits every row from the top down.
        for (int i = 0; i < screen.mRecyclerNotification.getAdapter().getItemCount(); i++) {
            opened.add(tap(screen, i));
        }
        return opened;
    }

    /** Checks the screen a notification opened and waits until it shows the value of its record. */
    private static void shows(Activity screen, Class<? extends Activity> type, String value) throws InterruptedException {
        // The exact class is compared, so a subclass of the expected screen fails.
        assertEquals(type, screen.getClass());
        // Polls because the opened screen may load its record after setup. Any text in the window
        // that contains the value is enough.
        idleUntil(() -> texts(screen.getWindow().getDecorView()).stream().anyMatch(text -> text.contains(value)));
    }

    @Test
    public void eachSeedUsersNotificationsOpenTheRecordsTheyTellOf() throws Exception {
        // Each account's list is checked by position, so the expected order is the server's
        // newest-first order for that account.
        List<Activity> admin = openEach("admin", "admin123");
        assertEquals(4, admin.size());
        shows(admin.get(0), AppointmentListActivity.class, "Discuss maths progress");
        shows(admin.get(1), AdminNoteCommentActivity.class, "Arjun will be away on Friday for a family function.");
        shows(admin.get(2), NoticeDashboardTabActivity.class, "Algebra worksheet");
        shows(admin.get(3), LeaveApplicationsActivity.class, "Family function");

        List<Activity> parent = openEach("rajesh", "parent123");
        // Twelve here against the 11 that the default filter shows in
        // filtersByReadStatusAndCategory.
        assertEquals(12, parent.size());
        shows(parent.get(0), VideoActivity.class, "YouTube video revi0000003");
        shows(parent.get(1), ViewDetailsActivity.class, "Exercise 3.2, questions 1 to 5.");
        shows(parent.get(2), AppointmentListActivity.class, "Discuss maths progress");
        shows(parent.get(3), LeaveApplicationsActivity.class, "Family function");
        shows(parent.get(4), AdminNoteCommentActivity.class, "Arjun will be away on Friday for a family function.");
        shows(parent.get(5), FragmentHolderActivity.class, "Yellow: Won a competition");
        shows(parent.get(6), FragmentHolderActivity.class, "Red: Homework not done");
        shows(parent.get(7), FragmentHolderActivity.class, "Arjun Kumar: 1 pending, 0 approved, 0 rejected");
        shows(parent.get(8), WarningCardDetailActivity.class, "Yellow: Won a competition");
        shows(parent.get(9), WarningCardDetailActivity.class, "Red: Homework not done");
        // The attendance screen opens on the current month, so it is stepped back to the month of
        // the seeded absence.
        LocalDate today = LocalDate.now();
        // Counts the months from the seeded absence's month to today. For example, in the third
        // month of the year after the seed year this gives 1 * 12 + 3 - 12 = 3 clicks back. In the
        // seed month itself it gives 0 and no click.
        for (int month = (today.getYear() - 2026) * 12 + today.getMonthValue() - 12; month > 0; month--) {
            // Each month's load is waited for before the next click.
            awaitLoading();
            parent.get(10).findViewById(R.id.btnPrevious).performClick(); // back to the seeded absence of December 2026
        }
        shows(parent.get(10), FragmentHolderActivity.class, "Dec 15, 2026: Absent");
        shows(parent.get(11), ViewDetailsActivity.class, "School closes early on Friday.");
        // Opening the entries marks notification 4 read on the server, which can happen after the
        // screen opens, so this is polled.
        idleUntil(() -> isRead(4));

        List<Activity> teacher = openEach("anita", "teacher123");
        assertEquals(5, teacher.size());
        shows(teacher.get(0), FragmentHolderActivity.class, "Red: Late to class");
        shows(teacher.get(1), LeaveApplicationsActivity.class, "Medical appointment");
        shows(teacher.get(2), FragmentHolderActivity.class, "Anita Rao: 1 pending, 0 approved, 0 rejected");
        shows(teacher.get(3), ViewDetailsActivity.class, "Solve the ten equations of worksheet 2.");
        shows(teacher.get(4), FragmentHolderActivity.class, "Yellow: Helped a classmate");
    }

    @Test
    public void filtersByReadStatusAndCategory() throws Exception {
        // No signOut here, so this test starts from the test's fresh state.
        NotificationActivity screen = open(signIn("rajesh", "parent123"), "Notifications", NotificationActivity.class);
        awaitLoading();
        // The default listing, before any filter is picked.
        assertEquals(11, screen.mRecyclerNotification.getAdapter().getItemCount());

        screen.findViewById(R.id.fab).performClick();
        // Index 2 of the filter list is Read. The title takes the filter's name, as the next
        // assertion checks.
        pickItem(2); // Read
        awaitLoading();
        assertEquals("Notifications(Read)", screen.getSupportActionBar().getTitle().toString());
        // Only one read entry exists for this parent: the attendance absence, shown as three texts
        // for category, message and time.
        assertEquals(Arrays.asList("Attendance", "Arjun Kumar was absent today.", "Dec 15 2026 12:00PM"), texts(screen.mRecyclerNotification));

        // Choosing the cards category keeps the Read filter, and no read card notification exists,
        // so the empty-state layout replaces the list.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_cards));
        awaitLoading();
        assertEquals(View.VISIBLE, screen.mLayoutNoRecord.getVisibility());
        assertEquals(View.GONE, screen.mRecyclerNotification.getVisibility());
    }

    @Test
    public void aNoticeSentWithTheNotifyBoxTickedReachesTheParentsNotifications() throws Exception {
        signIn("anita", "teacher123");
        // Sends two notices from the teacher's notice form that differ only in the notify box,
        // which is ticked only for "Sports day".
        for (String title : new String[]{"Sports day", "Quiet notice"}) {
            NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, NoticeTabActivityTest.noticesOfClass()).setup().get();
            ((EditText) tabs.findViewById(R.id.edtTitle)).setText(title);
            ((EditText) tabs.findViewById(R.id.edtContent)).setText("Come in sports dress on Friday.");
            ((CheckBox) tabs.findViewById(R.id.chkNotifyMe)).setChecked(title.equals("Sports day"));
            NoticeTabActivityTest.send(tabs);
        }

        // The parent's list is read after the teacher's session is closed.
        signOut();
        NotificationActivity screen = open(signIn("rajesh", "parent123"), "Notifications", NotificationActivity.class);
        awaitLoading();
        List<String> texts = texts(screen.mRecyclerNotification);
        // The new notice comes first as a "New notice" entry titled with the notice's title.
        assertEquals(Arrays.asList("New notice", "Sports day"), texts.subList(0, 2));
        // The notice sent with the box unticked makes no notification.
        assertFalse(texts.contains("Quiet notice"));
        // Tapping the entry opens the notice's details with the content that was typed.
        shows(tap(screen, 0), ViewDetailsActivity.class, "Come in sports dress on Friday.");
    }

    @Test
    public void aPageNotLoadedOfflineOrOnAFailureLoadsOnTheNextScroll() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // Seeds extra rows by copying the first admin notification with fresh ids 101 to 125, 25
        // rows in all.
        JsonObject first = server.table("Notifications").get(0).getAsJsonObject();
        for (int id = 101; id <= 125; id++) {
            // deepCopy gives each added row its own object. Adding the same object again would
            // leave every row with the last id.
            JsonObject more = first.deepCopy();
            more.addProperty("Id", id);
            server.table("Notifications").add(more);
        }
        NotificationActivity screen = open(home, "Notifications", NotificationActivity.class);
        awaitLoading();
        // The first load shows 20 of the 29 rows (25 added plus the admin's 4 seeded ones).
        assertEquals(20, screen.mRecyclerNotification.getAdapter().getItemCount());

        scrollToTheEndOffline(screen, screen.mRecyclerNotification);
        // After the offline scroll loads nothing more, a scroll through a failed page must still
        // end with all 29 rows.
        scrollThroughAFailedPage(screen, screen.mRecyclerNotification, 29); // the other 5 and the seed's 4
    }
}
