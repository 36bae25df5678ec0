/*
 * Checks the parent's change-password screen reached from Settings. A matching pair with the right
 * old password is saved, after which only the new password signs in. A mismatched confirmation is
 * refused before any request, and a wrong old password is refused by the server. openAsParent
 * gives each test a freshly opened screen, and submit fills the three fields and taps the button.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends SchoolAppTest {

    private ChangePasswordActivity openAsParent() throws Exception {
        SettingsActivity settings = open(signIn("rajesh", "parent123"), "Settings", SettingsActivity.class);
        return openFrom(settings, R.id.txtChangePwd, ChangePasswordActivity.class);
    }

    private static void submit(ChangePasswordActivity screen, String oldPwd, String newPwd, String confirmPwd) {
        screen.mEdtOldPwd.setText(oldPwd);
        screen.mEdtNewPwd.setText(newPwd);
        screen.mEdtConfirmPwd.setText(confirmPwd);
        screen.findViewById(R.id.btnChangePwd).performClick();
    }

    @Test
    public void theNewPasswordSignsInFromThenOn() throws Exception {
        ChangePasswordActivity screen = openAsParent();
        submit(screen, "parent123", "secret9", "secret9");
        idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        signOut();
        // The old password is tried first and must draw the server's refusal toast. Signing in
        // with the new one must then succeed.
        submitSignIn("rajesh", "parent123");
        idleUntil(() -> "Wrong login id or password.".equals(ShadowToast.getTextOfLatestToast()));
        signIn("rajesh", "secret9");
    }

    @Test
    public void aMismatchedConfirmationOrAWrongOldPasswordIsRefused() throws Exception {
        ChangePasswordActivity screen = openAsParent();
        submit(screen, "parent123", "secret9", "secret8");
        assertEquals(screen.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        // The latest dialog is not showing, so the mismatch check stopped the submit before the
        // loading dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no request

        // Runs pending main-looper work so the first attempt has settled before the second submit.
        shadowOf(Looper.getMainLooper()).idle();
        submit(screen, "wrong", "secret9", "secret9");
        // A wrong old password passes the local checks but is refused by the server, and the
        // screen stays open.
        idleUntil(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
