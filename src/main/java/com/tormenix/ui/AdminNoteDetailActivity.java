/*
 * Shows one note and the conversation held on it. onCreate reads the note ID from the intent and
 * fetches the note with getNoteDetails, and only then loads the messages. Every request body
 * starts from noteBody, so all of them carry the same DbCon and NoteId. The activity is the
 * adapter's RowTexts, turning each message into a title and a detail line. Sending a reply and
 * deleting one's own message both end by calling loadMessages, so the list always shows the
 * server's current state rather than a local edit.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TextRowAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.api.ApiCall;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

/**
 * One parent's note (ID, a String, from the note list or its notification) and the conversation
 * about it: a reply is sent below, and a tap on one's own message offers to delete it.
 */
public class AdminNoteDetailActivity extends BaseActivity implements TextRowAdapter.RowTexts<JsonObject> {

    TextView mTxtNote;
    RecyclerView mRecyclerView;
    EditText mEdtMessage;
    Button mBtnSend;
    TextRowAdapter<JsonObject> adapter;

    /**
     * Set once in onCreate; each request reads it through noteBody.
     */
    private String noteId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_note_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTxtNote = findViewById(R.id.txtNote);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEdtMessage = findViewById(R.id.edtMessage);
        mBtnSend = findViewById(R.id.btnSend);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Note");
        }
        // This must run before the first noteBody call just below it, or the request would carry
        // no NoteId.
        noteId = getIntent().getStringExtra("TormeNix.intent.extra.ID");
        adapter = new TextRowAdapter<>(this, this::onMessageClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mBtnSend.setOnClickListener(view -> sendMessage());
        // The messages are requested inside this callback, so the conversation is fetched only
        // after the note header has arrived.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getNoteDetails(AppUtils.getAuthToken(this), noteBody()), answer -> {
            JsonObject note = answer.getAsJsonObject("Note");
            // The header reads "StudentName, CreatedOn" on the first line and the note text on the
            // second.
            mTxtNote.setText(note.get("StudentName").getAsString() + ", " + note.get("CreatedOn").getAsString()
                    + "\n" + note.get("Note").getAsString());
            loadMessages();
        });
    }

    /**
     * Builds a new object on each call, so the fields that sendMessage and the delete dialog add
     * never leak into other requests.
     */
    private JsonObject noteBody() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("NoteId", noteId);
        return body;
    }

    @Override
    public String title(JsonObject message) {
        // Each row's title is "SenderName, SentOn", and its detail is the message text.
        return message.get("SenderName").getAsString() + ", " + message.get("SentOn").getAsString();
    }

    @Override
    public String detail(JsonObject message) {
        return message.get("Message").getAsString();
    }

    private void loadMessages() {
        // Replaces the whole list with the rows of the answer's "Messages" array instead of
        // appending to it.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getConversationMessages(AppUtils.getAuthToken(this), noteBody()),
                answer -> adapter.setItems(TextRowAdapter.rowsOf(answer, "Messages")));
    }

    private void sendMessage() {
        // Trimming makes a message of only spaces count as empty, so it is rejected.
        String message = mEdtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "Please write a message.", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = noteBody();
        body.addProperty("UserId", PrefUtils.getUserId(this));
        body.addProperty("Message", message);
        // The input is cleared only in the answer callback, so the typed text stays in the box if
        // the send gets no answer.
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().insertConversationMessage(AppUtils.getAuthToken(this), body), answer -> {
            mEdtMessage.setText("");
            loadMessages();
        });
    }

    /** One's own message may be deleted. */
    private void onMessageClick(View view, JsonObject message) {
        // Both IDs are compared as strings, so a numeric UserId in the row still matches the
        // stored ID; a tap on anyone else's message does nothing.
        if (!message.get("UserId").getAsString().equals(PrefUtils.getUserId(this))) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Delete this message?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    JsonObject body = noteBody();
                    // The CommentId element is copied as it is, so the server gets back the same
                    // JSON type it sent.
                    body.add("CommentId", message.get("CommentId"));
                    body.addProperty("UserId", PrefUtils.getUserId(this));
                    ApiCall.send(this, ApiClient.getInstance(this).getApiService().deleteNoteComment(AppUtils.getAuthToken(this), body),
                            answer -> loadMessages());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
