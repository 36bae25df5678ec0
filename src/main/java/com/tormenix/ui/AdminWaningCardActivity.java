package com.tormenix.ui;

/**
 * A card waiting for the admin's approval, opened from its push notification ("WCardApproval"),
 * which sends the card's ID as a String.
 */
public class AdminWaningCardActivity extends WarningCardDetailActivity {

    @Override
    protected int getCardId() {
        return Integer.parseInt(getIntent().getStringExtra("TormeNix.intent.extra.ID"));
    }
}
