/*
 * Exercises the settings screen. One test checks that each of four entries starts its own activity
 * through openFrom. The other covers the two parent reports, which are shown by an ACTION_VIEW
 * intent on a server PDF URL. With no app able to handle that intent, the screen shows a toast and
 * starts nothing. Once a viewer is registered with the package manager, the started intent's URL
 * is downloaded and its text checked for which parents it lists.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.io.InputStream;
import java.net.URL;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends SchoolAppTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        SettingsActivity settings = open(signIn("admin", "admin123"), "Settings", SettingsActivity.class);
        openFrom(settings, R.id.txtChangePwd, ChangePasswordActivity.class);
        openFrom(settings, R.id.txtTermsTest, TermsTestActivity.class);
        openFrom(settings, R.id.txtWarningCard, WarningCardColorActivity.class);
        openFrom(settings, R.id.txtManageDashboardImages, ManageDashboardScrollerImagesActivity.class);
    }

    @Test
    public void theReportsOpenTheServersPdfOfParentsWithAndWithoutTheApp() throws Exception {
        SettingsActivity settings = open(signIn("admin", "admin123"), "Settings", SettingsActivity.class);
        // No resolver is registered yet, so this first tap must take the no-viewer branch.
        settings.findViewById(R.id.txtReport).performClick();
        // Idling the main looper runs posted work, such as the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There is no application to show pdf file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // One report must list a parent who has the app and leave out one who does not; the other
        // report must do the reverse.
        String installed = report(settings, R.id.txtReport, "InstalledParents.pdf");
        assertTrue(installed, installed.contains("Rajesh Kumar") && !installed.contains("Sunita Das"));
        String notInstalled = report(settings, R.id.txtReport_1, "NotInstalledParents.pdf");
        assertTrue(notInstalled, notInstalled.contains("Sunita Das") && !notInstalled.contains("Rajesh Kumar"));
    }

    /** With a PDF viewer on the device, taps the entry and reads the text of the PDF it opens. */
    private String report(SettingsActivity settings, int entry, String file) throws Exception {
        // The URL is the server base, then OutPass/1/, then the file name. This intent must equal
        // the one the screen builds, in data and MIME type, for the registered entry to resolve
        // it.
        Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(server.baseUrl() + "OutPass/1/" + file), "application/pdf");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "pdf.viewer";
        info.activityInfo.name = "pdf.viewer.View";
        // Registers a resolve entry for exactly this intent, so the screen finds a viewer and
        // starts it instead of showing the toast.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(viewer, info);

        settings.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(viewer.getData(), intent.getData());
        // The started URI is fetched over HTTP and parsed with PDFBox. try-with-resources closes
        // the stream and the document after the text is read.
        try (InputStream in = new URL(intent.getData().toString()).openStream(); PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
            return new PDFTextStripper().getText(pdf);
        }
    }
}
