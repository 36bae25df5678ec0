/*
 * Builds PreviewActivity from bundles shaped like the drafts the homework and notice forms send,
 * and reads back what it shows. The homework case checks the visible texts in order, the link kept
 * from the HTML description, and the single attachment for the PDF path. Tapping that attachment
 * must start a viewer for the file. The notice case checks that the date fields are hidden and
 * that each picked image gets its own thumbnail.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreviewActivityTest extends SchoolAppTest {

    @Test
    public void showsTheDraftsFields() throws Exception {
        // a homework draft with a PDF, as NewHomeworkFragment sends it
        Bundle args = new Bundle();
        // The blank selected-date and teacher extras show nothing, and the empty texts are dropped
        // below before comparing.
        args.putString("TormeNix.intent.extra.TYPE", "Work");
        args.putString("TormeNix.intent.extra.DATE", "12/18/2026");
        args.putString("TormeNix.intent.extra.SELECTED_DATE", "");
        args.putString("TormeNix.intent.extra.FROM_DATE", "12/16/2026");
        args.putString(AppUtils.EXTRA_TITLE, "Fractions");
        // The description is HTML, and only the anchor's text should show while its link stays
        // clickable.
        args.putString("TormeNix.intent.extra.DESCRIPTION", "Read <a href=\"http://example.org/fractions\">chapter 4</a>.");
        args.putString("TormeNix.intent.extra.SUBJECT", "Mathematics");
        args.putString("TormeNix.intent.extra.TEACHER", "");
        args.putString("TormeNix.intent.extra.CALL_FROM", "Work");
        args.putParcelableArrayList("TormeNix.intent.extra.IMAGES", new ArrayList<Uri>());
        // A PDF path with no images still adds one attachment view.
        args.putString(AppUtils.EXTRA_PDF_PATH, "/sdcard/Download/fractions.pdf");
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().setClassName("com.tormenix", PreviewActivity.class.getName()).putExtras(args)).setup().get();

        List<String> shown = texts(screen.getWindow().getDecorView());
        // Empty text views are removed so the comparison covers only what a user can read.
        shown.removeIf(String::isEmpty);
        assertEquals(Arrays.asList("Preview", "Title", "Fractions", "From date", "12/16/2026", "Date", "12/18/2026", "Mathematics",
                "Read chapter 4.", "Attachments"), shown);
        // The anchor survives as a URLSpan on the content view, with the href from the draft.
        URLSpan[] links = ((Spanned) screen.mTxtContent.getText()).getSpans(0, screen.mTxtContent.length(), URLSpan.class);
        assertEquals("http://example.org/fractions", links[0].getURL());
        assertEquals(1, screen.mLinearImage.getChildCount());
        // With this policy on, any file: Uri that leaves the app in an intent ends the process, so
        // the tap below must still get through to starting the viewer.
        StrictMode.enableDeathOnFileUriExposure(); // as Android 7 and later do for the app
        screen.mLinearImage.findViewById(R.id.imageviewMain).performClick();
        // The viewer intent carries a file Uri for the draft's path and the PDF MIME type.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File("/sdcard/Download/fractions.pdf")), viewer.getData());
        assertEquals("application/pdf", viewer.getType());

        // a notice draft with two picked images, as NewNoticeFragment sends it: no dates, a thumbnail each
        args = new Bundle();
        // The type is given in upper case here, and the date assertions below show that it still
        // counts as a notice.
        args.putString("TormeNix.intent.extra.TYPE", "NOTICE");
        args.putString(AppUtils.EXTRA_TITLE, "Sports day");
        args.putString("TormeNix.intent.extra.DESCRIPTION", "On Friday.");
        args.putString("TormeNix.intent.extra.CALL_FROM", "Notice");
        // Two picked images make two thumbnails, and the draft has no PDF.
        args.putParcelableArrayList("TormeNix.intent.extra.IMAGES", new ArrayList<>(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg"))));
        screen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().setClassName("com.tormenix", PreviewActivity.class.getName()).putExtras(args)).setup().get();
        assertEquals(View.GONE, screen.mTxtFromDate.getVisibility());
        assertEquals(View.GONE, screen.mTxtTime.getVisibility());
        // A description without markup is shown as it is.
        assertEquals("On Friday.", screen.mTxtContent.getText().toString());
        assertEquals(2, screen.mLinearImage.getChildCount());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Attachments"));
    }
}
