package com.tormenix.Fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.ui.HomeActivity;
import com.tormenix.ui.HomeworkNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeworkNoticeFragmentTest extends SchoolAppTest {

    /** The intent of the home entry with this title. */
    private static Intent entry(HomeActivity home, String title) {
        ViewGroup entries = home.findViewById(R.id.layoutEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(title)) entries.getChildAt(i).performClick();
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aFailedAnswerAfterTheListClosedIsDropped() throws Exception {
        HomeActivity home = signIn("rajesh", "parent123");
        for (String title : new String[]{"Homework", "Notices"}) {
            ActivityController<HomeworkNoticeActivity> list = Robolectric.buildActivity(HomeworkNoticeActivity.class, entry(home, title));
            failAfterClosing(list::setup, () -> list.pause().stop().destroy());
        }
    }
}
