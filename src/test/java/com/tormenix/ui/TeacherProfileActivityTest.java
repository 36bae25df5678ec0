package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.SchoolAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TeacherProfileActivityTest extends SchoolAppTest {

    @Test
    public void theClassTimetableOpensATeachersProfileWhoseMobileTheAdminChanges() throws Exception {
        signIn("admin", "admin123");
        AllTeacherTimeTableActivity timetable = Robolectric.buildActivity(AllTeacherTimeTableActivity.class, new Intent()
                .putExtra("TormeNix.intent.extra.CLASS_ID", 1).putExtra("TormeNix.intent.extra.CLASS_NAME", "5-A")).setup().get();
        RecyclerView periods = timetable.findViewById(R.id.recyclerPreviousWork);
        idleUntil(() -> periods.getAdapter() != null && periods.getAdapter().getItemCount() > 0);
        periods.measure(0, 0);
        periods.layout(0, 0, 1080, 1920);
        View first = periods.getChildAt(0);
        String teacher = ((TextView) first.findViewById(R.id.txtTeacher)).getText().toString();
        first.performClick();
        Intent profileIntent = shadowOf(timetable).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        TeacherProfileActivity profile = Robolectric.buildActivity(TeacherProfileActivity.class, profileIntent).setup().get();
        idleUntil(() -> teacher.equals(((TextView) profile.findViewById(R.id.txtName)).getText().toString()));
        JsonObject row = null;
        for (JsonElement t : server.table("Teachers")) {
            if (t.getAsJsonObject().get("Name").getAsString().equals(teacher)) {
                row = t.getAsJsonObject();
            }
        }
        long presents = 0;
        for (JsonElement day : server.table("TeacherAttendance")) {
            presents += day.getAsJsonObject().get("TeacherId").equals(row.get("TeacherId")) && day.getAsJsonObject().get("IsPresent").getAsBoolean() ? 1 : 0;
        }
        assertEquals(String.valueOf(presents), ((TextView) profile.findViewById(R.id.txtPresentCount)).getText().toString());
        JsonObject shown = row;
        View phoneRow = ((android.view.ViewGroup) profile.findViewById(R.id.mLayoutStudentDate)).getChildAt(2);
        phoneRow.findViewById(R.id.imgEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(input.getWindow().getDecorView()).setText("9899999999");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown.has("MobileNo") && shown.get("MobileNo").getAsString().equals("9899999999"));
        assertTrue(texts(profile.findViewById(R.id.mLayoutStudentDate)).contains("9899999999"));
    }

    private static EditText findEdit(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
