/*
 * Shows a class's planner entries as plain text rows in a ListView. Each row is built from a date,
 * a subject and a description. The entries are fetched again on every onResume, so anything added
 * in the form shows up after returning. The add menu item opens the form in FragmentHolderActivity
 * with the subject from the intent. If the intent has no subject, the teacher first picks one from
 * getTeacherClassSubjects.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

import base.ui.activity.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A class's planner (CLASS_ID, CLASS_NAME, TEACHER_CLASS_ID, SUBJECT): its entries, each a date,
 * subject and text (GetDairyEnteries), and "add", which opens the planner form.
 */
public class DiaryActivity extends BaseActivity {

    /**
     * The adapter's backing list; it is changed in place and then notifyDataSetChanged is called,
     * so the adapter never needs replacing.
     */
    private final ArrayList<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Planner - " + getIntent().getStringExtra("TormeNix.intent.extra.CLASS_NAME"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        ListView list = findViewById(R.id.listDiary);
        list.setEmptyView(findViewById(R.id.txtEmpty));
        list.setAdapter(adapter);
    }

    /**
     * Reloads on each resume, including the first, so there is no separate load in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadEntries();
    }

    private void loadEntries() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("ClassId", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        // This request handles its own callbacks instead of using ApiCall; Retrofit delivers them
        // on the main thread, so the list can be touched directly.
        ApiClient.getInstance(this).getApiService().getDairyEnteries(AppUtils.getAuthToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response counts as success only when the HTTP call succeeded, it has a body,
                // and Status equals "Success" (case ignored); anything else goes to the toast
                // below.
                if (response.isSuccessful() && response.body() != null
                        && response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    // Clearing first keeps repeated resumes from duplicating entries.
                    entries.clear();
                    for (JsonElement element : response.body().getAsJsonArray("DairyEnteries")) {
                        JsonObject entry = element.getAsJsonObject();
                        // A row reads "Date  Subject" (two spaces), with the description on the
                        // next line.
                        entries.add(entry.get("Date").getAsString() + "  " + entry.get("Subject").getAsString()
                                + "\n" + entry.get("Description").getAsString());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Shows the server's Message when there is a body, and otherwise the HTTP
                    // status message.
                    Toast.makeText(DiaryActivity.this, response.body() != null
                            ? response.body().get("Message").getAsString() : response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A request that fails without any response shows the not-responding text.
                Toast.makeText(DiaryActivity.this, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ID 1 is the one onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 1, R.string.add).setIcon(R.drawable.plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The check uses hasExtra, so a subject passed as 0 still opens the form directly
            // instead of the picker.
            if (getIntent().hasExtra("TormeNix.intent.extra.SUBJECT")) {
                openForm(getIntent().getIntExtra("TormeNix.intent.extra.SUBJECT", 0));
            } else {
                pickSubject();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openForm(int subjectId) {
        // All of the incoming extras, such as the class IDs and name, are copied to the form;
        // SUBJECT is then set to the chosen subject, and frag_tag is set to "CreateDiaryFragment".
        startActivity(new Intent(this, FragmentHolderActivity.class).putExtras(getIntent())
                .putExtra("TormeNix.intent.extra.SUBJECT", subjectId)
                .putExtra("TormeNix.intent.extra.frag_tag", "CreateDiaryFragment"));
    }

    /** The class list sends no subject: the teacher picks one of the subjects she teaches the class. */
    private void pickSubject() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("ClassId", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0));
        // The signed-in user's ID is sent as the teacher, so only subjects tied to that teacher
        // and class come back.
        body.addProperty("TeacherId", PrefUtils.getUserId(this));
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getTeacherClassSubjects(AppUtils.getAuthToken(this), body), answer -> {
            JsonArray subjects = answer.getAsJsonArray("Subjects");
            // The names are kept in the same order as subjects, so the index the dialog returns
            // maps straight back to the right SubjectId.
            String[] names = new String[subjects.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = subjects.get(i).getAsJsonObject().get("SubjectName").getAsString();
            }
            new AlertDialog.Builder(this).setTitle("Subject").setItems(names,
                    (dialog, which) -> openForm(subjects.get(which).getAsJsonObject().get("SubjectId").getAsInt())).show();
        });
    }
}
