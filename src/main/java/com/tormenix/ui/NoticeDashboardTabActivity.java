/*
 * Builds a two-tab approvals screen with the layout's pager hidden. Each tab selection swaps a new
 * ApprovedWorkFragment into the pagerNew container, with an APPROVAL_STATUS argument of false for
 * the first tab and true for the second. The listener is attached only after both tabs are added,
 * so the first content comes from the explicit call at the end of onCreate.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.ApprovedWorkFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

/**
 * The approvals dashboard: a tab of the works and notices waiting for approval and one of those
 * approved.
 */
public class NoticeDashboardTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Approvals"));
        // The pager stays hidden; the lists are placed in the pagerNew container instead.
        findViewById(R.id.pager).setVisibility(View.GONE);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("Approved"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is "Approved", so only that tab passes true; position 0 ("Pending")
                // passes false.
                showTab(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting the first tab during setup happens before the listener exists, so this call
        // fills the container with the Pending list.
        showTab(false);
    }

    private void showTab(boolean approved) {
        // A fresh fragment is made on every switch, and replace removes the one shown before, so
        // the container holds one list at a time.
        Fragment fragment = new ApprovedWorkFragment();
        Bundle args = new Bundle();
        args.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", approved);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.pagerNew, fragment).commit();
    }
}
