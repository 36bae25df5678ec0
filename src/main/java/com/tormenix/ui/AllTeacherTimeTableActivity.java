package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.AllTeacherTimeTableFragment;
import com.tormenix.Fragment.StudentListFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

/**
 * A class's weekly timetable (CLASS_ID, CLASS_NAME), hosting AllTeacherTimeTableFragment, and a
 * tab with the class's students (StudentListFragment). The class picked in the timetable is kept
 * in selectedClassId, which both tabs show.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    public static int selectedClassId;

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
        getSupportActionBar().setTitle(AppUtils.formatTitle(getIntent().getStringExtra("TormeNix.intent.extra.CLASS_NAME")));
        selectedClassId = getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0);
        // fragments are swapped into the container instead of using the view pager
        findViewById(R.id.pager).setVisibility(View.GONE);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Timetable"));
        tabLayout.addTab(tabLayout.newTab().setText("Students"));
        if (savedInstanceState == null) {
            showTab(0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** The timetable (0) or the students (1) of the selected class. */
    private void showTab(int position) {
        Fragment fragment = position == 0 ? new AllTeacherTimeTableFragment() : new StudentListFragment();
        Bundle args = new Bundle();
        args.putInt("TormeNix.intent.extra.CLASS_ID", selectedClassId);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pagerNew, fragment, position == 0 ? AllTeacherTimeTableFragment.TAG : null).commit();
    }
}
