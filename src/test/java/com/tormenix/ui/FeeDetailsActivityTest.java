/*
 * Checks the fee screens for one admission code. FeeDetailsActivity lists every fee item as two
 * text lines, and its filter narrows the list to the unpaid item. AdminEasyFeeDetailsActivity
 * lists instalments through its own filter. An empty code brings the server's error toast, with an
 * empty list and no empty-state layout. feesOf builds the same admission-code extra for either
 * screen.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.tormenix.SchoolAppTest;
import com.tormenix.db.PreferenceStore;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeeDetailsActivityTest extends SchoolAppTest {

    private static Intent feesOf(HomeActivity home, Class<?> screen, String admissionCode) {
        return new Intent(home, screen).putExtra("TormeNix.intent.extra.Student Admission Code", admissionCode);
    }

    @Test
    public void showsAStudentsFeesAllPaidOrDue() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        assertFalse(new PreferenceStore().getBoolean(home, "IsEasyFee")); // the school's flag from the sign-in
        FeeDetailsActivity screen = Robolectric.buildActivity(FeeDetailsActivity.class, feesOf(home, FeeDetailsActivity.class, "A001")).setup().get();
        awaitLoading();
        assertEquals(Arrays.asList("Tuition, term 1 - Rs 12000", "Due Apr 10 2026, paid on Apr 05 2026",
                "Tuition, term 2 - Rs 12000", "Due Oct 10 2026, not paid"), texts(screen.mRecyclerView));

        // Filter position 2 keeps only the unpaid term. Each selection is followed by a wait
        // because the list loads again.
        screen.mSpnFilter.setSelection(2);
        awaitLoading();
        assertEquals(Arrays.asList("Tuition, term 2 - Rs 12000", "Due Oct 10 2026, not paid"), texts(screen.mRecyclerView));

        AdminEasyFeeDetailsActivity easy = Robolectric.buildActivity(AdminEasyFeeDetailsActivity.class,
                feesOf(home, AdminEasyFeeDetailsActivity.class, "A001")).setup().get();
        awaitLoading();
        // Position 1 here leaves only the paid instalment.
        easy.mSpnFilter.setSelection(1);
        awaitLoading();
        assertEquals(Arrays.asList("Instalment, April - Rs 2000", "Due Apr 10 2026, paid on Apr 09 2026"), texts(easy.mRecyclerView));
    }

    @Test
    public void anUnknownAdmissionCodeShowsTheServersMessage() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        FeeDetailsActivity screen = Robolectric.buildActivity(FeeDetailsActivity.class, feesOf(home, FeeDetailsActivity.class, "")).setup().get();
        awaitLoading();
        assertEquals("Unknown admission code.", ShadowToast.getTextOfLatestToast());
        // An error leaves the adapter empty and the no-record layout GONE, so the toast alone
        // reports the problem.
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.mLayoutNoRecord.getVisibility());
    }
}
