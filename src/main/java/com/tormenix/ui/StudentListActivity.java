/*
 * Loads one of five recipient lists from the school API, shows it as a multiple-choice list and
 * hands back the ids the user ticked. onCreate reads the mode from the intent, wires the Done
 * button and then starts loadList. loadList picks the endpoint and JSON keys for the mode, and its
 * callback fills the shared ids list and the adapter in the same order. The Done handler reads the
 * list's checked positions against ids, so the two must stay aligned position for position.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TextRowAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.api.SchoolApiService;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.ui.activity.BaseActivity;

import retrofit2.Call;

/**
 * Picks the recipients of a notice: the classes, boarders, drivers, teachers or the students of
 * the teacher's class, as extra_activity_from says. Ids picked before come in STUDENT_LIST as one
 * comma string ("4,9,"); Done returns the picked ids under the same key as an ArrayList<String>.
 */
public class StudentListActivity extends BaseActivity {

    ListView mListView;
    Button mBtnDone;

    /**
     * Row ids in list order: ids.get(i) belongs to row i of the ListView. Only loadList's callback
     * fills it, so until the answer arrives it is empty and Done returns an empty list.
     */
    private final List<String> ids = new ArrayList<>();
    private String from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = findViewById(R.id.listView);
        mBtnDone = findViewById(R.id.btnDone);
        from = getIntent().getStringExtra("extra_activity_from");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // The mode word becomes the title's plural, e.g. "Driver" gives "Select drivers"; a
            // missing mode gives "Select students".
            getSupportActionBar().setTitle("Select " + (from == null ? "student" : from.toLowerCase()) + "s");
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mBtnDone.setOnClickListener(view -> {
            ArrayList<String> picked = new ArrayList<>();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            // Walks ids rather than the checked array, since getCheckedItemPositions holds only
            // positions whose state was set; get(i) is false for the rest.
            for (int i = 0; i < ids.size(); i++) {
                if (checked.get(i)) {
                    picked.add(ids.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST", picked));
            finish();
        });
        loadList();
    }

    private void loadList() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        SchoolApiService service = ApiClient.getInstance(this).getApiService();
        String listKey;
        String idKey;
        Call<JsonObject> call;
        // Calling equalsIgnoreCase on the constant keeps a null mode from throwing; null matches
        // none of the words and falls to the final branch.
        if ("class".equalsIgnoreCase(from)) {
            call = service.getAllClasses(AppUtils.getAuthToken(this), body);
            listKey = "Classes";
            idKey = "ClassId";
        } else if ("Boarder".equalsIgnoreCase(from)) {
            call = service.getBoarderStudents(AppUtils.getAuthToken(this), body);
            listKey = "Students";
            idKey = "StudentId";
        } else if ("driver".equalsIgnoreCase(from)) {
            call = service.getAllDrivers(AppUtils.getAuthToken(this), body);
            listKey = "Drivers";
            idKey = "DriverId";
        } else if ("teacher".equalsIgnoreCase(from)) {
            call = service.getAllTeachers(AppUtils.getAuthToken(this), body);
            listKey = "Teachers";
            idKey = "TeacherId";
        } else {
            // Only the students-of-class request carries TeacherClassId; it is 0 when the extra is
            // absent.
            body.addProperty("TeacherClassId", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", 0));
            call = service.studentsOfClass1(AppUtils.getAuthToken(this), body);
            listKey = "Students";
            idKey = "StudentId";
        }
        String given = getIntent().getStringExtra("TormeNix.intent.extra.STUDENT_LIST");
        // String.split drops trailing empty strings, so "4,9," gives ["4", "9"]; an absent or
        // empty extra gives no preselected ids. Ids are compared as exact text.
        List<String> picked = TextUtils.isEmpty(given) ? new ArrayList<>() : Arrays.asList(given.split(","));
        ApiCall.send(this, call, answer -> {
            List<String> names = new ArrayList<>();
            // Cleared before refilling so ids never holds rows from an earlier answer.
            ids.clear();
            for (JsonObject row : TextRowAdapter.rowsOf(answer, listKey)) {
                ids.add(row.get(idKey).getAsString());
                // Rows with a Section read ClassName-Section, e.g. "5" and "A" give "5-A"; all
                // other rows show Name.
                names.add(row.has("Section") ? row.get("ClassName").getAsString() + "-" + row.get("Section").getAsString()
                        : row.get("Name").getAsString());
            }
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            // Checks are set after setAdapter so they apply to the new rows; each row whose id
            // came in STUDENT_LIST starts ticked.
            for (int i = 0; i < ids.size(); i++) {
                mListView.setItemChecked(i, picked.contains(ids.get(i)));
            }
        });
    }
}
