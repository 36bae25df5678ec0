package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.tormenix.Fragment.CopyOfTestDetailFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PerformanceActivityTest extends SchoolAppTest {

    /** Signs in as Arjun Kumar's parent and opens the row of his subjects and terms. */
    private PerformanceTabActivity openChildsPerformance(int row) throws Exception {
        PerformanceActivity subjects = open(signIn("rajesh", "parent123"), "Performance", PerformanceActivity.class);
        idleUntil(() -> subjects.mRecyclerView.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Term 1", "Term 2"), texts(subjects.mRecyclerView));

        subjects.mRecyclerView.getChildAt(row).performClick();
        PerformanceTabActivity tab = Robolectric.buildActivity(PerformanceTabActivity.class, shadowOf(subjects).getNextStartedActivity()).setup().get();
        awaitLoading();
        return tab;
    }

    @Test
    public void aParentSeesTheChildsMarksPerSubjectInATerm() throws Exception {
        PerformanceTabActivity tab = openChildsPerformance(3);
        assertEquals(Arrays.asList("Subject", "Marks Obt.", "Rank", "Total Marks", "Mathematics.", "42.0", "1", "50"),
                texts(tab.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void aParentSeesTheChildsMarksInTheFinalizedPublicTests() throws Exception {
        PerformanceTabActivity tab = openChildsPerformance(0);
        // the class test is not finalized yet; a parent is not shown the highest marks
        ViewGroup table = tab.findViewById(R.id.tableLayout1);
        assertEquals(Arrays.asList("Test Date", "Test Name", "Marks Obt.", "Rank", "Total Marks",
                "Jul 14, 2026", "Unit Test 1.", "42.0", "1", "50"), texts(table));
        assertTrue(table.getParent() instanceof HorizontalScrollView); // wider than a phone, it scrolls sideways

        // the chart tab plots the same marks
        LineChart chart = (LineChart) tab.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CopyOfTestDetailFragment).findFirst().get().getView();
        assertEquals(1, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(42f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }
}
