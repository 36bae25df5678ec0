/*
 * Shows a title and URL form, filled from the given link when editing, and sends it through
 * ApiCall to addStudyLinks together with the stored DbCon and auth token. Empty fields stop the
 * save with a toast before any request is made. On success it shows a toast, closes, and only then
 * tells the listener RESULT_OK; errors are shown by ApiCall and leave the form open.
 */
package com.tormenix.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.model.StudyLink;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * Form for a study link of a class subject: a new one, or the given one to edit. After a
 * successful save it reports RESULT_OK and closes.
 */
public class AddStudyLinkDialog extends DialogFragment {

    private final Activity activity;
    private final boolean isEdit;
    private final int classId;
    private final int subjectId;
    /**
     * Read in both modes: its Id goes into every save, so a StudyLink is needed even when adding.
     */
    private final StudyLink link;
    private final OnDialogResultListener listener;
    private EditText mEdtTitle;
    private EditText mEdtUrl;

    public AddStudyLinkDialog(Activity activity, boolean isEdit, int classId, int subjectId, StudyLink link, OnDialogResultListener listener) {
        this.activity = activity;
        this.isEdit = isEdit;
        this.classId = classId;
        this.subjectId = subjectId;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_study_link, container, false);
        // getDialog() is set by the time onCreateView runs for a shown DialogFragment, so the
        // title can be set here.
        getDialog().setTitle(isEdit ? "Edit Study Link" : "Add Study Link");
        mEdtTitle = view.findViewById(R.id.edtTitle);
        mEdtUrl = view.findViewById(R.id.edtUrl);
        if (isEdit) {
            mEdtTitle.setText(link.getTitle());
            mEdtUrl.setText(link.getUrl());
        }
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnSave).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        // Trimming first means a field of spaces counts as empty, and the values sent carry no
        // outer whitespace.
        String title = mEdtTitle.getText().toString().trim();
        String url = mEdtUrl.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "Please enter the title and the link.", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(activity));
        // Add and edit use the same call; the server receives the link's Id and no separate flag
        // for the mode.
        params.addProperty("Id", link.getId());
        params.addProperty("ClassId", classId);
        params.addProperty("SubjectId", subjectId);
        params.addProperty("Title", title);
        params.addProperty("Url", url);
        ApiCall.send(activity, ApiClient.getInstance(activity).getApiService().addStudyLinks(AppUtils.getAuthToken(activity), params), answer -> {
            Toast.makeText(activity, isEdit ? "Study link updated successfully." : "Study link added successfully.", Toast.LENGTH_SHORT).show();
            dismiss();
            // Runs after dismiss(), on the main thread, where ApiClient posts its callbacks.
            listener.onDialogResult(Activity.RESULT_OK);
        });
    }

    public interface OnDialogResultListener {
        void onDialogResult(int resultCode);
    }
}
