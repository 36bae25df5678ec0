/*
 * Opens the terms and tests screen from settings as a teacher. It checks that each term heading is
 * followed by its tests in order, such as Term 1 with Unit Test 1 and Half Yearly.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;

import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import java.util.Arrays;

import org.junit.Test;

public class TermsTestActivityTest extends SchoolAppTest {

    @Test
    public void listsEachTermWithItsTests() throws Exception {
        SettingsActivity settings = open(signIn("anita", "teacher123"), "Settings", SettingsActivity.class);
        TermsTestActivity screen = openFrom(settings, R.id.txtTermsTest, TermsTestActivity.class);
        awaitLoading();
        assertEquals(Arrays.asList("Term 1", "Unit Test 1", "Half Yearly", "Term 2", "Unit Test 2", "Annual"), texts(screen.mLayoutTerms));
    }
}
