/*
 * Tests the student list of one class, hosted in a plain AppCompatActivity with a CLASS_ID
 * argument as the class screen gives it. The list is checked for its rows, for the search field
 * filtering and clearing, and for sorting through the dialog the floating button opens. Further
 * tests open the fragment offline without arguments, drop a failed answer after the host closed,
 * and follow each row action to the screen it starts. add only attaches the fragment, so its
 * request may still be on its way; students also waits for the loading dialog to close.
 */
package com.tormenix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.PerformanceActivity;
import com.tormenix.ui.ProfileActivityNew;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class StudentListFragmentTest extends SchoolAppTest {

    /** Adds class 8-B's students to the host, as the class screen does. */
    private static StudentListFragment add(AppCompatActivity host) {
        // Class id 2 is the class whose two seeded students the tests expect.
        StudentListFragment fragment = new StudentListFragment();
        Bundle args = new Bundle();
        args.putInt("TormeNix.intent.extra.CLASS_ID", 2);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, which starts its request; nothing here waits
        // for the answer.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Class 8-B's students, once they have loaded. */
    private StudentListFragment students(AppCompatActivity host) throws Exception {
        StudentListFragment fragment = add(host);
        awaitLoading();
        return fragment;
    }

    @Test
    public void listsSearchesAndSortsAClassesStudents() throws Exception {
        signIn("admin", "admin123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StudentListFragment fragment = students(host);
        // The seeded students in the order the server sends them.
        assertEquals(Arrays.asList("Priya Das", "Kabir Kumar"), names(fragment));

        // The lowercase query matches only the second student, so the search ignores case.
        fragment.edtSearch.setText("kab");
        assertEquals(Arrays.asList("Kabir Kumar"), names(fragment));
        // Clearing the search brings back both students in their first order.
        fragment.edtSearch.setText("");
        assertEquals(Arrays.asList("Priya Das", "Kabir Kumar"), names(fragment));

        fragment.fab.performClick();
        // The floating button opens the sort dialog; running the looper shows it before an item is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        pickItem(1); // Name
        // Sorting by name swaps the two, as their names fall in that order.
        assertEquals(Arrays.asList("Kabir Kumar", "Priya Das"), names(fragment));
    }

    @Test
    public void opensWithoutArgumentsOfflineAndSortsByNameBeforeAnyList() throws Exception {
        signIn("admin", "admin123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Offline, and with no arguments, no class list can arrive.
        setOnline(false);
        StudentListFragment fragment = new StudentListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Sorting must still work when no list has been loaded yet.
        fragment.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickItem(1); // Name
        // The adapter stays empty instead of the sort failing.
        assertEquals(0, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailedAnswerAfterTheListClosedIsDropped() throws Exception {
        signIn("admin", "admin123");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The fragment is added while the server stays silent, so its request is pending when the
        // host is destroyed.
        failAfterClosing(() -> add(host.get()), () -> {
            host.pause().stop().destroy();
            // Running the looper carries out the teardown the destroy posted before the request
            // fails.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void rowActionsOpenTheStudentsScreens() throws Exception {
        signIn("admin", "admin123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With the call permission already granted, the phone icon starts the call at once instead
        // of asking.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StudentListFragment fragment = students(host);
        // Laying the list out first gives it child rows to tap.
        names(fragment);

        fragment.mRecyclerView.getChildAt(0).findViewById(R.id.imgPhone).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first row's student number, dialled directly with ACTION_CALL.
        assertEquals("tel:9800000002", call.getDataString());

        // The second row's homework button opens that student's previous homework through
        // FragmentHolderActivity.
        fragment.mRecyclerView.getChildAt(1).findViewById(R.id.btn_homework).performClick();
        Intent homework = shadowOf(host).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(PreviousHomeworkFragment.TAG, homework.getStringExtra("TormeNix.intent.extra.frag_tag"));
        // Student 3 is the second row; the first row is student 2.
        assertEquals(3, homework.getIntExtra("TormeNix.intent.extra.STUDENT_ID", 0));

        fragment.mRecyclerView.getChildAt(0).findViewById(R.id.btn_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item 1, as if the item were tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1)); // Performance
        Intent performance = shadowOf(host).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals(2, performance.getIntExtra("TormeNix.intent.extra.STUDENT_ID", 0));
        // The performance screen gets both the student and the class the list was opened for.
        assertEquals(2, performance.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));

        // Tapping the row itself opens the student's profile.
        fragment.mRecyclerView.getChildAt(0).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileActivityNew.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("TormeNix.intent.extra.STUDENT_ID", 0));
    }

    /**
     * The row texts without the action labels, so only the students' names remain, in list order;
     * texts also lays the list out first.
     */
    private static java.util.List<String> names(StudentListFragment fragment) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String text : texts(fragment.mRecyclerView)) {
            // These four labels appear on every row, and any other text is taken to be a name.
            if (!Arrays.asList("Call", "Attendance", "Work", "Notices").contains(text)) {
                names.add(text);
            }
        }
        return names;
    }
}
