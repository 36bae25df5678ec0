/*
 * Fetches one person's warning or appreciation cards, picking the endpoint from the arguments, and
 * inflates one item_card row per entry of the answer's Cards array. The static bindCard fills a
 * row and wires its Approve, Reject and Delete buttons. This fragment passes loadCards as
 * bindCard's change callback, so any successful row action fetches and redraws the whole list.
 */
package com.tormenix.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * The warning or appreciation cards (card_type) of a student (STUDENT_ID), else those a teacher
 * issued (TEACHER_ID, CALL_FROM "Dashboard"), else those a teacher was given (TEACHER_ID).
 */
public class PreviousWarningCardFragment extends Fragment {

    public static String TAG = "PreviousWarningCard";

    /**
     * Holds the card rows; it is emptied and refilled on each successful load.
     */
    public LinearLayout mLayoutCards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_previous_warning_card, container, false);
        mLayoutCards = view.findViewById(R.id.layoutCards);
        loadCards();
        return view;
    }

    private void loadCards() {
        Bundle args = getArguments();
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        // Without a card_type argument the warning type "W" is requested.
        json.addProperty("CardType", args.getString("TormeNix.intent.extra.card_type", "W"));
        ApiCall.OnSuccess show = answer -> {
            // Clearing first makes a reload after a row action replace the rows instead of
            // appending to them.
            mLayoutCards.removeAllViews();
            for (JsonElement card : answer.getAsJsonArray("Cards")) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.item_card, mLayoutCards, false);
                bindCard(getContext(), row, card.getAsJsonObject(), this::loadCards);
                mLayoutCards.addView(row);
            }
            // With an empty Cards array the loop adds nothing, and a single "no record" line is
            // shown instead.
            if (answer.getAsJsonArray("Cards").size() == 0) {
                TextView empty = new TextView(getContext());
                empty.setText(R.string.no_record);
                mLayoutCards.addView(empty);
            }
        };
        String studentId = args.getString("TormeNix.intent.extra.STUDENT_ID");
        // A non-empty student id takes precedence, and TEACHER_ID is then not read.
        if (!TextUtils.isEmpty(studentId)) {
            json.addProperty("StudentId", Integer.parseInt(studentId));
            ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().listWCardsForStudent(AppUtils.getAuthToken(getContext()), json), show);
            return;
        }
        // Without a student id, TEACHER_ID must be present and numeric, or parseInt throws.
        json.addProperty("TeacherId", Integer.parseInt(args.getString("TormeNix.intent.extra.TEACHER_ID")));
        if ("Dashboard".equals(args.getString("TormeNix.intent.extra.CALL_FROM"))) {
            ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().listAllWCardsIssuedByTeacher(AppUtils.getAuthToken(getContext()), json), show);
        } else {
            ApiCall.send(getContext(), ApiClient.getInstance(getContext()).getApiService().listWCardsForTeacher(AppUtils.getAuthToken(getContext()), json), show);
        }
    }

    /**
     * Shows a card in a row of item_card: to whom, its colour and reason, the day and issuer, its
     * status. The school's admin gets Approve and Reject while it is pending, the teacher who issued
     * it Delete; afterwards onChange runs.
     */
    public static void bindCard(Context context, View row, JsonObject card, Runnable onChange) {
        ((TextView) row.findViewById(R.id.txtName)).setText(card.get("Name").getAsString()
                + (card.has("ClassName") ? " (" + card.get("ClassName").getAsString() + ")" : ""));
        TextView txtCard = row.findViewById(R.id.txtCard);
        // The label reads "ColorName: Reason", for example "Red: Late".
        txtCard.setText(card.get("ColorName").getAsString() + ": " + card.get("Reason").getAsString());
        GradientDrawable swatch = new GradientDrawable();
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for an unknown format, so ColorCode must be in one of these forms.
        swatch.setColor(Color.parseColor(card.get("ColorCode").getAsString()));
        // A 40 by 40 pixel size gives the swatch intrinsic bounds, which
        // setCompoundDrawablesWithIntrinsicBounds uses to draw it left of the text.
        swatch.setSize(40, 40);
        txtCard.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
        ((TextView) row.findViewById(R.id.txtIssued)).setText(card.get("Date").getAsString() + ", by " + card.get("IssuedByName").getAsString());
        ((TextView) row.findViewById(R.id.txtStatus)).setText(card.get("Status").getAsString());

        // Approve and Reject show only for user type 1 and only while Status is exactly "Pending";
        // a card with status "Approved" hides both.
        boolean decide = PrefUtils.getUserType(context) == 1 && card.get("Status").getAsString().equals("Pending");
        // The issuer check compares strings, so an IssuedBy of 12 in the JSON reads as "12" and
        // matches a stored teacher id "12".
        boolean delete = PrefUtils.getUserType(context) == 3 && card.get("IssuedBy").getAsString().equals(PrefUtils.getTeacherId(context));
        // Every button's visibility is set on each bind, VISIBLE or GONE, so a reused row keeps no
        // buttons from an earlier card.
        row.findViewById(R.id.btnApprove).setVisibility(decide ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.btnReject).setVisibility(decide ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.btnDelete).setVisibility(delete ? View.VISIBLE : View.GONE);

        // One body is built per bind and shared by all three buttons: CardId is copied from the
        // card, and TeacherId is the stored teacher id, which must be numeric when the row is
        // bound.
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(context));
        json.add("CardId", card.get("CardId"));
        json.addProperty("TeacherId", Integer.parseInt(PrefUtils.getTeacherId(context)));
        // onChange runs only from the success callback given to ApiCall.send.
        row.findViewById(R.id.btnApprove).setOnClickListener(view -> ApiCall.send(context,
                ApiClient.getInstance(context).getApiService().approveWarningCard(AppUtils.getAuthToken(context), json), answer -> onChange.run()));
        row.findViewById(R.id.btnReject).setOnClickListener(view -> ApiCall.send(context,
                ApiClient.getInstance(context).getApiService().rejectWarningCard(AppUtils.getAuthToken(context), json), answer -> onChange.run()));
        row.findViewById(R.id.btnDelete).setOnClickListener(view -> ApiCall.send(context,
                ApiClient.getInstance(context).getApiService().deleteWCardByTeacher(AppUtils.getAuthToken(context), json), answer -> onChange.run()));
    }
}
