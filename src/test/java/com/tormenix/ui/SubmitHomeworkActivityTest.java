/*
 * Covers a parent's homework submission screen. Files are added through two pickers, an image
 * album with a limit of ten and a PDF picker, and each appears as a preview. They are then
 * submitted and listed back from the server. The pickers are answered by hand with receiveResult,
 * and pictures are small PNG files written to a temporary folder. submit waits until the listing
 * holds the expected count. Further tests check that an empty submission is refused and stores
 * nothing, that the PDF is downloaded to external storage and handed to a viewer, and that the
 * slide screen saves only the page on view.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.adapter.WorkImagesAdapter;
import com.tormenix.utils.AppUtils;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class SubmitHomeworkActivityTest extends SchoolAppTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so picture and PDF
     * files last only for that test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Signs in as the parent and opens work item 7's submission as ViewDetailsActivity does. */
    private SubmitHomeworkActivity openSubmission() throws Exception {
        // Each call signs in again and passes is_work_submitted false. The second opening after a
        // submit still lists the files, so what the server holds decides the listing, not this
        // flag.
        Intent intent = new Intent(signIn("rajesh", "parent123"), SubmitHomeworkActivity.class)
                .putExtra("TormeNix.intent.extra.WORK_ID", 7)
                .putExtra("TormeNix.intent.extra.is_work_submitted", false);
        SubmitHomeworkActivity screen = Robolectric.buildActivity(SubmitHomeworkActivity.class, intent).setup().get();
        awaitLoading();
        return screen;
    }

    private Image picture(String name, int color) throws IOException {
        // An 8 by 8 bitmap filled with one colour keeps each file small, and different colours
        // give the pictures different bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Image is built from the file path alone; pick returns these under the images key as the
        // album's answer.
        return new Image(file.getPath());
    }

    /** Taps a button and answers the picker it opens with this result. */
    private static Intent pick(Activity screen, int button, Intent result) {
        // Idling after the click lets posted work start the picker before the started intent is
        // read.
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Delivers RESULT_OK and the prepared data as if the picker had returned. The picker
        // intent is handed back so callers can check its component and extras.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        return picker;
    }

    /** Taps submit and waits until the server's list of the submission shows this many files. */
    private static WorkImagesAdapter submit(SubmitHomeworkActivity screen, int files) throws InterruptedException {
        screen.findViewById(R.id.btnSubmitHomework).performClick();
        // The count changes only after the upload and the new listing, so waiting on it covers
        // both requests.
        idleUntil(() -> screen.mRecycleView.getAdapter().getItemCount() == files);
        texts(screen.mRecycleView);
        return (WorkImagesAdapter) screen.mRecycleView.getAdapter();
    }

    private SubmitHomeworkActivity submitTwoImages() throws Exception {
        SubmitHomeworkActivity screen = openSubmission();
        Intent album = pick(screen, R.id.btnAdd, new Intent().putParcelableArrayListExtra("images",
                new ArrayList<>(Arrays.asList(picture("a.png", Color.RED), picture("b.png", Color.BLUE)))));
        // With nothing picked yet, the album picker is started with a limit of 10.
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(10, album.getIntExtra("limit", 0));
        // Each picked picture adds one preview child.
        assertEquals(2, screen.mLinearImage.getChildCount());
        submit(screen, 2);
        return screen;
    }

    @Test
    public void submitsTwoImagesAndListsThemFromTheServer() throws Exception {
        SubmitHomeworkActivity screen = submitTwoImages();
        WorkImagesAdapter adapter = (WorkImagesAdapter) screen.mRecycleView.getAdapter();
        // After a submission, the add area and the add button are hidden.
        assertEquals(View.GONE, screen.mLayoutAddImages.getVisibility());
        assertEquals(View.GONE, screen.btnAdd.getVisibility());
        for (int i = 0; i < 2; i++) {
            assertEquals("image", adapter.getItem(i).getType());
            // Each listed name must be fetchable under WorkSubmitImages/1/, which shows the file
            // was stored on the server.
            HttpURLConnection file = (HttpURLConnection) new URL(server.baseUrl() + "WorkSubmitImages/1/" + adapter.getItem(i).getName()).openConnection();
            assertEquals(HttpURLConnection.HTTP_OK, file.getResponseCode());
        }

        // the submission stays with the student's work item: opened again, it lists the same files
        SubmitHomeworkActivity again = openSubmission();
        // A fresh screen must load the same two files again.
        idleUntil(() -> again.mRecycleView.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, again.mLayoutAddImages.getVisibility());
    }

    @Test
    public void aSubmissionWithNothingPickedIsRefused() throws Exception {
        SubmitHomeworkActivity screen = openSubmission();
        // With nothing picked, the refusal message is found by searching every text under the
        // decor view.
        screen.findViewById(R.id.btnSubmitHomework).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Please select atleast one image or pdf."));

        // A new screen lists nothing and keeps the add area visible, so the refused submit stored
        // nothing.
        SubmitHomeworkActivity again = openSubmission();
        assertEquals(0, again.mRecycleView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.mLayoutAddImages.getVisibility());
    }

    @Test
    public void aPickedPdfGoesWithTheImagesAndEachSubmittedFileOpens() throws Exception {
        SubmitHomeworkActivity screen = openSubmission();
        File pdf = tmp.newFile("notes.pdf");
        // The file holds only a PDF header line, written as raw bytes rather than built as a
        // document.
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        Intent picker = pick(screen, R.id.btnAddPdf, new Intent().putParcelableArrayListExtra("SELECTED_DOCS",
                new ArrayList<>(Collections.singletonList(Uri.fromFile(pdf)))));
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        Intent album = pick(screen, R.id.btnAdd, new Intent().putParcelableArrayListExtra("images",
                new ArrayList<>(Collections.singletonList(picture("c.png", Color.GREEN)))));
        assertEquals(9, album.getIntExtra("limit", 0)); // the PDF takes one of the 10 places
        // The PDF and the image each add a preview, two in all.
        assertEquals(2, screen.mLinearImage.getChildCount());

        WorkImagesAdapter adapter = submit(screen, 2);
        // The PDF is listed first, and its stored name ends with the picked file's name.
        assertEquals("pdf", adapter.getItem(0).getType());
        assertTrue(adapter.getItem(0).getName().endsWith("notes.pdf"));

        // the image after the PDF is the first slide
        screen.mRecycleView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap on adapter position 1 opens slides holding only image URLs. The one image
        // therefore sits at index 0 there, as the position extra checks.
        Intent slides = shadowOf(screen).getNextStartedActivity();
        assertEquals(Collections.singletonList(server.baseUrl() + "WorkSubmitImages/1/" + adapter.getItem(1).getName()),
                slides.getStringArrayListExtra("TormeNix.intent.extra.IMAGES"));
        assertEquals(0, slides.getIntExtra(AppUtils.EXTRA_POSITION, -1));

        // the PDF is downloaded and handed to a PDF viewer
        File local = new File(Environment.getExternalStorageDirectory(), "TormeNix/" + adapter.getItem(0).getName());
        // The viewer is registered for a file URI under TormeNix in external storage, so the click
        // must save the PDF there before starting the viewer.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "pdf.viewer.View";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(local), "application/pdf"), viewer);
        screen.mRecycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The download comes before the viewer is started, so the test waits until an activity is
        // queued.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(local), shadowOf(screen).getNextStartedActivity().getData());
        // The two byte arrays must be equal, so the downloaded copy matches the uploaded file
        // exactly.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void theSlidesShowTheSecondImageAndSaveIt() throws Exception {
        SubmitHomeworkActivity screen = submitTwoImages();
        WorkImagesAdapter adapter = (WorkImagesAdapter) screen.mRecycleView.getAdapter();
        screen.mRecycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent started by the tap on adapter position 0 is built into the slide activity.
        ImageSlideActivtiy slides = Robolectric.buildActivity(ImageSlideActivtiy.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(0, slides.myPager.getCurrentItem());
        // Saving needs the image shown, so both pager children must have a drawable first.
        idleUntil(() -> loaded(slides.myPager) == 2);

        // Moving to page 1 and idling settles the page change before the save item is clicked.
        slides.myPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(slides).clickMenuItem(R.id.action_save));
        // The saved file is named with a TormeNix prefix inside the TormeNix folder. Only the
        // second image's file may exist, so save acts on the current page alone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TormeNix/TormeNix" + adapter.getItem(1).getName()).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "TormeNix/TormeNix" + adapter.getItem(0).getName()).exists());
    }

    /** The pages of the pager whose image has loaded. */
    private static int loaded(ViewGroup pager) {
        // Counts pager children whose zoom view has a drawable; pages not yet created as children
        // are not counted.
        int count = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i).findViewById(R.id.myZoomageView)).getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
