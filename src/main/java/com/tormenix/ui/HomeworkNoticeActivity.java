/*
 * Hosts HomeworkNoticeFragment in the fragment-holder layout. It passes the activity's own extras
 * to the fragment as arguments and titles the toolbar Homework or Notices according to
 * extra_activity_from.
 */
package com.tormenix.ui;

import android.os.Bundle;

import com.tormenix.Fragment.HomeworkNoticeFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

/**
 * A student's works or notices: hosts HomeworkNoticeFragment with the extras it reads
 * (extra_activity_from "Homework" for works, CALL_FROM, STUDENT_ID).
 */
public class HomeworkNoticeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // Any value other than "Homework" in some letter case, including a missing extra, gives
        // the Notices title.
        boolean works = "Homework".equalsIgnoreCase(getIntent().getStringExtra("extra_activity_from"));
        getSupportActionBar().setTitle(AppUtils.formatTitle(works ? "Homework" : "Notices"));
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            HomeworkNoticeFragment fragment = new HomeworkNoticeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }
}
