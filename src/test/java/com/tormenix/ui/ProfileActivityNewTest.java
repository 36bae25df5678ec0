/*
 * Drives the student profile screen end to end. An admin signs in, and the screen is built from an
 * intent that carries student, class and Student extras. The test first checks the rendered texts,
 * then the contact-number update. A blank number must show a toast and leave the result cancelled.
 * A real number must set RESULT_OK, and a second screen built from the same intent must read the
 * new number back.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.SchoolAppTest;
import com.tormenix.model.Student;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityNewTest extends SchoolAppTest {

    @Test
    public void showsTheStudentsProfileAndChangesTheContactNumber() throws Exception {
        HomeActivity home = signIn("admin", "admin123");
        // as the student list opens it
        Intent intent = new Intent(home, ProfileActivityNew.class)
                .putExtra("TormeNix.intent.extra.STUDENT_ID", 1)
                .putExtra("TormeNix.intent.extra.CLASS_ID", 1)
                .putExtra("TormeNix.intent.extra.diary_item", new Student(1, "Arjun Kumar"));
        ProfileActivityNew screen = Robolectric.buildActivity(ProfileActivityNew.class, intent).setup().get();
        awaitLoading();
        // subList(1, 5) skips the first text and keeps four entries, from the name to the button
        // label. The second of these is one multi-line view that joins class, roll number,
        // admission code and parent.
        assertEquals(Arrays.asList("Arjun Kumar", "Class 5 A, roll no. 1\nAdmission code A001\nParent Rajesh Kumar",
                "9800000001", "Update contact number"), texts(screen.mTxtName.getRootView().findViewById(android.R.id.content)).subList(1, 5));

        // A lone space must be refused like an empty field, as the toast and the cancelled result
        // below require.
        screen.mEdtContactNo.setText(" ");
        screen.mBtnUpdate.performClick();
        assertEquals("Please enter contact number.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        screen.mEdtContactNo.setText("9811122233");
        screen.mBtnUpdate.performClick();
        awaitLoading();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A fresh activity from the same intent loads again, so its field shows what the server
        // kept, not the first screen's edited text.
        ProfileActivityNew again = Robolectric.buildActivity(ProfileActivityNew.class, intent).setup().get();
        awaitLoading();
        assertEquals("9811122233", again.mEdtContactNo.getText().toString());
    }
}
