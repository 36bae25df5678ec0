/*
 * Tests LoginActivity through the base class's sign-in helpers. A good sign-in opens HomeActivity
 * with the entries of the user type. A later launch of the login screen skips the form while the
 * session lasts, and each failure keeps the user on the login screen.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends SchoolAppTest {

    @Test
    public void signInOpensHomeWithTheEntriesOfTheUserType() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        // The parent's Home entries, in this exact order.
        assertEquals(Arrays.asList("Today's Summary", "Sessions", "Syllabus", "Settings", "Performance", "Study Videos", "Study Links", "Homework", "Notices", "Time Table", "Notifications", "Admin Notes"), texts(home.findViewById(R.id.layoutEntries)));

        // signed in: the launcher goes straight on to Home
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = submitSignIn("admin", "wrong");
        // The server's refusal arrives asynchronously, so the test waits for a toast before
        // reading it; no activity is started and the screen stays open.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong login id or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // The empty password is caught during the click itself: the fill_all_fields toast is
        // already there, and no dialog has appeared, so there is nothing to wait for.
        LoginActivity login = submitSignIn("admin", "");
        assertEquals(login.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
