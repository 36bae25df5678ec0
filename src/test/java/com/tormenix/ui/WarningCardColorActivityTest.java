/*
 * Walks the admin through the warning card colours reached from Settings. A code that is not a
 * colour is refused with a toast, and then a colour is added, edited and deleted, with the listed
 * names checked after each step. answerForm fills whichever dialog opened last, so it must follow
 * the click that opens the form.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class WarningCardColorActivityTest extends SchoolAppTest {

    /** Fills the open colour form and taps one of its buttons. */
    private static void answerForm(String name, String code, int button) {
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name skips both fields, for answers such as the neutral button that need none.
        if (name != null) {
            ((EditText) form.findViewById(R.id.edtColorName)).setText(name);
            ((EditText) form.findViewById(R.id.edtColorCode)).setText(code);
        }
        form.getButton(button).performClick();
        // Button clicks post their work to the main looper; idling it runs that work before the
        // caller checks a toast or waits for a load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aColourIsAddedEditedAndDeleted() throws Exception {
        SettingsActivity settings = open(signIn("admin", "admin123"), "Settings", SettingsActivity.class);
        WarningCardColorActivity screen = openFrom(settings, R.id.txtWarningCard, WarningCardColorActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("Yellow", "Red"), texts(screen.mLayoutColors));

        screen.findViewById(R.id.btnAdd).performClick();
        // This answer is expected to end in the toast alone, so no load is awaited before checking
        // it.
        answerForm("Green", "not a colour", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Give a name and a colour code such as #FFD600.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnAdd).performClick();
        answerForm("Green", "#00C853", DialogInterface.BUTTON_POSITIVE);
        awaitLoading();
        assertEquals(Arrays.asList("Yellow", "Red", "Green"), texts(screen.mLayoutColors));

        // Child 2 is the Green row just added; tapping a row reopens the form to edit it.
        screen.mLayoutColors.getChildAt(2).performClick();
        answerForm("Blue", "#2962FF", DialogInterface.BUTTON_POSITIVE);
        awaitLoading();
        assertEquals(Arrays.asList("Yellow", "Red", "Blue"), texts(screen.mLayoutColors));
        // Rows keep their place in the server's table, so the edited row is still at index 2.
        assertEquals("#2962FF", server.table("WCardColors").get(2).getAsJsonObject().get("ColorCode").getAsString());

        screen.mLayoutColors.getChildAt(0).performClick();
        // The neutral button on Yellow's form removes Yellow from the list.
        answerForm(null, null, DialogInterface.BUTTON_NEUTRAL);
        awaitLoading();
        assertEquals(Arrays.asList("Red", "Blue"), texts(screen.mLayoutColors));
    }
}
