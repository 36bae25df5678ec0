/*
 * Tests the study-links screen for one class subject, as an admin. It covers listing, opening a
 * link in a browser, adding and editing through a dialog fragment, deleting from a row's popup
 * menu after a confirm dialog, and filtering by title. start builds the screen and waits for the
 * first load. save fills the open dialog, then waits for it to close and for the list to reload.
 * rowMenu picks an item from the popup that a row's menu icon opens.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StudyLinksActivityTest extends SchoolAppTest {

    /** An admin opens class 5-A's Mathematics links as VideoSubjectActivity does. */
    private StudyLinksActivity start() throws Exception {
        signIn("admin", "admin123");
        // SUBJECT, SUBID and CLASS_ID all go in as strings here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyLinksActivity.class)
                .putExtra("TormeNix.intent.extra.SUBJECT", "Mathematics")
                .putExtra("TormeNix.intent.extra.SUBID", "1")
                .putExtra("TormeNix.intent.extra.CLASS_ID", "1");
        StudyLinksActivity screen = Robolectric.buildActivity(StudyLinksActivity.class, intent).setup().get();
        awaitLoading();
        return screen;
    }

    /** Fills in the add/edit dialog and saves; waits until the list is loaded again. */
    private static void save(StudyLinksActivity screen, String title, String url) throws Exception {
        // Idling first lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 0 is taken, so the dialog must be the only fragment attached while it is open.
        View form = ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).requireView();
        ((EditText) form.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) form.findViewById(R.id.edtUrl)).setText(url);
        form.findViewById(R.id.btnSave).performClick();
        // The fragment list empties once the dialog is dismissed; awaitLoading then covers the
        // reload of the list.
        idleUntil(() -> screen.getSupportFragmentManager().getFragments().isEmpty());
        awaitLoading();
    }

    /** Picks Edit (0) or Delete (1) from a row's menu. */
    private static void rowMenu(StudyLinksActivity screen, int row, int action) {
        // The texts are unused; the row is reached by child index right after.
        texts(screen.mRecyclerView);
        screen.mRecyclerView.getChildAt(row).findViewById(R.id.imgMenu).performClick();
        // The popup's content view is cast to a ListView. Its item is clicked with a null view and
        // with both position and id set to action.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, action, action);
    }

    @Test
    public void listsTheSubjectsLinksAndOpensOneInTheBrowser() throws Exception {
        StudyLinksActivity screen = start();
        assertEquals("Mathematics Study Links", screen.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Fractions explained", "Times tables practice"), texts(screen.mRecyclerView));

        // Row 1 is the second link. A tap must start ACTION_VIEW carrying that row's URL.
        screen.mRecyclerView.getChildAt(1).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/tables", browser.getDataString());
    }

    @Test
    public void anAddedLinkShowsOnceWithTheOthers() throws Exception {
        StudyLinksActivity screen = start();
        // The add menu item opens the same dialog that save then fills.
        shadowOf(screen).clickMenuItem(R.id.action_addEvent);
        save(screen, "Angles", "https://example.org/angles");
        // The new link must appear once, after the two existing ones, not twice.
        assertEquals(Arrays.asList("Fractions explained", "Times tables practice", "Angles"), texts(screen.mRecyclerView));
    }

    @Test
    public void anEditedLinkChangesInPlace() throws Exception {
        StudyLinksActivity screen = start();
        // The edited title must replace row 0 in place, and a later tap must open the new URL.
        rowMenu(screen, 0, 0);
        save(screen, "Fractions, step by step", "https://example.org/fractions2");
        assertEquals(Arrays.asList("Fractions, step by step", "Times tables practice"), texts(screen.mRecyclerView));
        screen.mRecyclerView.getChildAt(0).performClick();
        assertEquals("https://example.org/fractions2", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDeletedLinkLeavesTheListAndTheSearch() throws Exception {
        StudyLinksActivity screen = start();
        rowMenu(screen, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The snackbar appearing marks the delete. Advancing five seconds of looper time runs any
        // delayed work before the list is read.
        idleUntil(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("Times tables practice"), texts(screen.mRecyclerView));

        // the row left is now the first: a tap opens its own link
        screen.mRecyclerView.getChildAt(0).performClick();
        // After the removal, row 0 must open the remaining link's URL, not the deleted one's.
        assertEquals("https://example.org/tables", shadowOf(screen).getNextStartedActivity().getDataString());

        // Typing and then clearing the search re-filters the list. The deleted link must not come
        // back through it.
        screen.edtSearch.setText("i");
        screen.edtSearch.setText("");
        assertEquals(Arrays.asList("Times tables practice"), texts(screen.mRecyclerView));
    }

    @Test
    public void searchFiltersTheLinksByTitle() throws Exception {
        StudyLinksActivity screen = start();
        // An upper-case query matches the title's lower-case word, so the filter ignores case.
        screen.edtSearch.setText("TABLES");
        assertEquals(Arrays.asList("Times tables practice"), texts(screen.mRecyclerView));

        // Clearing, typing and then firing the IME search action must leave the same filtered
        // result as typing alone.
        screen.edtSearch.setText("");
        screen.edtSearch.setText("fraction");
        screen.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Fractions explained"), texts(screen.mRecyclerView));
    }
}
