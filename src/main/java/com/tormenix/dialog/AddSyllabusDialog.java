/*
 * Shows a topic and sub-topic form for one syllabus entry of a class subject and posts it to
 * addEditSyllabus with the stored DbCon and auth token. The mode follows isEdit and the record:
 * editing loads both fields from the record. A new entry whose record already has a SyllabusId
 * becomes a sub-topic with its topic locked. The request is run here, with no network check or
 * loading dialog, and failures show the server's Message or a not-responding toast.
 */
package com.tormenix.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DiaryRecord;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form that saves a syllabus entry of a class subject through AddEditSyllabus: a new topic
 * (an empty record), a new sub-topic under the record's topic, or, when editing, the record
 * itself. After the server has saved it the listener gets RESULT_OK.
 */
public class AddSyllabusDialog extends DialogFragment {

    private final Context context;
    private final boolean isEdit;
    private final int classId;
    private final int subjectId;
    /**
     * Must not be null: its topic is read in every mode, and an empty record marks a new topic.
     */
    private final DiaryRecord record;
    private final ResultListener listener;

    public AddSyllabusDialog(Context context, boolean isEdit, int classId, int subjectId, DiaryRecord record,
                             ResultListener listener) {
        this.context = context;
        this.isEdit = isEdit;
        this.classId = classId;
        this.subjectId = subjectId;
        this.record = record;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_syllabus, container, false);
        EditText edtTopic = view.findViewById(R.id.edtTopic);
        EditText edtSubTopic = view.findViewById(R.id.edtSubTopic);
        // There are three cases: isEdit true is an edit; false with a SyllabusId is a new
        // sub-topic; false with a null SyllabusId is a new topic.
        boolean subTopic = !isEdit && record.getSyllabusId() != null;
        getDialog().setTitle(isEdit ? "Edit Syllabus" : subTopic ? "Add Sub-topic" : "Add Topic");
        // setText with a null topic shows an empty field, which is how an empty record starts.
        edtTopic.setText(record.getTopic());
        // a new sub-topic keeps the topic it is added to
        edtTopic.setEnabled(!subTopic);
        // A new entry starts with an empty sub-topic even when the record has one.
        if (isEdit) edtSubTopic.setText(record.getSubTopic());
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Only the topic is required; an empty sub-topic is sent as an empty string.
            if (edtTopic.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Enter the topic.", Toast.LENGTH_SHORT).show();
            } else {
                save(edtTopic.getText().toString().trim(), edtSubTopic.getText().toString().trim());
            }
        });
        return view;
    }

    private void save(String topic, String subTopic) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("ClassId", classId);
        jsonObject.addProperty("SubjectId", subjectId);
        // Every new entry, topic or sub-topic, sends "0"; a new sub-topic reaches the server only
        // with its topic's text, not that topic's id.
        jsonObject.addProperty("SyllabusId", isEdit ? record.getSyllabusId() : "0");
        jsonObject.addProperty("Topic", topic);
        jsonObject.addProperty("SubTopic", subTopic);

        ApiClient.getInstance(context).getApiService().addEditSyllabus(AppUtils.getAuthToken(context), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Syllabus saved successfully.", Toast.LENGTH_SHORT).show();
                        // Closes before notifying, so the listener runs once the form has been
                        // dismissed.
                        dismiss();
                        listener.onResult(Activity.RESULT_OK);
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when the request itself fails, for example with no network, since nothing
                // is checked before sending.
                Toast.makeText(context, context.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface ResultListener {
        void onResult(int resultCode);
    }
}
