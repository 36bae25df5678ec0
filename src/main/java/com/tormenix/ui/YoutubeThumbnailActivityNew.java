/*
 * Shows a subject's videos in two tabs that share one frame. Each tab selection builds a new
 * StandardVideoFragment and replaces whatever fragment the frame held. That fragment gets the
 * SUBID and CLASS_ID extras this screen was started with. It also gets a flag telling which tab
 * asked, position 1 being the school tab.
 */
package com.tormenix.ui;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.StandardVideoFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

/**
 * The videos of one class subject, in two tabs: the standard videos and the school's own ones,
 * each listed by a StandardVideoFragment.
 */
public class YoutubeThumbnailActivityNew extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_thumbnail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle(getIntent().getStringExtra("TormeNix.intent.extra.SUBJECT")));
        }
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("STANDARD"));
        // Tab order matters: showVideos treats position 1 as the school tab.
        tabLayout.addTab(tabLayout.newTab().setText("SCHOOL"));
        // The listener is added after the tabs, so selecting the first tab while adding it does
        // not reach showVideos.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showVideos(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab already shown keeps its fragment instead of rebuilding it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Shows the standard list directly, because the listener missed the first tab's selection.
        showVideos(false);
    }

    /**
     * Shows the subject's standard videos, or the school's videos, with the ids this screen got.
     */
    private void showVideos(boolean isSchoolVideo) {
        Bundle args = new Bundle();
        // Both ids are read as Strings; an extra put under another type reads as null here.
        args.putString("TormeNix.intent.extra.SUBID", getIntent().getStringExtra("TormeNix.intent.extra.SUBID"));
        args.putString("TormeNix.intent.extra.CLASS_ID", getIntent().getStringExtra("TormeNix.intent.extra.CLASS_ID"));
        args.putBoolean("TormeNix.intent.extra.IS_SCHOOL_VIDEO", isSchoolVideo);
        StandardVideoFragment fragment = new StandardVideoFragment();
        fragment.setArguments(args);
        // replace removes the previous tab's fragment from the frame before the new one is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameVideos, fragment).commit();
    }
}
