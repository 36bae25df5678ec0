/*
 * Follows cards of type W and type A from issue to display. A teacher's W cards stay Pending, can
 * be deleted, and change state when the admin approves them. An admin's A card to a teacher shows
 * straight away as Approved. Cards are issued through NewWarningCardFragment or
 * CreateCardsActivity, listed through PreviousWarningCardFragment with arguments from cardsOf, and
 * opened in detail screens by card id. Each test reads the issue date back from the server's
 * WCards table, so the expected text holds even if the clock crosses midnight between steps.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.tormenix.Fragment.NewWarningCardFragment;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CardsTest extends SchoolAppTest {

    /**
     * Builds the list fragment's arguments. key chooses whose cards are listed (TEACHER_ID or
     * STUDENT_ID), id names that person, and callFrom names the opening screen. The type is W
     * unless the caller overwrites it, as the second test does with A.
     */
    private static Bundle cardsOf(String key, String id, String callFrom) {
        Bundle args = new Bundle();
        args.putString("TormeNix.intent.extra.card_type", "W");
        args.putString(key, id);
        args.putString("TormeNix.intent.extra.CALL_FROM", callFrom);
        return args;
    }

    @Test
    public void teachersCardWaitsForTheAdminsApprovalAndCanBeDeleted() throws Exception {
        signIn("anita", "teacher123");
        Bundle args = new Bundle();
        args.putString("TormeNix.intent.extra.card_type", "W");
        // Both student ids get a card from one issue, which is why two cards appear in the
        // teacher's list afterwards.
        args.putStringArrayList("TormeNix.intent.extra.STUDENT_LIST", new ArrayList<>(Arrays.asList("2", "3")));
        NewWarningCardFragment form = showFragment(NewWarningCardFragment.class, NewWarningCardFragment.TAG, args);
        // The colour and reason spinners get their adapters asynchronously. Selecting before both
        // are set would have nothing to select.
        idleUntil(() -> ((Spinner) form.getView().findViewById(R.id.spinColor)).getAdapter() != null && ((Spinner) form.getView().findViewById(R.id.spinReason)).getAdapter() != null);
        ((Spinner) form.getView().findViewById(R.id.spinColor)).setSelection(1);
        ((Spinner) form.getView().findViewById(R.id.spinReason)).setSelection(1);
        form.getView().findViewById(R.id.btnIssue).performClick();
        idleUntil(() -> form.getActivity().isFinishing());
        // Index 4 of WCards is the first entry this test added after the existing rows. Its
        // yyyy-MM-dd date is turned into the pattern the cards display.
        String today = DateUtils.convertDate("yyyy-MM-dd", server.table("WCards").get(4).getAsJsonObject().get("Date").getAsString(), "MMM dd, yyyy"); // the server's day of issue, also past midnight

        // the cards the teacher issued, from her timetable
        PreviousWarningCardFragment issued = showFragment(PreviousWarningCardFragment.class, PreviousWarningCardFragment.TAG, cardsOf("TormeNix.intent.extra.TEACHER_ID", "1", "Dashboard"));
        awaitLoading();
        assertEquals(Arrays.asList("Kabir Kumar (8 B)", "Red: Late to class", today + ", by Anita Rao", "Pending", "Delete",
                "Priya Das (8 B)", "Red: Late to class", today + ", by Anita Rao", "Pending", "Delete"), texts(issued.mLayoutCards));
        // Deleting removes the first listed card and leaves the other student's card, the one the
        // admin opens below by id 5.
        issued.mLayoutCards.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        awaitLoading();
        idleUntil(() -> issued.mLayoutCards.getChildCount() == 1);

        // Priya's card from the admin's notification
        signOut();
        signIn("admin", "admin123");
        // Opened the way a notification opens it, with the card id passed as a string extra.
        AdminWaningCardActivity detail = Robolectric.buildActivity(AdminWaningCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminWaningCardActivity.class)
                        .putExtra("extra_activity_from", "Notification").putExtra("TormeNix.intent.extra.ID", "5")).setup().get();
        awaitLoading();
        assertEquals(Arrays.asList("Priya Das (8 B)", "Red: Late to class", today + ", by Anita Rao", "Pending", "Approve", "Reject"),
                texts(detail.mLayoutCard));
        detail.mLayoutCard.findViewById(R.id.btnApprove).performClick();
        awaitLoading();
        // Approving updates the detail in place: once the server answers, its texts show Approved
        // instead of Pending.
        idleUntil(() -> texts(detail.mLayoutCard).contains("Approved"));

        // and in the student's cards
        PreviousWarningCardFragment student = showFragment(PreviousWarningCardFragment.class, PreviousWarningCardFragment.TAG, cardsOf("TormeNix.intent.extra.STUDENT_ID", "2", "Student"));
        awaitLoading();
        assertEquals(Arrays.asList("Priya Das (8 B)", "Red: Late to class", today + ", by Anita Rao", "Approved"), texts(student.mLayoutCards));
    }

    @Test
    public void adminsCardToATeacherShowsInTheTeachersCards() throws Exception {
        signIn("admin", "admin123");
        CreateCardsActivity screen = Robolectric.buildActivity(CreateCardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCardsActivity.class)
                        .putExtra("TormeNix.intent.extra.CALL_FROM", "Teacher")
                        .putExtra("TormeNix.intent.extra.card_type", "A")
                        .putExtra("TormeNix.intent.extra.TEACHER_ID", "2")).setup().get();
        // The admin issues with both spinners left at their default first entries, which gives the
        // colour and reason asserted below.
        idleUntil(() -> ((Spinner) screen.findViewById(R.id.spinColor)).getAdapter() != null && ((Spinner) screen.findViewById(R.id.spinReason)).getAdapter() != null);
        screen.findViewById(R.id.btnIssue).performClick();
        idleUntil(screen::isFinishing);
        String today = DateUtils.convertDate("yyyy-MM-dd", server.table("WCards").get(4).getAsJsonObject().get("Date").getAsString(), "MMM dd, yyyy");

        Bundle args = cardsOf("TormeNix.intent.extra.TEACHER_ID", "2", "Teacher");
        // cardsOf sets type W, so the type is overwritten with A to list the teacher's A cards.
        args.putString("TormeNix.intent.extra.card_type", "A");
        PreviousWarningCardFragment cards = showFragment(PreviousWarningCardFragment.class, PreviousWarningCardFragment.TAG, args);
        awaitLoading();
        // An admin-issued card to a teacher shows no class in brackets and "by School" as its
        // issuer, and is Approved with no pending stage.
        assertEquals(Arrays.asList("Vikram Shah", "Yellow: Helped a classmate", today + ", by School", "Approved"), texts(cards.mLayoutCards));

        WarningCardDetailActivity detail = Robolectric.buildActivity(WarningCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarningCardDetailActivity.class)
                        .putExtra("TormeNix.intent.extra.card_type", "A").putExtra("TormeNix.intent.extra.ID", 5)).setup().get();
        awaitLoading();
        assertTrue(texts(detail.mLayoutCard).contains("Yellow: Helped a classmate"));
    }
}
