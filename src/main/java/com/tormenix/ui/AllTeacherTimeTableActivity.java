package com.tormenix.ui;

import android.os.Bundle;

import com.tormenix.Fragment.AllTeacherTimeTableFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

/**
 * A class's weekly timetable (CLASS_ID, CLASS_NAME), hosting AllTeacherTimeTableFragment. The
 * class picked in the fragment is kept in selectedClassId.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    public static int selectedClassId;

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
        getSupportActionBar().setTitle(AppUtils.formatTitle(getIntent().getStringExtra("TormeNix.intent.extra.CLASS_NAME")));
        selectedClassId = getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0);
        if (savedInstanceState == null) {
            AllTeacherTimeTableFragment fragment = new AllTeacherTimeTableFragment();
            Bundle args = new Bundle();
            args.putInt("TormeNix.intent.extra.CLASS_ID", selectedClassId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG).commit();
        }
    }
}
