/*
 * Exercises the test-results flow for one class subject as the admin. One helper walks from the
 * class's subject list into the English results tab. Another adds a test through the tab's menu,
 * fills the form for the class's two students, and passes the form's result back so the tab
 * reloads. The tests check the results table's figures, that editing replaces marks and leaves a
 * blanked student out, and that a finalized test opens a per-student detail screen. They also
 * check that an uploaded PDF paper is served back and stored with the test, and that a test
 * without a name is refused.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddTestActivityTest extends SchoolAppTest {

    /** Signs in as the admin and opens class 8-B's English results as the class list does. */
    private PerformanceTabActivity openClassSubject() throws Exception {
        // These extras match what the class list passes: class 2 with its name, and "TestAdmin" as
        // the screen it came from.
        Intent intent = new Intent(signIn("admin", "admin123"), ParentPerformanceActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", 2)
                .putExtra("TormeNix.intent.extra.CLASS_NAME", "8-B")
                .putExtra("extra_activity_from", "TestAdmin");
        ParentPerformanceActivity subjects = Robolectric.buildActivity(ParentPerformanceActivity.class, intent).setup().get();
        awaitLoading();
        assertEquals(Arrays.asList("Mathematics", "English", "Science"), texts(subjects.mRecyclerView));
        // Child 1 is English, the second of the three subjects asserted above; Robolectric does
        // not launch the started intent, so the results tab is built from it by hand.
        subjects.mRecyclerView.getChildAt(1).performClick();
        PerformanceTabActivity tab = Robolectric.buildActivity(PerformanceTabActivity.class, shadowOf(subjects).getNextStartedActivity()).setup().get();
        awaitLoading();
        return tab;
    }

    /** The add or edit screen the intent opens, with its students loaded. */
    private AddTestActivity startForm(Intent intent) throws Exception {
        AddTestActivity form = Robolectric.buildActivity(AddTestActivity.class, intent).setup().get();
        // The class has two students, so an item count of 2 means the form's list has loaded.
        idleUntil(() -> form.mRecyclerView.getAdapter().getItemCount() == 2);
        texts(form.mRecyclerView);
        return form;
    }

    private static EditText marks(AddTestActivity form, int row) {
        // getChildAt indexes the laid-out rows, which with only two rows follow the student order.
        return form.mRecyclerView.getChildAt(row).findViewById(R.id.edtMarks);
    }

    /** Sends the form's RESULT_OK back to the screen that started it, which reloads. */
    private void saveAndReturn(AddTestActivity form, PerformanceTabActivity tab, Intent intent) throws Exception {
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Robolectric does not carry results between activities, so the form's OK is handed to the
        // tab with the same intent that started the form, and the tab then reloads.
        shadowOf(tab).receiveResult(intent, Activity.RESULT_OK, null);
        awaitLoading();
    }

    private static List<String> row(PerformanceTabActivity tab, int index) {
        ViewGroup table = tab.findViewById(R.id.tableLayout1);
        // Index 0 is the header row; each test's row follows from index 1.
        return texts(table.getChildAt(index));
    }

    /** Adds "Unit Test 1" with 40 of 50 for Priya Das and 30 for Kabir Kumar through the add action. */
    private void addTest(PerformanceTabActivity tab) throws Exception {
        // Menu item 1 is the add action; it starts the form, whose intent is then built by hand.
        shadowOf(tab).clickMenuItem(1);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        AddTestActivity form = startForm(intent);
        assertEquals(Arrays.asList("1. Priya Das", "", "2. Kabir Kumar", ""), texts(form.mRecyclerView));
        form.mEdtName.setText("Unit Test 1");
        form.mEdtMaxMarks.setText("50");
        form.mCheckPublic.setChecked(true);
        // Row 0 is the first numbered student and row 1 the second, as in the labels asserted
        // above.
        marks(form, 0).setText("40");
        marks(form, 1).setText("30");
        form.btnSave.performClick();
        saveAndReturn(form, tab, intent);
    }

    @Test
    public void anAddedTestShowsInTheClassResultsWithItsMarks() throws Exception {
        PerformanceTabActivity tab = openClassSubject();
        // Before any test is added the table is empty, without even a header row.
        assertEquals(Arrays.asList(), texts(tab.findViewById(R.id.tableLayout1)));

        addTest(tab);
        assertEquals(Arrays.asList("Test Date", "Test Name", "Avg.Marks Obt.", "Maximum Marks", "Lowest Marks", "Highest Marks"), row(tab, 0));
        List<String> test = row(tab, 1);
        // Column 0, the date, is skipped; the average is (40 + 30) / 2 = 35.00 with two decimals,
        // the lowest and highest show as 30.0 and 40.0, and the name gets a trailing period.
        assertEquals(Arrays.asList("Unit Test 1.", "35.00", "50", "30.0", "40.0"), test.subList(1, 6));
    }

    @Test
    public void editingATestReplacesItsMarks() throws Exception {
        PerformanceTabActivity tab = openClassSubject();
        addTest(tab);

        ((ViewGroup) tab.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
        // A test that is not finalized reopens in the form, prefilled with its name and with marks
        // shown as decimals.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(AddTestActivity.class.getName(), intent.getComponent().getClassName());
        AddTestActivity form = startForm(intent);
        assertEquals("Unit Test 1", form.mEdtName.getText().toString());
        assertEquals("40.0", marks(form, 0).getText().toString());
        // Clearing a mark makes that student absent, so the figures below come from the remaining
        // 40 alone: average 40.00, and lowest and highest both 40.0.
        marks(form, 1).setText("");
        form.btnSave.performClick();
        saveAndReturn(form, tab, intent);

        // Kabir Kumar is absent now: only Priya Das's 40 counts
        assertEquals(Arrays.asList("Unit Test 1.", "40.00", "50", "40.0", "40.0"), row(tab, 1).subList(1, 6));
    }

    @Test
    public void aFinalizedTestOpensTheMarksOfEachStudent() throws Exception {
        PerformanceTabActivity tab = openClassSubject();
        addTest(tab);
        ((ViewGroup) tab.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        AddTestActivity form = startForm(intent);
        // Finalizing also finishes the form with RESULT_OK, so the same return path reloads the
        // tab.
        form.btnFinalize.performClick();
        saveAndReturn(form, tab, intent);

        ((ViewGroup) tab.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
        intent = shadowOf(tab).getNextStartedActivity();
        // Once the test is finalized, tapping its row opens the detail screen instead of the form.
        assertEquals(TestDetailActivity.class.getName(), intent.getComponent().getClassName());
        TestDetailActivity detail = Robolectric.buildActivity(TestDetailActivity.class, intent).setup().get();
        awaitLoading();
        assertTrue(texts(detail.findViewById(R.id.txtTestInfo)).get(0).contains("Maximum Marks: 50\nAvg. Marks Obt.: 35.00"));
        assertEquals(Arrays.asList("1. Priya Das: 40.0", "2. Kabir Kumar: 30.0"), texts(detail.findViewById(R.id.listMarks)));
    }

    @Test
    public void theQuestionPaperIsUploadedKeptWithTheTestAndOpened() throws Exception {
        PerformanceTabActivity tab = openClassSubject();
        shadowOf(tab).clickMenuItem(1);
        AddTestActivity form = startForm(shadowOf(tab).getNextStartedActivity());
        File pdf = File.createTempFile("paper", ".pdf");
        byte[] content = "%PDF-1.4 paper".getBytes(StandardCharsets.US_ASCII);
        Files.write(pdf.toPath(), content);
        form.mTxtUploadPaper.performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        // The paper picker asks only for PDF files through the intent's MIME type.
        assertEquals("application/pdf", picker.getType());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        awaitLoading();
        // Once the picked file has been handled, the section for the test paper becomes visible.
        assertEquals(View.VISIBLE, form.mLayoutTestPaperPdf.getVisibility());

        form.mTxtViewPdf1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Viewing the paper starts an intent whose data is the server URL of the uploaded file,
        // and reading it must give back the same bytes.
        String url = shadowOf(form).getNextStartedActivity().getData().toString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
        form.mEdtName.setText("Unit Test 1");
        form.mEdtMaxMarks.setText("50");
        form.btnSave.performClick();
        idleUntil(form::isFinishing);
        // The server already holds two tests, as the last test checks, so the new one is at index
        // 2; its PaperFile name under the paper folder must rebuild the URL opened above.
        JsonObject test = server.table("Tests").get(2).getAsJsonObject();
        assertEquals(url, server.baseUrl() + "TestPapers/TBS/" + test.get("PaperFile").getAsString());
    }

    @Test
    public void aTestWithoutANameIsRefused() throws Exception {
        PerformanceTabActivity tab = openClassSubject();
        shadowOf(tab).clickMenuItem(1);
        AddTestActivity form = startForm(shadowOf(tab).getNextStartedActivity());
        form.mEdtMaxMarks.setText("50");
        form.btnSave.performClick();
        assertEquals("Please enter the test name.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The count is still two, so the refused save stored nothing.
        assertEquals(2, server.table("Tests").size());
    }
}
