/*
 * Checks the subject list that leads to videos or study links for three roles. An admin sees every
 * subject of the class, a teacher only her own, and a student his own class from home.
 * startForClass builds the screen as a class list would. tap() clicks a subject row and returns
 * the intent it started, so each test asserts the target screen and the extras passed on. The
 * source extra decides the target: "Videos" leads to the video thumbnails, while "Links" or no
 * source leads to the study links.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoSubjectActivityTest extends SchoolAppTest {

    /** Starts the screen as ClassListActivity does for a class. */
    private VideoSubjectActivity startForClass(String activityFrom, int classId) {
        // CLASS_ID goes in as an int, but the started intents carry it as a String, such as "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSubjectActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", classId)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "8-B")
                .putExtra("extra_activity_from", activityFrom);
        return Robolectric.buildActivity(VideoSubjectActivity.class, intent).setup().get();
    }

    /** Taps a subject and returns what it opens. */
    private static Intent tap(VideoSubjectActivity screen, int position) {
        screen.mRecyclerView.getChildAt(position).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void anAdminSeesTheSubjectsOfAClassAndOpensTheirVideos() throws Exception {
        signIn("admin", "admin123");
        VideoSubjectActivity screen = startForClass("Videos", 2);
        awaitLoading();
        // The window's texts begin with the "Videos" heading and then the subjects, so the first
        // four are compared.
        assertEquals(Arrays.asList("Videos", "Mathematics", "English", "Science"), texts(screen.getWindow().getDecorView()).subList(0, 4));

        // Position 1 is English, passed on with SUBID "2" and the class id 2 as Strings.
        Intent videos = tap(screen, 1);
        assertEquals(YoutubeThumbnailActivityNew.class.getName(), videos.getComponent().getClassName());
        assertEquals("English", videos.getStringExtra("TormeNix.intent.extra.SUBJECT"));
        assertEquals("2", videos.getStringExtra("TormeNix.intent.extra.SUBID"));
        assertEquals("2", videos.getStringExtra("TormeNix.intent.extra.CLASS_ID"));
    }

    @Test
    public void aTeacherSeesOnlyTheSubjectsSheTeachesInTheClass() throws Exception {
        signIn("anita", "teacher123");
        VideoSubjectActivity screen = startForClass("Links", 2);
        awaitLoading();
        // Class 2 lists only Mathematics for this teacher.
        assertEquals(Arrays.asList("Mathematics"), texts(screen.mRecyclerView));

        Intent links = tap(screen, 0);
        assertEquals(StudyLinksActivity.class.getName(), links.getComponent().getClassName());
        // Mathematics carries SUBID "1".
        assertEquals("1", links.getStringExtra("TormeNix.intent.extra.SUBID"));
        assertEquals("2", links.getStringExtra("TormeNix.intent.extra.CLASS_ID"));
    }

    @Test
    public void aStudentOpensTheLinksOfHisOwnClassFromHome() throws Exception {
        VideoSubjectActivity screen = open(signIn("rajesh", "parent123"), "Study Links", VideoSubjectActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("Mathematics", "English", "Science"), texts(screen.mRecyclerView));

        Intent links = tap(screen, 0);
        // The class id comes from the student's own class, 1, not from a class list.
        assertEquals("1", links.getStringExtra("TormeNix.intent.extra.CLASS_ID"));

        // started with extras but no source type, it lists the same links
        VideoSubjectActivity noSource = Robolectric.buildActivity(VideoSubjectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoSubjectActivity.class).putExtra("TormeNix.intent.extra.CLASS_ID", 1)).setup().get();
        awaitLoading();
        assertEquals(Arrays.asList("Mathematics", "English", "Science"), texts(noSource.mRecyclerView));
        assertEquals(StudyLinksActivity.class.getName(), tap(noSource, 0).getComponent().getClassName());
    }
}
