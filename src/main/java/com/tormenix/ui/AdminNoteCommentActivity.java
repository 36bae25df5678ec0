/*
 * Lists one student's notes through TextListActivity. It supplies the request, the answer's list
 * key and the text of each row, and opens AdminNoteDetailActivity for a tapped note. For a user of
 * type 2 it shows a button that opens a dialog, sends the typed note for this student with the
 * stored parent id, and then reloads the list.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.api.ApiCall;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;


import retrofit2.Call;

/**
 * The notes between a student's parents and the school, for the STUDENT_ID (a String) the
 * notifications send; a parent writes a new one here. A tap opens the note with its conversation.
 */
public class AdminNoteCommentActivity extends TextListActivity {

    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("TormeNix.intent.extra.STUDENT_ID");
        getSupportActionBar().setTitle("Notes");
        // The write button is set up only for user type 2; otherwise it keeps the visibility it
        // already has.
        if (PrefUtils.getUserType(this) == 2) {
            mBtnAction.setText("Write a note");
            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setOnClickListener(view -> writeNote());
        }
        loadList();
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        // The student id from the extra is added to the body the list screen passes in.
        body.addProperty("StudentId", studentId);
        return ApiClient.getInstance(this).getApiService().getMyNotes1(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected String listKey() {
        return "Notes";
    }

    @Override
    public String title(JsonObject row) {
        // Each row reads as the student's name and the creation time joined by " - ".
        return text(row, "StudentName") + " - " + text(row, "CreatedOn");
    }

    @Override
    public String detail(JsonObject row) {
        return text(row, "Note");
    }

    @Override
    protected void onRowClick(View view, JsonObject row) {
        // The row's NoteId is passed to the detail screen as its ID extra.
        startActivity(new Intent(this, AdminNoteDetailActivity.class)
                .putExtra("TormeNix.intent.extra.ID", text(row, "NoteId")));
    }

    private void writeNote() {
        EditText edtNote = new EditText(this);
        edtNote.setHint("Note to the school");
        // Send passes the trimmed text to sendNote; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Write a note")
                .setView(edtNote)
                .setPositiveButton("Send", (dialog, which) -> sendNote(edtNote.getText().toString().trim()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void sendNote(String note) {
        // An empty or blank note is refused before any request is made.
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this, "Please write the note.", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("StudentId", studentId);
        body.addProperty("ParentId", PrefUtils.getParentId(this));
        body.addProperty("Note", note);
        // Once the note is sent, the list reloads so the new note appears.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().createParentNote(AppUtils.getAuthToken(this), body), answer -> {
            loadList();
        });
    }
}
