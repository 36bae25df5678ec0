/*
 * Loads the colours and reasons offered for the card type into two spinners and keeps each server
 * object in a list that lines up with its spinner's rows. On Issue it builds one request from the
 * picked colour's ColorId and the picked reason's Reason and posts it to the teacher or the
 * student endpoint. The DbCon and CardType body from request() is the base of all three calls. A
 * successful issue sets RESULT_OK and finishes the host activity.
 */
package com.tormenix.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Issues a warning ("W") or appreciation ("A") card (card_type) of a chosen colour and reason: to
 * a teacher (CALL_FROM "Teacher", TEACHER_ID), else to each student of the STUDENT_LIST.
 */
public class NewWarningCardFragment extends Fragment {

    public static String TAG = "NewWarningCard";

    Spinner mSpnColor;
    Spinner mSpnReason;

    /**
     * Server objects for the colour spinner, in the same order as its labels, so the spinner's
     * selected position is an index into this list; empty until the colour answer has been filled
     * in.
     */
    private final List<JsonObject> colors = new ArrayList<>();
    private final List<JsonObject> reasons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_warning_card, container, false);
        mSpnColor = view.findViewById(R.id.spinColor);
        mSpnReason = view.findViewById(R.id.spinReason);
        view.findViewById(R.id.btnIssue).setOnClickListener(v -> issueCard());

        // The same body, holding only DbCon and CardType, goes to both list calls.
        JsonObject json = request();
        ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().listWCardColor(AppUtils.getAuthToken(getContext()), json),
                answer -> fill(mSpnColor, colors, answer.getAsJsonArray("WCardColors"), "Name"));
        ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().listWCardReasons(AppUtils.getAuthToken(getContext()), json),
                answer -> fill(mSpnReason, reasons, answer.getAsJsonArray("Reasons"), "Reason"));
        return view;
    }

    /**
     * Returns a new object on each call, so issueCard can add its fields without changing the body
     * already sent for the lists.
     */
    private JsonObject request() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        json.addProperty("CardType", getArguments().getString("TormeNix.intent.extra.card_type"));
        return json;
    }

    /**
     * Appends each element to items and its label field's string to labels in one loop, which
     * keeps both lists index-aligned: for [{ColorId 4, Name "Red"}, {ColorId 7, Name "Green"}]
     * with label "Name" the rows are Red and Green, and picking row 1 reads ColorId 7 from items.
     * Each element must carry the label field, since get returns null for a missing member.
     */
    private void fill(Spinner spinner, List<JsonObject> items, JsonArray answer, String label) {
        List<String> labels = new ArrayList<>();
        for (JsonElement element : answer) {
            items.add(element.getAsJsonObject());
            labels.add(element.getAsJsonObject().get(label).getAsString());
        }
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels));
    }

    private void issueCard() {
        // An empty list means its answer has not been filled in or held no entries; with an empty
        // adapter the spinner's selected position is -1, and get(-1) below would throw.
        if (colors.isEmpty() || reasons.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject json = request();
        // json.add copies the JsonElement as received, so ColorId and Reason keep the JSON type
        // the server sent.
        json.add("ColorId", colors.get(mSpnColor.getSelectedItemPosition()).get("ColorId"));
        json.add("Reason", reasons.get(mSpnReason.getSelectedItemPosition()).get("Reason"));
        ApiCall.OnSuccess issued = answer -> {
            Toast.makeText(getContext(), getString(R.string.card_issued), Toast.LENGTH_SHORT).show();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        };
        if ("Teacher".equals(getArguments().getString("TormeNix.intent.extra.CALL_FROM"))) {
            // the own profile sends an empty teacher id
            String teacherId = getArguments().getString("TormeNix.intent.extra.TEACHER_ID");
            // A missing or empty TEACHER_ID falls back to the logged-in teacher's stored id, and
            // whichever is used must parse as an int, or parseInt throws NumberFormatException.
            json.addProperty("TeacherId", Integer.parseInt(TextUtils.isEmpty(teacherId) ? PrefUtils.getTeacherId(getContext()) : teacherId));
            ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().issueWarningCardTeacher(AppUtils.getAuthToken(getContext()), json), issued);
        } else {
            JsonArray studentIds = new JsonArray();
            // Each id string is parsed to an int, so ["12", "15"] becomes StudentIds [12, 15]; the
            // logged-in teacher is sent as IssuedBy.
            for (String studentId : getArguments().getStringArrayList("TormeNix.intent.extra.STUDENT_LIST")) {
                studentIds.add(Integer.parseInt(studentId));
            }
            json.add("StudentIds", studentIds);
            json.addProperty("IssuedBy", Integer.parseInt(PrefUtils.getTeacherId(getContext())));
            ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().issueWarningCard(AppUtils.getAuthToken(getContext()), json), issued);
        }
    }
}
