/*
 * Checks the admin gallery of one person. A student's two pictures load as bitmaps. Tapping the
 * second opens ImageSlideActivtiy with both full addresses and start position 1. The slide
 * screen's page dots are drawn in a colour unlike its background. A teacher with no pictures shows
 * the empty layout. galleryOf builds the intent with the entity kind and id.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryActivityTest extends SchoolAppTest {

    private static Intent galleryOf(HomeActivity home, String entity, int id) {
        // as the student list and the teachers' timetable open it
        return new Intent(home, GalleryActivity.class)
                .putExtra("extra_activity_from", "GalleryAdmin")
                .putExtra("TormeNix.intent.extra.ID", id)
                .putExtra("extra_entity_for", entity)
                .putExtra("TormeNix.intent.extra.name", "Arjun Kumar");
    }

    @Test
    public void showsAStudentsPicturesAndOpensOneFullScreen() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class, galleryOf(home, "Student", 1)).setup().get();
        awaitLoading();
        // Called so the rows exist before they are counted.
        texts(screen.mRecyclerView);
        assertEquals(2, screen.mRecyclerView.getChildCount());
        idleUntil(() -> ((ImageView) screen.mRecyclerView.getChildAt(0)).getDrawable() instanceof BitmapDrawable); // the picture the seed names

        screen.mRecyclerView.getChildAt(1).performClick();
        Intent slide = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slide.getComponent().getClassName());
        String pics = server.baseUrl() + "EventImages/TBS/";
        assertEquals(Arrays.asList(pics + "sports_day_1.png", pics + "sports_day_2.png"), slide.getStringArrayListExtra("TormeNix.intent.extra.IMAGES"));
        // The tapped row's index becomes the slide screen's start position.
        assertEquals(1, slide.getIntExtra(AppUtils.EXTRA_POSITION, -1));

        // full screen, each page's dot shows on the slide screen's background
        ImageSlideActivtiy slides = Robolectric.buildActivity(ImageSlideActivtiy.class, slide).setup().get();
        // A bare Canvas is enough, because its shadow records each circle drawn on it together
        // with its paint.
        Canvas canvas = new Canvas();
        slides.mIndicator.draw(canvas);
        int background = ((ColorDrawable) ((View) slides.mIndicator.getParent()).getBackground()).getColor();
        // Two circles, one per picture. Each dot's colour must differ from the parent view's
        // background colour, or the dot would be invisible.
        assertEquals(2, shadowOf(canvas).getCirclePaintHistoryCount());
        for (int dot = 0; dot < 2; dot++) {
            assertNotEquals(background, shadowOf(canvas).getDrawnCircle(dot).paint.getColor());
        }

        GalleryActivity none = Robolectric.buildActivity(GalleryActivity.class, galleryOf(home, "Teacher", 1)).setup().get();
        awaitLoading();
        assertEquals(View.VISIBLE, none.mLayoutNoRecord.getVisibility());
    }
}
