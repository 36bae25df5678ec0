/*
 * Follows one school video from a student's play to the admin's list of who saw it. The student
 * goes from home to subjects and then to the video screen. Playing the video is expected to add
 * one row to the server's Seen table. Signed in as admin, the test opens the same list and taps
 * the eye icon on that video to reach the viewers' screen.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoActivityTest extends SchoolAppTest {

    /** Taps a row's view in a list of videos and starts the screen it opens. */
    private static <T extends android.app.Activity> T tap(YoutubeThumbnailActivityNew screen, RecyclerView videos, int id, Class<T> opened) {
        // The result is discarded: the call is made only for its effect before the first child is
        // read.
        texts(videos);
        videos.getChildAt(0).findViewById(id).performClick();
        // The tapped view started an intent; it is used to build and set up the opened screen.
        return Robolectric.buildActivity(opened, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aStudentsViewOfASchoolVideoShowsInItsSeenList() throws Exception {
        // the student opens his class's Mathematics videos from home and plays the school's video
        VideoSubjectActivity subjects = open(signIn("rajesh", "parent123"), "Study Videos", VideoSubjectActivity.class);
        awaitLoading();
        texts(subjects.mRecyclerView);
        subjects.mRecyclerView.getChildAt(0).performClick();
        YoutubeThumbnailActivityNew screen = Robolectric.buildActivity(YoutubeThumbnailActivityNew.class,
                shadowOf(subjects).getNextStartedActivity()).setup().get();
        awaitLoading();
        // The school's own video list is found through the helper in
        // YoutubeThumbnailActivityNewTest.
        RecyclerView school = YoutubeThumbnailActivityNewTest.schoolVideos(screen);
        VideoActivity video = tap(screen, school, R.id.image_play, VideoActivity.class);
        assertTrue(texts(video.findViewById(R.id.youtubeplayerfragment)).contains("YouTube video revi0000003"));
        // The view is recorded asynchronously, so the test waits for exactly one Seen row.
        idleUntil(() -> server.table("Seen").size() == 1);

        // the admin sees who has seen it
        signIn("admin", "admin123");
        screen = YoutubeThumbnailActivityNewTest.start();
        school = YoutubeThumbnailActivityNewTest.schoolVideos(screen);
        NoticeSeenActivity seen = tap(screen, school, R.id.imgEye, NoticeSeenActivity.class);
        awaitLoading();
        // Only the first name is checked, since the list may hold more texts after it.
        assertEquals(Arrays.asList("Arjun Kumar"), texts(seen.mRecyclerView).subList(0, 1));
    }
}
