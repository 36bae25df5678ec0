/*
 * Tests the admin's upload of a dashboard scroller image, reached from Settings. The screen starts
 * with no images. The chosen file comes back as the result of the chooser the upload button starts
 * and is sent under the typed name. The list then shows that name, and the server returns the same
 * bytes at the stored file name.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ManageDashboardScrollerImagesActivityTest extends SchoolAppTest {

    @Test
    public void anUploadedImageIsListedAndServed() throws Exception {
        SettingsActivity settings = open(signIn("admin", "admin123"), "Settings", SettingsActivity.class);
        ManageDashboardScrollerImagesActivity screen = openFrom(settings, R.id.txtManageDashboardImages, ManageDashboardScrollerImagesActivity.class);
        awaitLoading();
        // No scroller images are seeded, so the list starts empty.
        assertEquals(0, screen.mLayoutImages.getChildCount());

        File image = File.createTempFile("sports day", ".png");
        // Arbitrary bytes, including 0 and 0xff, so the byte-for-byte check below shows the upload
        // does not change the content.
        byte[] content = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 0, (byte) 0xff};
        Files.write(image.toPath(), content);
        screen.mEdtPicName.setText("Sports Day");
        screen.findViewById(R.id.btnUpload).performClick();
        // The upload click starts a chooser. receiveResult answers it with the file's Uri, as if
        // the user had picked it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Two waits: one for the upload, then one for the list reload that follows it.
        awaitLoading(); // the upload
        awaitLoading(); // the list
        assertEquals(Arrays.asList("Sports Day"), texts(screen.mLayoutImages));

        // The server stores the file under its own name, read from the first row's Pic and fetched
        // under ScrollerImages/TBS/ of the base URL.
        String pic = server.table("ScrollerImages").get(0).getAsJsonObject().get("Pic").getAsString();
        try (InputStream in = new URL(server.baseUrl() + "ScrollerImages/TBS/" + pic).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
