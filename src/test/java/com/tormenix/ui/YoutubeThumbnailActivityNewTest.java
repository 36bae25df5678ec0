/*
 * Drives the subject video screen against the in-process server. The first tab lists the standard
 * videos and the second the school's own, each item giving its title and then its chapter, so two
 * videos read as four strings. The tests play a school video, empty the school list, let an answer
 * fail after the screen is destroyed, add a video and hand its result back, filter by title and
 * delete a video. Each test signs in first, since the server answers only signed-in requests.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class YoutubeThumbnailActivityNewTest extends SchoolAppTest {

    /** Class 5-A's Mathematics videos, as VideoSubjectActivity opens them. */
    private static ActivityController<YoutubeThumbnailActivityNew> mathematics() {
        // The ids go as strings; the server compares ids as text, so "1" still matches the numeric
        // ids of its rows.
        return Robolectric.buildActivity(YoutubeThumbnailActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), YoutubeThumbnailActivityNew.class)
                .putExtra("TormeNix.intent.extra.SUBJECT", "Mathematics")
                .putExtra("TormeNix.intent.extra.SUBID", "1")
                .putExtra("TormeNix.intent.extra.CLASS_ID", "1"));
    }

    /** Opens class 5-A's Mathematics videos as VideoSubjectActivity does. */
    static YoutubeThumbnailActivityNew start() throws Exception {
        YoutubeThumbnailActivityNew screen = mathematics().setup().get();
        awaitLoading();
        return screen;
    }

    /** Shows the school's videos of the subject. */
    static RecyclerView schoolVideos(YoutubeThumbnailActivityNew screen) throws Exception {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The school list is looked up after the tab change and its load, by the same id as the
        // standard list.
        tabs.getTabAt(1).select();
        awaitLoading();
        return screen.findViewById(R.id.recyclerPreviousWork);
    }

    @Test
    public void listsTheStandardAndTheSchoolVideosOfASubject() throws Exception {
        signIn("admin", "admin123");
        YoutubeThumbnailActivityNew screen = start();
        assertEquals(Arrays.asList("Fractions", "Chapter 3", "Decimals", "Chapter 4"), texts(screen.findViewById(R.id.recyclerPreviousWork)));

        RecyclerView school = schoolVideos(screen);
        assertEquals(Arrays.asList("Class test revision", "Revision"), texts(school));
        school.getChildAt(0).findViewById(R.id.image_play).performClick();
        // getNextStartedActivity gives the intent the click started without running VideoActivity,
        // so its extras can be read.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/revi0000003", play.getStringExtra("con_is_video_id"));
        assertEquals(3, play.getIntExtra("TormeNix.intent.extra.ID", 0));
        assertTrue(play.getBooleanExtra("TormeNix.intent.extra.IS_SCHOOL_VIDEO", false));
    }

    @Test
    public void aSubjectWithoutSchoolVideosShowsThatNoneWasFound() throws Exception {
        signIn("rajesh", "parent123");
        // With that row gone, the server answers an empty SubjectsVideos array and the screen
        // hides the list.
        server.table("Videos").remove(2); // the subject's one school video
        RecyclerView school = schoolVideos(start());
        assertEquals(View.GONE, school.getVisibility());
        assertTrue(texts(school.getRootView()).contains("Video not found."));
    }

    @Test
    public void aFailedAnswerAfterTheVideosClosedIsDropped() throws Exception {
        signIn("rajesh", "parent123");
        ActivityController<YoutubeThumbnailActivityNew> videos = mathematics();
        // The first step starts the screen and its first request. The second pauses, stops and
        // destroys the screen and idles the main looper so those callbacks run.
        failAfterClosing(videos::setup, () -> {
            videos.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void aTeacherAddsASchoolVideoAndSeesItListed() throws Exception {
        signIn("anita", "teacher123");
        YoutubeThumbnailActivityNew screen = start();
        RecyclerView school = schoolVideos(screen);
        // Item id 1 opens AddVideoActivity for a result, as the next line reads back.
        screen.getToolbar().getMenu().performIdentifierAction(1, 0);
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;

        AddVideoActivity form = Robolectric.buildActivity(AddVideoActivity.class, add).setup().get();
        form.mEdtTitle.setText("Area of a circle");
        form.mEdtChapter.setText("Chapter 9");
        form.mEdtYoutubeLink.setText("https://youtu.be/area0000005");
        form.mBtnSave.performClick();
        // The form finishes only after its save, so the test waits for isFinishing before reading
        // the result code.
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric delivers no result by itself; receiveResult hands RESULT_OK with the same
        // intent back to the screen, which then reloads.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        awaitLoading();
        // The new video comes last because the server appends new rows to the end of its table.
        assertEquals(Arrays.asList("Class test revision", "Revision", "Area of a circle", "Chapter 9"), texts(school));
    }

    @Test
    public void searchFiltersTheVideosByTitle() throws Exception {
        signIn("rajesh", "parent123");
        YoutubeThumbnailActivityNew screen = start();
        EditText search = screen.findViewById(R.id.edtSearch);
        // Matching ignores case, and the list is checked at once, with no load awaited.
        search.setText("DECI");
        assertEquals(Arrays.asList("Decimals", "Chapter 4"), texts(screen.findViewById(R.id.recyclerPreviousWork)));

        search.setText("");
        assertEquals(Arrays.asList("Fractions", "Chapter 3", "Decimals", "Chapter 4"), texts(screen.findViewById(R.id.recyclerPreviousWork)));
    }

    @Test
    public void aDeletedVideoLeavesTheList() throws Exception {
        signIn("admin", "admin123");
        YoutubeThumbnailActivityNew screen = start();
        RecyclerView standard = screen.findViewById(R.id.recyclerPreviousWork);
        texts(standard);
        standard.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting goes through a confirmation and the server, so the test idles until only the
        // second video's title and chapter remain.
        idleUntil(() -> texts(standard).equals(Arrays.asList("Decimals", "Chapter 4")));
    }
}
