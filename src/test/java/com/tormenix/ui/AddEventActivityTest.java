/*
 * Drives the add-event screen as an admin. A save with only the title filled must be refused with
 * a toast. The test then fills the description, sets both dates through the date callback, turns
 * on the video link, sets a picture count, attaches a temporary image through the camera action's
 * result and saves. It checks that the screen finishes with RESULT_OK and that the first Events
 * row on the server holds every field, then downloads the stored picture and compares its bytes.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddEventActivityTest extends SchoolAppTest {

    /**
     * A click only queues work on the main looper, so idling the looper runs what follows the
     * click (toasts, dialogs, started intents) before the test looks.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdminAddsAnEventWithImageAndVideoLinkThatTheServerKeeps() throws Exception {
        AddEventActivity screen = open(signIn("admin", "admin123"), "Add Event", AddEventActivity.class);
        screen.mEdtTitle.setText("Sports Day");
        click(screen, R.id.btnSave);
        assertEquals(screen.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        screen.mEdtContent.setText("Races and games on the school ground.");
        click(screen, R.id.txtStartDate);
        // The date callback takes a zero-based month, so month 0 here becomes "01" in the
        // StartDate string checked below.
        screen.onDateSet(null, 2027, 0, 15);
        click(screen, R.id.txtTillDate);
        screen.onDateSet(null, 2027, 0, 16);
        screen.mSwitchVideo.setChecked(true);
        screen.edtVideo.setText("https://youtu.be/abc");
        screen.mEdtPicCount.setText("5");
        File image = File.createTempFile("ground", ".jpg");
        byte[] content = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        Files.write(image.toPath(), content);
        click(screen, R.id.imgCamera);
        // The camera click starts an intent, and passing it back with RESULT_OK and the file's URI
        // is how the screen receives the chosen image.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        click(screen, R.id.btnSave);
        // Saving completes asynchronously, so the test waits until the screen is finishing before
        // it reads the result code.
        idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject event = server.table("Events").get(0).getAsJsonObject();
        assertEquals("Sports Day", event.get("Title").getAsString());
        assertEquals("Races and games on the school ground.", event.get("Description").getAsString());
        assertEquals("01/15/2027", event.get("StartDate").getAsString());
        assertEquals("01/16/2027", event.get("EndDate").getAsString());
        assertEquals("https://youtu.be/abc", event.get("VideoLink").getAsString());
        assertEquals(5, event.get("PicCount").getAsInt());
        assertEquals("1", event.get("CreatedBy").getAsString());
        // The row keeps only the picture's file name, so the full URL is built from the server's
        // image folder, and the bytes read back must equal the five bytes written above.
        try (InputStream in = new URL(server.baseUrl() + "EventImages/TBS/" + event.get("Pic").getAsString()).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
