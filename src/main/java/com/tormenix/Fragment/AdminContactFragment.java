/*
 * Lists notes in a RecyclerView through TextRowAdapter, with this fragment supplying each row's
 * title and detail text from the note JSON. When the stored user type is 2, the notes come from
 * getMyNotes1 and an action button opens a dialog that sends a new note through createParentNote;
 * otherwise they come from getAllParentNotes. A successful send reloads the list, and tapping a
 * row starts AdminNoteDetailActivity with that note's NoteId.
 */
package com.tormenix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TextRowAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.ui.AdminNoteDetailActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * The notes between parents and the school (tag "AdminNoteFragment"): a parent's own notes, with
 * one written to the school here, or every parent's note for the school's staff. A tap opens the
 * note with its conversation.
 */
public class AdminContactFragment extends Fragment implements TextRowAdapter.RowTexts<JsonObject> {

    RecyclerView mRecyclerView;
    View mLayoutNoRecord;
    Button mBtnAction;
    TextRowAdapter<JsonObject> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_list, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLayoutNoRecord = view.findViewById(R.id.relative_no_record);
        mBtnAction = view.findViewById(R.id.btnAction);
        // The row callback receives the tapped note's JsonObject; its NoteId is read as a string
        // and passed as the ID extra to the detail screen.
        adapter = new TextRowAdapter<>(this, (row, note) -> startActivity(new Intent(requireContext(), AdminNoteDetailActivity.class)
                .putExtra("TormeNix.intent.extra.ID", note.get("NoteId").getAsString())));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // The button is shown and wired only for user type 2; for any other type it keeps the
        // visibility set in the layout.
        if (isParent()) {
            mBtnAction.setText("Write a note");
            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setOnClickListener(v -> writeNote());
        }
        // Loading runs on every view creation, so coming back to this fragment after its view was
        // destroyed fetches the notes again.
        loadNotes();
        return view;
    }

    /**
     * The user type is read from preferences on each call, so the button setup and the endpoint
     * choice in loadNotes both follow the stored value at that moment.
     */
    private boolean isParent() {
        return PrefUtils.getUserType(requireContext()) == 2;
    }

    @Override
    public String title(JsonObject note) {
        // The title joins two fields with a spaced dash: StudentName "A" and CreatedOn "B" give "A
        // - B".
        return note.get("StudentName").getAsString() + " - " + note.get("CreatedOn").getAsString();
    }

    @Override
    public String detail(JsonObject note) {
        return note.get("Note").getAsString();
    }

    private void loadNotes() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(requireContext()));
        body.addProperty("StudentId", PrefUtils.getStudentId(requireContext()));
        // Both endpoints take the same body of DbCon and StudentId; only the called method depends
        // on the user type.
        ApiCall.send(requireContext(), isParent()
                ? ApiClient.getInstance(requireContext()).getApiService().getMyNotes1(AppUtils.getAuthToken(requireContext()), body)
                : ApiClient.getInstance(requireContext()).getApiService().getAllParentNotes(AppUtils.getAuthToken(requireContext()), body), answer -> {
            // The answer's Notes array replaces all rows, and the no-record view is shown only
            // when that leaves zero items.
            adapter.setItems(TextRowAdapter.rowsOf(answer, "Notes"));
            mLayoutNoRecord.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    private void writeNote() {
        // The EditText is built in code and set as the dialog's whole view, so the Send handler
        // reads its text directly.
        EditText edtNote = new EditText(requireContext());
        edtNote.setHint("Note to the school");
        new AlertDialog.Builder(requireContext())
                .setTitle("Write a note")
                .setView(edtNote)
                .setPositiveButton("Send", (dialog, which) -> {
                    String note = edtNote.getText().toString().trim();
                    // Blank or whitespace-only input gets a toast and no request, and the standard
                    // AlertDialog still dismisses after the positive button.
                    if (TextUtils.isEmpty(note)) {
                        Toast.makeText(requireContext(), "Please write the note.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JsonObject body = new JsonObject();
                    body.addProperty("DbCon", PrefUtils.getDbCon(requireContext()));
                    body.addProperty("StudentId", PrefUtils.getStudentId(requireContext()));
                    body.addProperty("ParentId", PrefUtils.getParentId(requireContext()));
                    body.addProperty("Note", note);
                    // On success the whole list is fetched again instead of adding the note
                    // locally, so the new note shows as the server returns it.
                    ApiCall.send(requireContext(), ApiClient.getInstance(requireContext()).getApiService()
                            .createParentNote(AppUtils.getAuthToken(requireContext()), body), answer -> loadNotes());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
