/*
 * Fetches the students of a class with their card counts for the given card type and lists them,
 * each row able to be ticked or opened. Ticks pass through the adapter's listener into
 * selectedStudents, which the New Card button sends to the card form; opening a row shows that
 * student's earlier cards. When the card form finishes with RESULT_OK, loadStudents runs again,
 * refreshing the counts and emptying the selection.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.activity.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.NewWarningCardFragment;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.R;
import com.tormenix.adapter.StudentWarningListAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.model.StudentWarning;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

/**
 * The students of a class (CLASS_ID; without one, of the TEACHER_ID's classes) with how many
 * warning or appreciation cards (card_type) each holds per colour. A student's row opens the
 * student's cards; the ticked students get a new card.
 */
public class StudentWarningCardListActivity extends BaseActivity {

    /**
     * Tags the card form's launch so onActivityResult reloads only for its result.
     */
    private static final int REQUEST_NEW_CARD = 1;

    RecyclerView mRecyclerStudents;

    private StudentWarningListAdapter adapter;
    /**
     * Ticked student ids as text, in tick order; the checkbox handler keeps each id in it at most
     * once.
     */
    private final ArrayList<String> selectedStudents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_warning_card_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerStudents = findViewById(R.id.recyclerStudents);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("A".equals(getCardType()) ? "Appreciation Cards" : "Warning Cards");
        }
        // One listener serves both the checkbox and the rest of the row; the touched view's id
        // tells which was used.
        adapter = new StudentWarningListAdapter(true, (view, student) -> {
            if (view.getId() == R.id.checkStudent) {
                // Removing first and adding back only when checked keeps the list free of
                // duplicates whether the box was ticked or cleared.
                selectedStudents.remove(String.valueOf(student.getStudentId()));
                if (((CheckBox) view).isChecked()) {
                    selectedStudents.add(String.valueOf(student.getStudentId()));
                }
                return;
            }
            // Any other tap on the row opens the student's earlier cards of the same type.
            startActivity(new Intent(this, FragmentHolderActivity.class)
                    .putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG)
                    .putExtra("TormeNix.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()))
                    .putExtra("TormeNix.intent.extra.CALL_FROM", "Dashboard")
                    .putExtra("TormeNix.intent.extra.card_type", getCardType()));
        });
        mRecyclerStudents.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerStudents.setAdapter(adapter);
        findViewById(R.id.btnNewCard).setOnClickListener(view -> {
            if (selectedStudents.isEmpty()) {
                Toast.makeText(this, getString(R.string.select_students), Toast.LENGTH_SHORT).show();
                return;
            }
            // Hands the form a copy, so later ticks on this screen do not change what it received.
            startActivityForResult(new Intent(this, FragmentHolderActivity.class)
                    .putExtra("TormeNix.intent.extra.frag_tag", NewWarningCardFragment.TAG)
                    .putExtra("TormeNix.intent.extra.card_type", getCardType())
                    .putStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST", new ArrayList<>(selectedStudents)), REQUEST_NEW_CARD);
        });
        loadStudents();
    }

    /**
     * Read from the intent on each call; when absent it is null, and the title then reads "Warning
     * Cards" since only "A" picks appreciation.
     */
    private String getCardType() {
        return getIntent().getStringExtra("TormeNix.intent.extra.card_type");
    }

    private void loadStudents() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Both ids default to 0 when their extra is missing.
        json.addProperty("ClassId", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        json.addProperty("TeacherId", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_ID", 0));
        json.addProperty("CardType", getCardType());
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getStudentsOfClassWithWCard(AppUtils.getAuthToken(this), json), answer -> {
            ArrayList<StudentWarning> students = new ArrayList<>();
            for (JsonElement student : answer.getAsJsonArray("Students")) {
                students.add(new Gson().fromJson(student, StudentWarning.class));
            }
            // The selection is emptied together with the rows, so after a reload a new card goes
            // only to students ticked again.
            selectedStudents.clear();
            adapter.clearItems();
            adapter.addItems(students);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_CARD && resultCode == RESULT_OK) {
            loadStudents();
        }
    }
}
