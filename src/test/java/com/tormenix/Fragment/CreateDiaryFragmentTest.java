/*
 * Tests how a teacher writes a planner entry for a class. Saving is refused with a toast until
 * topics are picked; topics are picked in SelectTopicListActivity, which is built from the intent
 * the fragment starts for result and whose result is handed back to the host. A final save writes
 * a row to the server's DairyEnteries table and finishes the host with RESULT_OK. The fragment
 * sits in a plain FragmentActivity, with the extras and tag FragmentHolderActivity would give it.
 */
package com.tormenix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.ui.SelectTopicListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateDiaryFragmentTest extends SchoolAppTest {

    @Test
    public void writesAPlannerEntryWithTheTopicsPicked() throws Exception {
        signIn("anita", "teacher123");
        // hosted with the planner's extras under the tag "CreateDiaryFragment", as
        // FragmentHolderActivity hosts it
        Bundle extras = new Bundle();
        // These extras name the class and subject the entry is saved for; the saved row is checked
        // against them at the end.
        extras.putInt("TormeNix.intent.extra.CLASS_ID", 1);
        extras.putString("TormeNix.intent.extra.CLASS_NAME", "5-Mathematics");
        extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", 1);
        extras.putInt("TormeNix.intent.extra.SUBJECT", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateDiaryFragment fragment = new CreateDiaryFragment();
        fragment.setArguments(extras);
        // commitNow attaches the fragment at once, so its buttons and fields exist before the
        // clicks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CreateDiaryFragment").commitNow();

        fragment.mBtnSave.performClick();
        // With no topics picked the save only shows this toast and sends nothing.
        assertEquals("Please pick the topics covered.", ShadowToast.getTextOfLatestToast());

        fragment.mBtnTopics.performClick();
        // The topic picker is started for result, and the test builds the picker from that same
        // intent, as the system would.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectTopicListActivity picker = Robolectric.buildActivity(SelectTopicListActivity.class, pick).setup().get();
        awaitLoading();
        RecyclerView topics = picker.findViewById(R.id.recyclerTest);
        // Laying the list out makes its rows exist as children, so a row's check box can be
        // tapped.
        texts(topics);
        topics.getChildAt(1).findViewById(R.id.chkTopic).performClick(); // Fractions
        // Going back sets the picker's result, which is then delivered to the host as if the
        // picker had returned it.
        picker.onBackPressed();
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The picked topic's name comes back to the fragment's topics field.
        assertEquals("Fractions", fragment.mTxtTopics.getText().toString());

        fragment.mEdtDescription.setText("Worked through halves and quarters.");
        fragment.mBtnSave.performClick();
        awaitLoading();
        // Once the save request answers, the host finishes with RESULT_OK.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The last row of the table is the one just saved; its SyllabusIds holds the id of the
        // picked topic.
        JsonObject entry = server.table("DairyEnteries").get(server.table("DairyEnteries").size() - 1).getAsJsonObject();
        assertEquals("Mathematics", entry.get("Subject").getAsString());
        assertEquals("2", entry.get("SyllabusIds").getAsString());
        assertEquals("Worked through halves and quarters.", entry.get("Description").getAsString());
    }
}
