package com.tormenix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.SchoolAppTest;
import com.tormenix.ui.AdminNoteDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdminContactFragmentTest extends SchoolAppTest {

    /** Hosted with no arguments under the tag FragmentHolderActivity gives it (that host is not in the build yet). */
    private AdminContactFragment host() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdminContactFragment fragment = new AdminContactFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CreateDiaryFragment").commitNow();
        awaitLoading();
        return fragment;
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aParentWritesToTheSchoolAndOpensANote() throws Exception {
        signIn("rajesh", "parent123");
        AdminContactFragment notes = host();
        assertEquals(1, notes.adapter.getItemCount());

        notes.mBtnAction.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("Can Arjun join the chess club?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitLoading();
        assertEquals("Can Arjun join the chess club?", texts(notes.mRecyclerView).get(3));

        notes.mRecyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(notes.requireActivity()).getNextStartedActivity();
        assertEquals(AdminNoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("TormeNix.intent.extra.ID"));
    }

    @Test
    public void theSchoolSeesEveryParentsNotes() throws Exception {
        signIn("admin", "admin123");
        AdminContactFragment notes = host();
        assertEquals(View.GONE, notes.mBtnAction.getVisibility());
        assertEquals(Arrays.asList("Arjun Kumar - Dec 10 2026 08:30PM", "Arjun will be away on Friday for a family function.",
                "Priya Das - Dec 09 2026 06:00PM", "Priya needs a bus pass."), texts(notes.mRecyclerView));
    }
}
