/*
 * Covers the teacher profile screen for three cases. An admin reaches it from a class timetable
 * and changes the mobile number; an admin issues a warning card and resets a password; a teacher
 * uploads and removes her own photo. Screen values are checked against the test server's tables,
 * whose rows are read as JsonObjects. Those row objects show updates made after they were fetched,
 * so one handle can be asserted before and after a change.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;
import com.tormenix.utils.PrefUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherProfileActivityTest extends SchoolAppTest {

    @Test
    public void theClassTimetableOpensATeachersProfileWhoseMobileTheAdminChanges() throws Exception {
        signIn("admin", "admin123");
        AllTeacherTimeTableActivity timetable = Robolectric.buildActivity(AllTeacherTimeTableActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A")).setup().get();
        RecyclerView week = timetable.findViewById(R.id.recyclerTime);
        // Waits for the adapter, because the week's days arrive asynchronously.
        idleUntil(() -> week.getAdapter() != null);
        tapDay(week, "Mon"); // a day with periods
        RecyclerView periods = timetable.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> periods.getAdapter() != null && periods.getAdapter().getItemCount() > 0);
        // Measuring and laying out at a fixed size makes the RecyclerView create its child views.
        // Without it, getChildAt(0) would have no row to return.
        periods.measure(0, 0);
        periods.layout(0, 0, 1080, 1920);
        View first = periods.getChildAt(0);
        String teacher = ((TextView) first.findViewById(R.id.txtTeacher)).getText().toString();
        // The tap starts the profile; its intent is checked by class name and then used to build
        // the screen.
        first.performClick();
        Intent profileIntent = shadowOf(timetable).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        TeacherProfileActivity profile = Robolectric.buildActivity(TeacherProfileActivity.class, profileIntent).setup().get();
        idleUntil(() -> teacher.equals(((TextView) profile.findViewById(R.id.txtName)).getText().toString()));
        // If several teachers share the name, the last matching row is kept.
        JsonObject row = null;
        for (JsonElement t : server.table("Teachers")) {
            if (t.getAsJsonObject().get("Name").getAsString().equals(teacher)) {
                row = t.getAsJsonObject();
            }
        }
        long presents = 0;
        for (JsonElement day : server.table("TeacherAttendance")) {
            // Counts the attendance rows for this teacher marked present. For example, three rows
            // for the teacher with two present gives "2". Ids are compared as JsonElements, so the
            // number type must match in both tables.
            presents += day.getAsJsonObject().get("TeacherId").equals(row.get("TeacherId")) && day.getAsJsonObject().get("IsPresent").getAsBoolean() ? 1 : 0;
        }
        assertEquals(String.valueOf(presents), ((TextView) profile.findViewById(R.id.txtPresentCount)).getText().toString());
        // The phone row is found by position, as the third child, so reordering that layout breaks
        // the test.
        View phoneRow = ((android.view.ViewGroup) profile.findViewById(R.id.mLayoutStudentDate)).getChildAt(2);
        phoneRow.findViewById(R.id.imgEdit).performClick();
        // Idling lets the edit dialog show before ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(input.getWindow().getDecorView()).setText("9899999999");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> texts(profile.findViewById(R.id.mLayoutStudentDate)).contains("9899999999"));
        // The row handle read earlier now holds the new number, so the change reached the server's
        // table.
        assertEquals("9899999999", row.get("MobileNo").getAsString());
        // a tap on the number calls the new one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phoneRow.findViewById(R.id.txtReligion).performClick();
        assertEquals("tel:9899999999", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAdminsCardShowsInATeachersCountsAndHerPasswordResetsToHerMobile() throws Exception {
        signIn("admin", "admin123");
        // as the class timetable opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherProfileActivity.class).putExtra("TormeNix.intent.extra.TEACHER_ID", "1");
        TeacherProfileActivity profile = Robolectric.buildActivity(TeacherProfileActivity.class, intent).setup().get();
        idleUntil(() -> "Anita Rao".equals(profile.txtName.getText().toString()));
        assertEquals("1", profile.warningCardCount.getText().toString()); // the seeded card
        shadowOf(profile).clickMenuItem(2);
        pickItem(0); // Warning Card
        CreateCardsActivity form = Robolectric.buildActivity(CreateCardsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Spinner colors = form.findViewById(R.id.spinColor);
        Spinner reasons = form.findViewById(R.id.spinReason);
        // Waits until both spinners are filled, so the issue button uses their first entries.
        idleUntil(() -> colors.getAdapter() != null && reasons.getAdapter() != null);
        form.findViewById(R.id.btnIssue).performClick();
        // The form finishing marks the end of the issue request.
        idleUntil(form::isFinishing);

        // A fresh profile from the same intent reads the count from the server again.
        TeacherProfileActivity again = Robolectric.buildActivity(TeacherProfileActivity.class, intent).setup().get();
        idleUntil(() -> "2".equals(again.warningCardCount.getText().toString())); // visible and empty until the profile answers
        assertEquals(View.VISIBLE, again.warningCardCount.getVisibility());

        shadowOf(again).clickMenuItem(1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Password reset successfully.".equals(ShadowToast.getTextOfLatestToast()));
        signOut();
        // After the reset, signing in with her mobile number as the password works.
        assertEquals(3, PrefUtils.getUserType(signIn("anita", "9810000001")));
    }

    @Test
    public void aTeacherUploadsAndRemovesHerPhoto() throws Exception {
        TeacherProfileActivity profile = open(signIn("anita", "teacher123"), "My Profile", TeacherProfileActivity.class);
        idleUntil(() -> "Anita Rao".equals(profile.txtName.getText().toString()));
        assertEquals(R.drawable.person_image_empty, shadowOf(profile.imgUser.getDrawable()).getCreatedFromResId());
        File image = File.createTempFile("photo", ".png");
        // A 4 by 4 PNG in a temp file stands as the picked image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        profile.findViewById(R.id.imageTeacher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutUpdate).performClick();
        // Feeds back the file's Uri as the result of the picker that the update option started.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idleUntil(() -> "Image uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.imgUser.getDrawable() instanceof BitmapDrawable);
        // The first Teachers row is taken to be this teacher.
        JsonObject anita = server.table("Teachers").get(0).getAsJsonObject();
        // The stored picture is fetched over HTTP under Pics/TBS/ by the name in the Pic column,
        // and must not be empty.
        try (InputStream in = new URL(server.baseUrl() + "Pics/TBS/" + anita.get("Pic").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        profile.findViewById(R.id.imageTeacher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutRemove).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Profile photo removed".equals(ShadowToast.getTextOfLatestToast()));
        // Removal clears Pic to an empty string in the same row object.
        assertEquals("", anita.get("Pic").getAsString());
        assertEquals(R.drawable.person_image_empty, shadowOf(profile.imgUser.getDrawable()).getCreatedFromResId());
    }
}
