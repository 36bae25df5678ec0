/*
 * Exercises the homework (work) screens against the test server. Teachers and the admin create
 * works with a picture or PDF. The admin approves or rejects pending works, a parent sees an
 * approved work and it is marked seen, and the author deletes one. The previous-works list is
 * paged, and failed answers are handled. workScreen or newWork opens HomeworkTabActivity for class
 * 5-A, pick answers a picker's started intent, save waits for the form to finish, and
 * previousWorks switches to the second tab and waits for a row count. The Works table starts with
 * two works, so new works land at index 2 and 3.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.NewHomeworkFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeworkTabActivityTest extends SchoolAppTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so picked files do not
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A RecyclerView has no child views until it is measured and laid out. The fixed 1080 by 1920
     * layout gives the rows room before one is clicked.
     */
    private static void tapRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
    }

    /** The work screen of class 5-A, as the timetable's "Homework" action opens it. */
    private static ActivityController<HomeworkTabActivity> workScreen() {
        // Returned without setup, so tests that control the lifecycle themselves, such as the
        // failure tests, can decide when it starts.
        return Robolectric.buildActivity(HomeworkTabActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A")
                .putExtra("TormeNix.intent.extra.DATE", true));
    }

    /** Closes the screen and runs what closing it posted. */
    private static void close(ActivityController<?> screen) {
        // Tears the activity down in lifecycle order, then idles the main looper so callbacks
        // posted during teardown run before the test continues.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The work form of class 5-A, with this description. */
    private static HomeworkTabActivity newWork(String description) {
        // Sets up the screen, then fills the description field that save sends.
        HomeworkTabActivity tabs = workScreen().setup().get();
        ((EditText) tabs.findViewById(R.id.edtContent)).setText(description);
        return tabs;
    }

    private static void save(HomeworkTabActivity tabs) throws InterruptedException {
        tabs.findViewById(R.id.btnSave).performClick();
        // Later reads of the Works table rely on this wait, because the form finishes only after
        // its save.
        idleUntil(tabs::isFinishing);
    }

    /** Taps the button that opens a picker and answers it with this result. */
    private static void pick(Activity form, int button, String picker, Intent result) {
        // After the tap, idling lets the picker intent start. The intent is matched by class name,
        // then RESULT_OK with the given data is fed back as if the picker had returned.
        form.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(picker, intent.getComponent().getClassName());
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, result);
    }

    /** The PREVIOUS tab of the work screen, with this many works listed. */
    private static RecyclerView previousWorks(HomeworkTabActivity tabs, int count) throws InterruptedException {
        ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab index 1 posts work to the main looper. Idling runs it so the
        // previous-works list exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        // The adapter can still be null before the first page arrives, so it is checked before its
        // count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Adds copies of the seeded work of 5-A as works 3 to last. */
    private void copyWork(int last) {
        // Each copy is a deep copy of index 1, so changing one copy leaves the seeded work alone,
        // and each copy gets its own WorkId. For example, last 21 adds ids 3 to 21, nineteen
        // copies, which with the seeded one makes twenty for 5-A.
        JsonArray works = server.table("Works");
        for (int id = 3; id <= last; id++) {
            JsonObject copy = works.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("WorkId", id);
            works.add(copy);
        }
    }

    /** The address of the file of this type that the work refers to, which the server serves. */
    private String storedFile(int work, String type) throws Exception {
        // Reads the first file attached to the work at that index and checks its type label. It
        // then requests the file from the server: HTTP 200 shows the upload was stored, not just
        // recorded.
        JsonObject file = server.table("Works").get(work).getAsJsonObject().getAsJsonArray("WorkImages").get(0).getAsJsonObject();
        assertEquals(type, file.get("TypeOfFile").getAsString());
        String url = server.baseUrl() + "WorkImages/TBS/" + file.get("FilePath").getAsString();
        assertEquals(HttpURLConnection.HTTP_OK, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    /** The admin's newest work waiting for approval, opened from the approvals screen. */
    private ViewDetailsActivity pendingWork() throws InterruptedException {
        // Switches to the admin, then opens the first row of the approvals list through the intent
        // that the tap starts.
        signOut();
        signIn("admin", "admin123");
        NoticeDashboardTabActivity approvals = Robolectric.buildActivity(NoticeDashboardTabActivity.class).setup().get();
        RecyclerView pending = approvals.findViewById(R.id.recyclerPreviousWork);
        // The wait is for two pending rows before tapping.
        idleUntil(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 2); // and the seeded one
        tapRow(pending, 0);
        return Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(approvals).getNextStartedActivity()).setup().get();
    }

    /** Picks a small green picture, saved as this file, from the album picker of the work form. */
    private void pickPhoto(Activity form, String name) throws Exception {
        // An 8 by 8 bitmap filled green and written as PNG is a real image file that the form can
        // read.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File picture = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers with an images list holding one Image for the file's path, the form the album
        // picker's result takes.
        pick(form, R.id.imgCamera, "com.darsh.multipleimageselect.activities.AlbumSelectActivity",
                new Intent().putParcelableArrayListExtra("images", new ArrayList<>(Collections.singletonList(new Image(picture.getPath())))));
    }

    @Test
    public void aTeachersWorkWithAPictureOrAPdfKeepsTheFileAndShowsThePicture() throws Exception {
        signIn("anita", "teacher123");
        HomeworkTabActivity tabs = newWork("Label the parts of a leaf");
        pickPhoto(tabs, "leaf.png");
        save(tabs);
        // A picked PNG is recorded with type jpg. The address is kept to compare with the
        // full-screen image list later.
        String url = storedFile(2, "jpg"); // after the seeded works

        HomeworkTabActivity pdfWork = newWork("Read the notes");
        File pdf = tmp.newFile("notes.pdf");
        // Only the header bytes make this look like a PDF. The file picker's answer is its file
        // Uri under SELECTED_DOCS.
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        pick(pdfWork, R.id.imgAttachment, "droidninja.filepicker.FilePickerActivity",
                new Intent().putParcelableArrayListExtra("SELECTED_DOCS", new ArrayList<>(Collections.singletonList(Uri.fromFile(pdf)))));
        save(pdfWork);
        storedFile(3, "pdf");

        // the teacher's previous works open the first one with its picture
        HomeworkTabActivity previous = newWork("");
        // Three works are listed: the seeded one and the two just saved. Row 1 is the work
        // carrying the picture, as the image check below needs.
        tapRow(previousWorks(previous, 3), 1);
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(previous).getNextStartedActivity()).setup().get();
        // The first image cell is a group whose first child is the ImageView.
        ImageView shown = (ImageView) ((ViewGroup) details.mLinearImage.getChildAt(0)).getChildAt(0);
        idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        shown.performClick();
        // Tapping the picture starts the slide screen with exactly the stored file's address as
        // its only image.
        assertEquals(Collections.singletonList(url), shadowOf(details).getNextStartedActivity().getStringArrayListExtra("TormeNix.intent.extra.IMAGES"));
    }

    @Test
    public void aPhotoPickedAfterTheScreenTurnsIsRemovedByItsCross() throws Exception {
        signIn("admin", "admin123");
        // the admin's "+" on a class's works opens the form in FragmentHolderActivity
        ActivityController<FragmentHolderActivity> holder = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", NewHomeworkFragment.FRAGMENT_TAG).putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A").putExtra("TormeNix.intent.extra.DATE", true)).setup();
        pickPhoto(holder.get(), "first.png");
        // Recreating rebuilds the activity as a rotation would. The form must still accept the
        // second pick afterwards.
        holder.recreate();
        pickPhoto(holder.get(), "second.png");
        ViewGroup row = holder.get().findViewById(R.id.linearImage);
        row.getChildAt(0).findViewById(R.id.btnCross).performClick();
        // The cross hides the row's view rather than removing it, and the saved work must carry no
        // image at all.
        assertEquals(View.GONE, row.getChildAt(0).getVisibility());
        ((EditText) holder.get().findViewById(R.id.edtContent)).setText("Draw a leaf");
        holder.get().findViewById(R.id.btnSave).performClick();
        idleUntil(holder.get()::isFinishing);
        assertEquals(0, server.table("Works").get(2).getAsJsonObject().getAsJsonArray("WorkImages").size());
    }

    @Test
    public void aTeachersWorkIsApprovedByTheAdminAndSeenByTheStudent() throws Exception {
        signIn("anita", "teacher123");
        save(newWork("Exercise 4.2, all sums"));
        // ApprovalStatus is 0 for a new work, 1 after approval and 2 after rejection, as this test
        // and the reject test assert.
        assertEquals(0, server.table("Works").get(2).getAsJsonObject().get("ApprovalStatus").getAsInt());
        ViewDetailsActivity details = pendingWork();
        // On a pending work's detail screen, btnSave is the approve action.
        details.findViewById(R.id.btnSave).performClick();
        idleUntil(details::isFinishing);
        assertEquals(1, server.table("Works").get(2).getAsJsonObject().get("ApprovalStatus").getAsInt());
        // the admin finds it under the works she approved
        NoticeDashboardTabActivity approvals = Robolectric.buildActivity(NoticeDashboardTabActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) approvals.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView approved = approvals.findViewById(R.id.recyclerPreviousWork);
        // The approved tab counts two works: this one and one already approved.
        idleUntil(() -> approved.getAdapter() != null && approved.getAdapter().getItemCount() == 2);

        signOut();
        HomeworkNoticeActivity works = open(signIn("rajesh", "parent123"), "Homework", HomeworkNoticeActivity.class);
        RecyclerView list = works.findViewById(R.id.recyclerPreviousWork);
        // The parent's list shows two works, this one among them.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(texts(list).contains("Exercise 4.2, all sums"));
        tapRow(list, 0);
        ViewDetailsActivity work = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
        assertEquals("Submit Homework ", ((android.widget.Button) work.findViewById(R.id.btnSubmitHomework)).getText().toString());
        // Opening the detail records one Seen row of kind Work on the server.
        idleUntil(() -> server.table("Seen").size() == 1);
        assertEquals("Work", server.table("Seen").get(0).getAsJsonObject().get("Kind").getAsString());

        // "Submit Homework" opens the student's submission of this work
        work.findViewById(R.id.btnSubmitHomework).performClick();
        Intent submit = shadowOf(work).getNextStartedActivity();
        assertEquals(SubmitHomeworkActivity.class.getName(), submit.getComponent().getClassName());
        // The submission intent carries the id that the server gave the work.
        assertEquals(server.table("Works").get(2).getAsJsonObject().get("WorkId").getAsInt(), submit.getIntExtra("TormeNix.intent.extra.WORK_ID", 0));
    }

    @Test
    public void theAdminRejectsAPendingWork() throws Exception {
        signIn("anita", "teacher123");
        save(newWork("Copy the poem twice"));
        ViewDetailsActivity details = pendingWork();
        // On a pending work, the cancel button reads Reject and rejects the work.
        assertEquals("Reject", details.mBtnCancel.getText().toString());
        details.mBtnCancel.performClick();
        idleUntil(details::isFinishing);
        assertEquals(2, server.table("Works").get(2).getAsJsonObject().get("ApprovalStatus").getAsInt());
    }

    @Test
    public void anEmptyNextPageKeepsThePreviousWorksShown() throws Exception {
        signIn("anita", "teacher123");
        copyWork(21); // with the seeded one, 5-A has exactly one page of 20
        RecyclerView list = previousWorks(newWork(""), 20);
        // the end of the list asks for the next page, which holds none; the dialog closes once it answered
        ShadowDialog.getLatestDialog().show();
        // Scrolling to position 19, the last of the twenty rows, is what asks for the next page.
        // The texts call then makes the rows exist.
        list.scrollToPosition(19);
        texts(list);
        awaitLoading();
        // The empty page must leave the list visible rather than switching to the empty-state
        // view.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aPageOfPreviousWorksThatFailedLoadsOnTheNextScroll() throws Exception {
        signIn("anita", "teacher123");
        copyWork(22); // with the seeded one, 5-A has a page of 20 and one more
        HomeworkTabActivity tabs = newWork("");
        // The list starts at 20 rows, and 21 is the count expected once the failed page loads on a
        // later scroll.
        scrollThroughAFailedPage(tabs, previousWorks(tabs, 20), 21);
    }

    @Test
    public void aFailedAnswerAfterThePreviousWorksClosedIsDropped() throws Exception {
        signIn("admin", "admin123");
        // Passing setup as the first action starts the screen's load, and close is passed as the
        // action that shuts the screen.
        ActivityController<HomeworkTabActivity> works = workScreen();
        failAfterClosing(works::setup, () -> close(works));
    }

    @Test
    public void aFailedSaveAfterTheWorkFormClosedIsDropped() throws Exception {
        signIn("anita", "teacher123");
        ActivityController<HomeworkTabActivity> form = workScreen().setup();
        ((EditText) form.get().findViewById(R.id.edtContent)).setText("Read chapter 2");
        // Here the save click is the request that fails, and close tears the form down.
        failAfterClosing(() -> form.get().findViewById(R.id.btnSave).performClick(), () -> close(form));
    }

    @Test
    public void theAuthorDeletesAWorkFromThePreviousTab() throws Exception {
        signIn("anita", "teacher123");
        save(newWork("Old homework"));
        HomeworkTabActivity tabs = newWork("");
        RecyclerView list = previousWorks(tabs, 2);
        tapRow(list, 0);
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, opened).setup().get();
        // Menu item 1 is delete. Its confirm dialog's positive button carries the delete out.
        assertTrue(shadowOf(details).clickMenuItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        // Three works before the delete, two after.
        assertEquals(2, server.table("Works").size());

        // back on the previous tab, the list reloads without it
        shadowOf(tabs).receiveResult(opened, shadowOf(details).getResultCode(), null);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
