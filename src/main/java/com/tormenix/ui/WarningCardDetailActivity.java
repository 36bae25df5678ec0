/*
 * Shows one card fetched from the server by the int ID extra. The card's layout stays hidden until
 * getStudentWCardDetail answers. PreviousWarningCardFragment.bindCard then fills it from the
 * answer's Card object. bindCard also gets loadCard as a callback, so whatever it triggers can
 * fetch and bind this same card again.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonObject;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * One card (ID) that a notification tells of, with what the user may do with it.
 */
public class WarningCardDetailActivity extends BaseActivity {

    View mLayoutCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutCard = findViewById(R.id.layoutCard);
        // INVISIBLE keeps the layout's space while hiding the unfilled card until the first answer
        // arrives.
        mLayoutCard.setVisibility(View.INVISIBLE);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Card type "A" gives the appreciation title; any other type, or none, gives the
            // warning title.
            getSupportActionBar().setTitle("A".equals(getIntent().getStringExtra("TormeNix.intent.extra.card_type")) ? "Appreciation Card" : "Warning Card");
        }
        loadCard();
    }

    /** The notification's card; the notification list sends it as an int. */
    protected int getCardId() {
        // A missing extra gives 0, and that 0 is still sent as CardId.
        return getIntent().getIntExtra("TormeNix.intent.extra.ID", 0);
    }

    private void loadCard() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("CardId", getCardId());
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getStudentWCardDetail(AppUtils.getAuthToken(this), json), answer -> {
            PreviousWarningCardFragment.bindCard(this, mLayoutCard, answer.getAsJsonObject("Card"), this::loadCard);
            mLayoutCard.setVisibility(View.VISIBLE);
        });
    }
}
