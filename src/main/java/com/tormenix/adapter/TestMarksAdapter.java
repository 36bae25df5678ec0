/*
 * Holds a list of student JSON objects and a parallel list of mark strings at the same indices,
 * filled by setItems and edited through each row's text field. The screen reads the typed marks
 * back with getMarks for each position. A holder records which row it is bound to, and its text
 * watcher writes only to that slot.
 */
package com.tormenix.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;

import java.util.ArrayList;

/**
 * One row per student of a test: roll number and name, and the marks typed in (blank: absent).
 */
public class TestMarksAdapter extends RecyclerView.Adapter<TestMarksAdapter.ViewHolder> {

    private final ArrayList<JsonObject> students = new ArrayList<>();
    /**
     * One entry per student at the same index; an empty string means blank.
     */
    private final ArrayList<String> marks = new ArrayList<>();

    /**
     * The students, with the marks they already have (ObtainedMarks, -1 for absent) if any.
     */
    public void setItems(JsonArray items) {
        students.clear();
        marks.clear();
        for (JsonElement item : items) {
            JsonObject student = item.getAsJsonObject();
            students.add(student);
            // A missing or negative ObtainedMarks gives a blank field: 12.5 becomes "12.5", while
            // -1 becomes "".
            marks.add(student.has("ObtainedMarks") && student.get("ObtainedMarks").getAsDouble() >= 0
                    ? student.get("ObtainedMarks").getAsString() : "");
        }
        notifyDataSetChanged();
    }

    public JsonObject getItem(int position) {
        return students.get(position);
    }

    /**
     * Returns what was loaded or typed, trimmed; "" for a blank field.
     */
    public String getMarks(int position) {
        return marks.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_marks, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject student = students.get(position);
        // The setText below fires the text watcher; with position -1 the watcher skips it,
        // otherwise this row's mark would be written into the slot of the row the holder showed
        // before.
        holder.position = -1;
        holder.mTxtName.setText(student.get("RollNo").getAsString() + ". " + student.get("Name").getAsString());
        holder.mEdtMarks.setText(marks.get(position));
        // Set only after setText, so later typing goes to this row's slot.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Not static, so the watcher can write into the adapter's marks list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtName;
        final EditText mEdtMarks;
        /**
         * -1 while unbound or being rebound; the watcher ignores edits then.
         */
        int position = -1;

        ViewHolder(View view) {
            super(view);
            mTxtName = view.findViewById(R.id.txtStudentName);
            mEdtMarks = view.findViewById(R.id.edtMarks);
            // Added once per holder in the constructor, not per bind, so each field has a single
            // watcher however often it is rebound.
            mEdtMarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (position >= 0) {
                        // Stored trimmed, so a field of only spaces counts as blank.
                        marks.set(position, s.toString().trim());
                    }
                }
            });
        }
    }
}
