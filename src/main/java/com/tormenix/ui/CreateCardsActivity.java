/*
 * Hosts NewWarningCardFragment under a title that depends on the kind of card, and passes it all
 * of this screen's extras.
 */
package com.tormenix.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import base.ui.activity.BaseActivity;

import com.tormenix.Fragment.NewWarningCardFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

/**
 * Issues a card to a teacher from the teacher's profile: hosts NewWarningCardFragment with this
 * screen's extras (CALL_FROM "Teacher", card_type, TEACHER_ID).
 */
public class CreateCardsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Only the card_type "A" gives "Appreciation Card"; any other value, including a
            // missing one, gives "Warning Card".
            getSupportActionBar().setTitle("A".equals(getIntent().getStringExtra("TormeNix.intent.extra.card_type")) ? "Appreciation Card" : "Warning Card");
        }
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, so no second copy is stacked.
        if (savedInstanceState == null) {
            Fragment fragment = new NewWarningCardFragment();
            // All the intent's extras become the fragment's arguments unchanged.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG).commit();
        }
    }
}
