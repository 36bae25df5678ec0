/*
 * Checks the performance screens. A parent picks a row from the child's list of subjects and
 * terms, and the started PerformanceTabActivity is built from that intent. The parent's tests read
 * the marks table and the chart tab. A separate test hosts TestSubjectDetailFragment alone in a
 * bare AppCompatActivity with handmade JSON to check a teacher's term summary. Tables are compared
 * as the flat sequence of texts that texts yields: headings first, then the cells of each row.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.tormenix.Fragment.CopyOfTestDetailFragment;
import com.tormenix.Fragment.TestSubjectDetailFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.AppUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PerformanceActivityTest extends SchoolAppTest {

    /** Signs in as Arjun Kumar's parent and opens the row of his subjects and terms. */
    private PerformanceTabActivity openChildsPerformance(int row) throws Exception {
        PerformanceActivity subjects = open(signIn("rajesh", "parent123"), "Performance", PerformanceActivity.class);
        // Waits on the row count instead of a general load wait, because the row clicks below need
        // all five rows.
        idleUntil(() -> subjects.mRecyclerView.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Mathematics", "English", "Science", "Term 1", "Term 2"), texts(subjects.mRecyclerView));

        // getChildAt counts laid-out children, which match the list's rows only while it is
        // unscrolled, as it is here.
        subjects.mRecyclerView.getChildAt(row).performClick();
        PerformanceTabActivity tab = Robolectric.buildActivity(PerformanceTabActivity.class, shadowOf(subjects).getNextStartedActivity()).setup().get();
        awaitLoading();
        return tab;
    }

    @Test
    public void aParentSeesTheChildsMarksPerSubjectInATerm() throws Exception {
        // Row 3 is "Term 1". Its table lists each subject with the child's marks, rank and the
        // test's total.
        PerformanceTabActivity tab = openChildsPerformance(3);
        assertEquals(Arrays.asList("Subject", "Marks Obt.", "Rank", "Total Marks", "Mathematics.", "42.0", "1", "50"),
                texts(tab.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void aTermSummaryRowWithoutIsPublicKeepsItsCellsUnderTheirHeadings() throws Exception {
        // Signed in as a teacher, so the fragment builds the summary columns rather than the
        // parent's marks columns.
        signIn("anita", "teacher123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // One finalized term row that has no IsPublic key at all. The cells must still line up
        // under the five headings.
        args.putString(AppUtils.EXTRA_JSON_DATA, "[{\"TestID\": \"1\", \"DateOfTest\": \"07/14/2026\", \"TestTitle\": \"Mathematics\", \"IsFinalize\": true,"
                + " \"TotalMarks\": 50, \"LowestMarks\": 30.0, \"HighestMarks\": 45.0, \"AvgMarksObtained\": 37.5}]");
        args.putString("extra_activity_from", "teacherPerformance");
        args.putString("TormeNix.intent.extra.TYPE", "Term");
        TestSubjectDetailFragment summary = new TestSubjectDetailFragment();
        summary.setArguments(args);
        // commitNow attaches the fragment at once, so its table exists when the assertion runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        // The average 37.5 is shown with two decimals as "37.50". The lowest and highest marks
        // keep their one-decimal form, and the total shows as a whole number.
        assertEquals(Arrays.asList("Subject", "Avg.Marks Obt.", "Maximum Marks", "Lowest Marks", "Highest Marks",
                "Mathematics.", "37.50", "50", "30.0", "45.0"), texts(host.findViewById(R.id.tableLayout1)));
    }

    @Test
    public void aParentSeesTheChildsMarksInTheFinalizedPublicTests() throws Exception {
        // Row 0 is the first subject.
        PerformanceTabActivity tab = openChildsPerformance(0);
        // the class test is not finalized yet; a parent is not shown the highest marks
        ViewGroup table = tab.findViewById(R.id.tableLayout1);
        // Four columns of the teacher's summary (average, maximum, lowest, highest) are absent
        // here. The parent sees the child's own marks and rank per test.
        assertEquals(Arrays.asList("Test Date", "Test Name", "Marks Obt.", "Rank", "Total Marks",
                "Jul 14, 2026", "Unit Test 1.", "42.0", "1", "50"), texts(table));
        assertTrue(table.getParent() instanceof HorizontalScrollView); // wider than a phone, it scrolls sideways

        // the chart tab plots the same marks
        LineChart chart = (LineChart) tab.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CopyOfTestDetailFragment).findFirst().get().getView();
        // One test gives one point, with the child's 42 marks as its y value.
        assertEquals(1, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(42f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }
}
