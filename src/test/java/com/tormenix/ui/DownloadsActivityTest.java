/*
 * Checks a class's downloads list. Class 1 lists one file as title and file name. A tap starts an
 * ACTION_VIEW intent for the PDF under the server's Downloads path with its MIME type, and the
 * address is fetched to confirm it serves PDF bytes. Class 2 has no files and shows the empty
 * layout.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tormenix.SchoolAppTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownloadsActivityTest extends SchoolAppTest {

    private DownloadsActivity downloadsOf(HomeActivity home, int classId) {
        // as the class list opens it
        return Robolectric.buildActivity(DownloadsActivity.class, new Intent(home, DownloadsActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", classId)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A")).setup().get();
    }

    @Test
    public void listsAClasssFilesAndOpensOneInAViewer() throws Exception {
        HomeActivity home = signIn("anita", "teacher123");
        DownloadsActivity screen = downloadsOf(home, 1);
        awaitLoading();
        assertEquals(Arrays.asList("Holiday homework", "holiday homework.pdf"), texts(screen.mRecyclerView));

        screen.mRecyclerView.getChildAt(0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The space in the file name is percent-encoded as %20 in the address.
        assertEquals(server.baseUrl() + "Downloads/TBS/holiday%20homework.pdf", viewer.getData().toString());
        assertEquals("application/pdf", viewer.getType());
        // The file is fetched to prove the address works, not only its form. %PDF is the header
        // every PDF file starts with.
        try (InputStream in = new URL(viewer.getData().toString()).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so the header comparison works on any
            // binary content.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }

        DownloadsActivity none = downloadsOf(home, 2);
        awaitLoading();
        assertEquals(View.VISIBLE, none.mLayoutNoRecord.getVisibility());
    }
}
