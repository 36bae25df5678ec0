/*
 * Checks the appointments list opened with no extras. The admin sees two appointments and is told
 * that the accepted one is already answered. The pending one is accepted through a confirmation
 * dialog, and the reloaded list shows it as Accepted. A parent sees only their own child's
 * appointment.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppointmentListActivityTest extends SchoolAppTest {

    @Test
    public void theAdminAcceptsAPendingAppointment() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // as the notifications screen opens it: no extras
        AppointmentListActivity screen = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent(home, AppointmentListActivity.class)).setup().get();
        awaitLoading();
        // Position 0 is the pending appointment and position 1 the accepted one.
        assertEquals(2, screen.adapter.getItemCount());

        screen.mRecyclerView.getChildAt(1).performClick(); // already accepted: nothing to answer
        assertEquals("This appointment is already answered.", ShadowToast.getTextOfLatestToast());

        screen.mRecyclerView.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoading();
        // After the reload, the first row's second text carries the new status.
        assertEquals("Discuss maths progress (Accepted)", texts(screen.mRecyclerView).get(1));
    }

    @Test
    public void aParentSeesOnlyTheOwnChildsAppointments() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        AppointmentListActivity parents = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent(home, AppointmentListActivity.class)).setup().get();
        awaitLoading();
        // A row shows the student and the time, then the purpose followed by its status in
        // brackets.
        assertEquals(Arrays.asList("Arjun Kumar - Dec 20 2026 11:00AM", "Discuss maths progress (Pending)"), texts(parents.mRecyclerView));
    }
}
