/*
 * Collects a planner entry's date, topics and description, then sends them through
 * createDairyEntry. The date starts at today and is changed with a DatePickerDialog; topics come
 * back from SelectTopicListActivity as a serializable list that replaces selectedTopics and is
 * shown as comma-separated titles. Saving needs at least one topic, joins their syllabus ids into
 * one string, and on success sets RESULT_OK on the host activity and finishes it.
 */
package com.tormenix.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DiaryRecord;
import com.tormenix.ui.SelectTopicListActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Writes a planner entry for the class subject of the planner that opened it (CLASS_ID,
 * TEACHER_CLASS_ID, SUBJECT, CLASS_NAME): a date, the syllabus topics covered (picked in
 * SelectTopicListActivity) and a description. Saving closes the host with RESULT_OK.
 */
public class CreateDiaryFragment extends Fragment {

    /**
     * Request code that matches the topic picker's result in onActivityResult.
     */
    private static final int REQUEST_TOPICS = 301;

    TextView mTxtDate;
    Button mBtnTopics;
    TextView mTxtTopics;
    EditText mEdtDescription;
    Button mBtnSave;

    /**
     * Holds the chosen date; it starts at the current moment and the picker changes only its year,
     * month and day.
     */
    private final Calendar entryDate = Calendar.getInstance();
    /**
     * Starts empty; it is passed to the picker under diary_item each time the picker opens, and
     * save reads it.
     */
    private ArrayList<DiaryRecord> selectedTopics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_diary, container, false);
        mTxtDate = view.findViewById(R.id.txtDate);
        mBtnTopics = view.findViewById(R.id.btnTopics);
        mTxtTopics = view.findViewById(R.id.txtTopics);
        mEdtDescription = view.findViewById(R.id.edtDescription);
        mBtnSave = view.findViewById(R.id.btnSave);
        showDate();
        // The dialog opens on the stored date, and the picked year, month and day overwrite it
        // before the label is redrawn.
        mTxtDate.setOnClickListener(v -> new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            entryDate.set(year, month, day);
            showDate();
        }, entryDate.get(Calendar.YEAR), entryDate.get(Calendar.MONTH), entryDate.get(Calendar.DAY_OF_MONTH)).show());
        // The picker gets the class id, the SUBJECT value read as an int, the class name, a DATE
        // flag of false and the current topic selection.
        mBtnTopics.setOnClickListener(v -> startActivityForResult(new Intent(requireContext(), SelectTopicListActivity.class)
                .putExtra("TormeNix.intent.extra.CLASS_ID", requireArguments().getInt("TormeNix.intent.extra.CLASS_ID"))
                .putExtra("TormeNix.intent.extra.SUBJECT", requireArguments().getInt("TormeNix.intent.extra.SUBJECT"))
                .putExtra("TormeNix.intent.extra.CLASS_NAME", requireArguments().getString("TormeNix.intent.extra.CLASS_NAME"))
                .putExtra("TormeNix.intent.extra.DATE", false)
                .putExtra("TormeNix.intent.extra.diary_item", selectedTopics), REQUEST_TOPICS));
        mBtnSave.setOnClickListener(v -> save());
        return view;
    }

    private void showDate() {
        mTxtDate.setText("Date: " + DateUtils.formatDate("MMM dd, yyyy", entryDate.getTimeInMillis()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TOPICS && resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces the earlier selection as a whole; the cast takes it as an
            // ArrayList of DiaryRecord, hence the suppressed unchecked warning.
            selectedTopics = (ArrayList<DiaryRecord>) data.getSerializableExtra("TormeNix.intent.extra.diary_item");
            StringBuilder titles = new StringBuilder();
            for (DiaryRecord topic : selectedTopics) {
                // Titles are joined with ", ", so topics titled A and B show as "A, B".
                titles.append(titles.length() > 0 ? ", " : "").append(topic.getTitle());
            }
            mTxtTopics.setText(titles);
        }
    }

    private void save() {
        // Without topics no request is sent; an empty description is still accepted.
        if (selectedTopics.isEmpty()) {
            Toast.makeText(requireContext(), "Please pick the topics covered.", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder syllabusIds = new StringBuilder();
        for (DiaryRecord topic : selectedTopics) {
            // Syllabus ids are joined with bare commas, so ids 4 and 9 are sent as "4,9".
            syllabusIds.append(syllabusIds.length() > 0 ? "," : "").append(topic.getSyllabusId());
        }
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(requireContext()));
        body.addProperty("ClassId", requireArguments().getInt("TormeNix.intent.extra.CLASS_ID"));
        body.addProperty("TeacherClassId", requireArguments().getInt("TormeNix.intent.extra.TEACHER_CLASS_ID"));
        body.addProperty("SubjectId", requireArguments().getInt("TormeNix.intent.extra.SUBJECT"));
        body.addProperty("TeacherId", PrefUtils.getTeacherId(requireContext()));
        // The date is sent as the same "MMM dd, yyyy" text the label shows, not as a timestamp.
        body.addProperty("EntryDate", DateUtils.formatDate("MMM dd, yyyy", entryDate.getTimeInMillis()));
        body.addProperty("SyllabusIds", syllabusIds.toString());
        body.addProperty("Description", mEdtDescription.getText().toString().trim());
        ApiCall.send(requireContext(), ApiClient.getInstance(requireContext()).getApiService()
                .createDairyEntry(AppUtils.getAuthToken(requireContext()), body), answer -> {
            Toast.makeText(requireContext(), "Planner entry saved.", Toast.LENGTH_SHORT).show();
            // RESULT_OK is set before finish, so the screen that started the host receives it as
            // the result.
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        });
    }
}
