/*
 * Tests notices end to end. Teachers, a coordinator and the admin write notices through
 * NoticeTabActivity or forms hosted by FragmentHolderActivity; the tests then check the server's
 * Notices table, and parents and authors read the notices through previous-notice lists,
 * ViewDetailsActivity and NoticeSeenActivity. Shared helpers build the timetable extras, save or
 * send a form through its confirm dialog, and answer the recipient and album pickers with canned
 * results. Another helper opens the single notice listed on a previous tab. Notices holds one
 * seeded row, so a newly sent notice is read at index 1.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.NewNoticeFragmentCoordinator;
import com.tormenix.Fragment.PreviousNoticeFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.data.AudioFileManager;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticeTabActivityTest extends SchoolAppTest {

    /** The extras the class timetable's "Notices" action sends for a period of class 5-A. */
    static Intent noticesOfClass() {
        // Each call builds a new Intent, so callers can add extras without changing other tests'
        // intents.
        return new Intent().putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A").putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra("TormeNix.intent.extra.DATE", true);
    }

    /** Taps the form's save and confirms it. */
    static void save(Activity form) {
        // The click only posts the confirm dialog, so the looper is idled before the dialog is
        // fetched. The method returns right after confirming and does not wait for the request, so
        // each caller chooses what to wait for.
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Confirms the form's save and waits until the notice is sent and the form closed. */
    static void send(Activity form) throws InterruptedException {
        save(form);
        // The form finishes once the notice is stored, so isFinishing is the signal that sending
        // succeeded.
        idleUntil(form::isFinishing);
    }

    /** Ticks a recipient box of the form, picks the row at this position of the list it opens and hands the pick back. */
    private static StudentListActivity pick(Activity form, int box, int position) throws InterruptedException {
        // openFrom taps the box, which must start StudentListActivity; awaitLoading lets its rows
        // load before one is clicked.
        StudentListActivity picker = openFrom(form, box, StudentListActivity.class);
        awaitLoading();
        shadowOf(picker.mListView).performItemClick(position);
        picker.mBtnDone.performClick();
        // Done sets the picker's result. That result code and intent are fed back to the form, as
        // if the picker had returned; the picker itself is returned so callers can check its rows.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Answers the form's album pick with a photo of each of these names. */
    private static void pickPhotos(Activity form, String... names) throws IOException {
        ArrayList<Image> photos = new ArrayList<>();
        for (String name : names) {
            File photo = new File(form.getCacheDir(), name);
            // Each name becomes a real 8x8 green PNG in the form's cache dir, so the form gets a
            // decodable image.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(new Image(photo.getPath()));
        }
        form.findViewById(R.id.imgCamera).performClick();
        // The click's work is posted, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(form).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        // The album's answer is an "images" list of Image objects pointing at the files written
        // above.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", photos));
    }

    /** The extras a period's "Notices" of the admin's class timetable sends: Anita Rao's period of 5-A. */
    private static Intent noticesOfAnitasPeriod() {
        // Both teacher ids go in as strings, unlike the int class ids.
        return noticesOfClass().putExtra("TormeNix.intent.extra.TEACHER_ID", "1").putExtra("TormeNix.intent.extra.USer_TEACHER_ID", "2");
    }

    /** The previous notices of class 5-A (a teacher's tab, the admin's only list): the details of the one listed. */
    private static ViewDetailsActivity openFromPreviousTab(Intent extras) throws InterruptedException {
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, extras).setup().get();
        // The tab at index 1 is selected, and selection is skipped if the tab is absent.
        com.google.android.material.tabs.TabLayout.Tab previous = ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(1);
        if (previous != null) previous.select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        // Precondition: exactly one notice is listed for these extras; otherwise this wait is
        // never met.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // RecyclerView creates no row views until it is measured and laid out, so without this,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // ViewDetailsActivity is built from the intent the row click started.
        return Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTeachersClassNoticeReachesTheParentWhomTheAuthorSeesInItsSeenByList() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class,
                noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Sports day");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Come in sports dress on Friday.");
        send(tabs);
        // Index 1, after the seeded notice. The class id 1 from the extras shows up as the
        // recipient string "1".
        JsonObject notice = server.table("Notices").get(1).getAsJsonObject();
        assertEquals("Sports day", notice.get("Title").getAsString());
        assertEquals("1", notice.getAsJsonArray("Entities").get(0).getAsJsonObject().get("ForEntityIds").getAsString());
        // Opening its details as the author adds the first Seen row.
        openFromPreviousTab(noticesOfClass()); // the author opens it first
        idleUntil(() -> server.table("Seen").size() == 1);

        signOut();
        signIn("rajesh", "parent123");
        // The parent's list is PreviousNoticeFragment hosted in FragmentHolderActivity, with
        // PARENT_ID "1".
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment")
                .putExtra("TormeNix.intent.extra.PARENT_ID", "1")).setup().get();
        RecyclerView list = holder.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2); // and the seeded one
        assertTrue(texts(list).contains("Sports day"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first row is expected to be the new notice, as the content check below shows.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(holder).getNextStartedActivity();
        // The details intent names the fragment it came from by its simple class name.
        assertEquals(PreviousNoticeFragment.class.getSimpleName(), details.getStringExtra("TormeNix.intent.extra.CALL_FROM"));
        ViewDetailsActivity screen = Robolectric.buildActivity(ViewDetailsActivity.class, details).setup().get();
        assertTrue(texts(screen.findViewById(android.R.id.content)).contains("Come in sports dress on Friday."));
        // The parent's view adds a second Seen row, named after the student.
        idleUntil(() -> server.table("Seen").size() == 2);
        assertEquals("Arjun Kumar", server.table("Seen").get(1).getAsJsonObject().get("Name").getAsString());

        signOut();
        signIn("anita", "teacher123");
        ViewDetailsActivity own = openFromPreviousTab(noticesOfClass());
        // Menu item 3 starts the seen-by list, which is built from that intent.
        shadowOf(own).clickMenuItem(3);
        NoticeSeenActivity seenBy = Robolectric.buildActivity(NoticeSeenActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        RecyclerView seenList = seenBy.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> seenList.getAdapter() != null);
        assertTrue(texts(seenList).contains("Arjun Kumar"));
    }

    @Test
    public void aFailedAnswerAfterTheFormClosedIsDropped() throws Exception {
        signIn("anita", "teacher123");
        ActivityController<NoticeTabActivity> form = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup();
        ((EditText) form.get().findViewById(R.id.edtTitle)).setText("Sports day");
        ((EditText) form.get().findViewById(R.id.edtContent)).setText("Come in sports dress on Friday.");
        // save starts the request, and the controller then pauses, stops and destroys the form.
        // failAfterClosing gets both steps, and the test expects the answer that fails after the
        // form has closed to be dropped.
        failAfterClosing(() -> save(form.get()), () -> form.pause().stop().destroy());
    }

    @Test
    public void aNoticeCutOffByALostNetworkIsSentWithEachPhotoOnceWhenSavedAgain() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Zoo trip");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Photos from the zoo.");
        pickPhotos(tabs, "lion.png", "bear.png");
        // the network goes while the first photo is on its way: the form is left usable
        save(tabs);
        // Running one task at a time, rather than idling, stops right after the confirmed save
        // puts up its loading dialog. That lets the network drop mid-save.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        while (ShadowDialog.getLatestDialog() == confirm) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until the confirmed save shows its loading dialog
        }
        // Going offline brings the no_network toast, and the loading dialog is dismissed, so the
        // form can be saved again.
        setOnline(false);
        idleUntil(() -> tabs.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        setOnline(true);
        send(tabs);
        // Exactly 2 files are stored after the broken first attempt, so neither photo was stored
        // twice.
        assertEquals(2, server.table("Notices").get(1).getAsJsonObject().getAsJsonArray("NoticeImages").size());
    }

    @Test
    public void aPhotoPickedAfterTheScreenTurnsIsRemovedByItsCross() throws Exception {
        signIn("admin", "admin123");
        // the admin's "+" of Anita Rao's class notices of 5-A
        ActivityController<FragmentHolderActivity> form = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.frag_tag", "newNotice").putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.DATE", true).putExtra("TormeNix.intent.extra.is_admin", true)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A").putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.TEACHER_ID", "2")).setup();
        pickPhotos(form.get(), "lion.png");
        form.recreate(); // the strip starts empty, the photo ids go on from the one given out
        FragmentHolderActivity holder = form.get();
        ((EditText) holder.findViewById(R.id.edtTitle)).setText("Zoo trip");
        ((EditText) holder.findViewById(R.id.edtContent)).setText("No photos after all.");
        pickPhotos(holder, "bear.png");
        // The strip restarted empty at recreate, so child 0 is the bear's tile, and its cross has
        // to find the photo by the id given after the lion's.
        ViewGroup thumbnails = holder.findViewById(R.id.linearImage);
        thumbnails.getChildAt(0).findViewById(R.id.btnCross).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The removed tile is hidden with GONE rather than taken out of the strip.
        assertEquals(View.GONE, thumbnails.getChildAt(0).getVisibility());
        send(holder);
        // No files are stored: the lion went with the recreate and the bear was removed.
        assertEquals(0, server.table("Notices").get(1).getAsJsonObject().getAsJsonArray("NoticeImages").size());
    }

    @Test
    public void aNoticeWithAPhotoAndAVoiceClipKeepsBothFilesWhichItsDetailsShow() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Zoo trip");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Photos and a word from the zoo.");
        pickPhotos(tabs, "zoo.png");
        // the recorder keeps its clip in AudioFileManager and answers RESULT_OK
        File clip = new File(tabs.getCacheDir(), "zoo.m4a");
        Files.write(clip.toPath(), "a voice clip".getBytes());
        // The attachment icon must start AudioRecorderActivity; the result carries no data, and
        // the clip is taken from AudioFileManager.
        tabs.findViewById(R.id.imgAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recorder = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AudioRecorderActivity.class.getName(), recorder.getComponent().getClassName());
        AudioFileManager.getInstance().setFile(new File(tabs.getCacheDir(), "first.m4a"));
        shadowOf(tabs).receiveResult(recorder, Activity.RESULT_OK, null);
        // recording again replaces the clip: its tile goes, the photo's stays
        tabs.findViewById(R.id.imgAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup thumbnails = tabs.findViewById(R.id.linearImage);
        assertEquals(View.VISIBLE, thumbnails.getChildAt(0).getVisibility());
        assertEquals(View.GONE, thumbnails.getChildAt(1).getVisibility());
        AudioFileManager.getInstance().setFile(clip);
        // The second recorder start is answered with the written clip set in AudioFileManager.
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivity(), Activity.RESULT_OK, null);
        send(tabs);

        JsonArray files = server.table("Notices").get(1).getAsJsonObject().getAsJsonArray("NoticeImages");
        // Files are stored photo first, then clip. The photo's type is stored as jpg, though a PNG
        // was picked.
        assertEquals("jpg", files.get(0).getAsJsonObject().get("TypeOfFile").getAsString());
        assertEquals("m4a", files.get(1).getAsJsonObject().get("TypeOfFile").getAsString());
        // Files are served under NoticeImages/ and the school code. The clip's bytes are the
        // written text, so the second clip replaced the first.
        String folder = server.baseUrl() + "NoticeImages/" + PrefUtils.getSchoolCode(tabs) + "/";
        try (InputStream in = new URL(folder + files.get(1).getAsJsonObject().get("FilePath").getAsString()).openStream()) {
            assertEquals("a voice clip", new String(in.readAllBytes()));
        }

        // its details: the photo's tile opens the stored photo, the clip's tile plays the stored clip
        ViewDetailsActivity details = openFromPreviousTab(noticesOfClass());
        ViewGroup tiles = details.findViewById(R.id.llImage);
        assertEquals(2, tiles.getChildCount());
        // Each tile's view carries an id equal to its file's index in NoticeImages; this test and
        // the slides test both look them up that way.
        tiles.getChildAt(0).findViewById(0).performClick();
        // The photo tile starts the slides with a URL list whose first entry is the stored photo.
        String shown = shadowOf(details).getNextStartedActivity().getStringArrayListExtra("TormeNix.intent.extra.IMAGES").get(0);
        assertEquals(folder + files.get(0).getAsJsonObject().get("FilePath").getAsString(), shown);
        try (InputStream in = new URL(shown).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        tiles.getChildAt(1).findViewById(1).performClick();
        // The clip tile starts an intent whose data is the stored clip's URL.
        assertEquals(folder + files.get(1).getAsJsonObject().get("FilePath").getAsString(),
                shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCoordinatorsNoticeForAClassIsStored() throws Exception {
        // the teacher signed in is her school's coordinator
        ClassListActivity classes = open(signIn("anita", "teacher123"), "New Notice", ClassListActivity.class);
        // Waits until the class rows have loaded before the first one is tapped.
        idleUntil(() -> classes.mRecyclerView.getAdapter().getItemCount() > 0);
        texts(classes.mRecyclerView);
        classes.mRecyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(classes).getNextStartedActivity();
        // The class row opens the coordinator's form in FragmentHolderActivity by its TAG.
        assertEquals(NewNoticeFragmentCoordinator.TAG, intent.getStringExtra("TormeNix.intent.extra.frag_tag"));
        FragmentHolderActivity form = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Inter-class quiz");
        ((EditText) form.findViewById(R.id.edtContent)).setText("Teams of four, in the hall.");
        send(form);
        JsonObject notice = server.table("Notices").get(1).getAsJsonObject();
        assertEquals("Inter-class quiz", notice.get("Title").getAsString());
        assertEquals("2", notice.get("CreatedById").getAsString());
        JsonObject to = notice.getAsJsonArray("Entities").get(0).getAsJsonObject();
        assertEquals("Class", to.get("ForEntity").getAsString());
        // The recipient is the Class whose int id the row put in its intent, stored as a string.
        assertEquals(String.valueOf(intent.getIntExtra("TormeNix.intent.extra.CLASS_ID", 0)), to.get("ForEntityIds").getAsString());
    }

    @Test
    public void anAdminsNoticeFromATeachersClassShowsInTheListItWasMadeFrom() throws Exception {
        signIn("admin", "admin123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfAnitasPeriod()).setup().get();
        // Menu item 2 starts the add form, and the form is built from that intent.
        shadowOf(tabs).clickMenuItem(2); // "+"
        Intent add = shadowOf(tabs).getNextStartedActivity();
        FragmentHolderActivity form = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Parents' meeting");
        ((EditText) form.findViewById(R.id.edtContent)).setText("On Saturday at ten.");
        send(form);
        // The form's result is fed back to the tab screen, and the new title must then appear in
        // its list.
        shadowOf(tabs).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> texts(list).contains("Parents' meeting"));
    }

    @Test
    public void anAdminsNoticeToAPickedClassReachesItsParent() throws Exception {
        NoticeTabActivity tabs = open(signIn("admin", "admin123"), "New Notice", NoticeTabActivity.class);
        // The class picker lists three classes in this order, so row 0 is 5-A.
        StudentListActivity classes = pick(tabs, R.id.chkAdminClass, 0); // 5-A
        assertEquals(java.util.Arrays.asList("5-A", "8-B", "10-C"), texts(classes.mListView));
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Fee reminder");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Term 2 fees are due.");
        send(tabs);

        signOut();
        // The parent of 5-A must see the notice in the Notices screen opened from Home.
        HomeworkNoticeActivity notices = open(signIn("rajesh", "parent123"), "Notices", HomeworkNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> list.getAdapter() != null && texts(list).contains("Fee reminder"));
    }

    @Test
    public void aNoticeToPickedStudentsOfTheClassShowsInItsAuthorsPreviousList() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        // Picking a student makes the recipient ForEntity "Student" rather than "Class".
        pick(tabs, R.id.chkStudent, 0); // Arjun Kumar
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Library book");
        ((EditText) tabs.findViewById(R.id.edtContent)).setText("Please return the library book.");
        send(tabs);
        assertEquals("Student", server.table("Notices").get(1).getAsJsonObject().getAsJsonArray("Entities").get(0).getAsJsonObject().get("ForEntity").getAsString());
        // openFromPreviousTab expects this notice to be the only one in the author's previous tab.
        assertTrue(texts(openFromPreviousTab(noticesOfClass()).findViewById(android.R.id.content)).contains("Please return the library book."));
    }

    @Test
    public void backOnAnUnsavedNoticeAsksBeforeLeaving() throws Exception {
        signIn("anita", "teacher123");
        NoticeTabActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, noticesOfClass()).setup().get();
        ((EditText) tabs.findViewById(R.id.edtTitle)).setText("Half day");
        // With an unsaved title, back shows a confirm dialog instead of finishing, and only its
        // positive button leaves.
        tabs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(!tabs.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.isFinishing());
    }

    /** Keeps on the server a notice of Anita Rao's to class 5-A, with these files. */
    private void anitasClassNotice(String files) {
        // The row is put straight into the server's table with NoticeId 2, addressed to class 1
        // with author "2".
        JsonObject notice = new JsonObject();
        notice.addProperty("DbCon", "TBS_2026");
        notice.addProperty("Title", "Old notice");
        notice.addProperty("Description", "To be removed.");
        notice.addProperty("CreatedById", "2"); // Anita Rao's
        notice.addProperty("UserTypeId", 3);
        notice.addProperty("IsComment", false);
        notice.add("Entities", com.google.gson.JsonParser.parseString("[{\"ForEntity\": \"Class\", \"ForEntityIds\": \"1\"}]"));
        notice.addProperty("NoticeId", 2);
        notice.addProperty("NoticeDate", "12/16/2026");
        notice.addProperty("CreatedDate", "12/16/2026");
        // files is JSON array text, parsed as it stands; "[]" gives a notice with no files.
        notice.add("NoticeImages", com.google.gson.JsonParser.parseString(files));
        server.table("Notices").add(notice);
    }

    @Test
    public void aPhotoAfterAVoiceClipOpensTheSlidesAtItself() throws Exception {
        signIn("anita", "teacher123");
        // Files in order: a clip, then two photos.
        anitasClassNotice("[{\"FilePath\": \"zoo.m4a\", \"TypeOfFile\": \"m4a\"}, {\"FilePath\": \"lion.jpg\", \"TypeOfFile\": \"jpg\"},"
                + " {\"FilePath\": \"bear.jpg\", \"TypeOfFile\": \"jpg\"}]");
        ViewDetailsActivity details = openFromPreviousTab(noticesOfClass());
        ((ViewGroup) details.findViewById(R.id.llImage)).getChildAt(1).findViewById(1).performClick(); // the lion
        Intent slides = shadowOf(details).getNextStartedActivity();
        assertTrue(slides.getStringArrayListExtra("TormeNix.intent.extra.IMAGES").get(0).endsWith("/lion.jpg"));
        // The clip is left out of the slides, so the lion, at index 1 of the notice's files, is
        // slide 0 and opens at position 0.
        assertEquals(0, slides.getIntExtra(AppUtils.EXTRA_POSITION, -1));
    }

    @Test
    public void theAdminDeletesATeachersNoticeFromHerClassNotices() throws Exception {
        signIn("admin", "admin123");
        anitasClassNotice("[]");
        ViewDetailsActivity details = openFromPreviousTab(noticesOfAnitasPeriod());
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 1 is Delete, which is visible to the admin on a teacher's notice.
        assertTrue(((androidx.appcompat.widget.Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(1).isVisible()); // Delete, the admin's
        shadowOf(details).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete, the details screen finishes.
        idleUntil(details::isFinishing);
        // Only the seeded notice is left after the delete.
        assertEquals(1, server.table("Notices").size()); // the seeded one
    }
}
