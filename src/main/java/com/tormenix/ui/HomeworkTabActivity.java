/*
 * Shows a homework screen whose content depends on the stored user type: type 1 gets only the
 * previous-work list with the tab strip hidden, and any other type gets CREATE and PREVIOUS tabs.
 * onCreate builds an argument bundle from the intent extras, creates the first fragment and calls
 * replaceFragment to place it in the pagerNew container. Each later tab selection goes through
 * showFragmentForTab, which builds a fresh bundle and replaces the fragment again. The ViewPager
 * stays hidden. fragmentArgs is shared by every path that builds a fragment, so each path fills it
 * before replaceFragment runs.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.NewHomeworkFragment;
import com.tormenix.Fragment.PreviousHomeworkFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;
import base.ui.fragment.BackHandlingFragment;
import base.ui.activity.BaseActivity;

public class HomeworkTabActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    /**
     * onResume replaces this adapter only when it is already non-null.
     */
    HomeworkPagerAdapter pagerAdapter;
    /**
     * Copied from the TEACHER_ID extra in onCreate. It stays null when that extra is absent, and
     * that null is then put into the type-1 fragment arguments.
     */
    private String teacherId;
    /**
     * Shared argument bundle. replaceFragment passes this field to the fragment's setArguments again, so it
     * must hold the bundle built for that same fragment when replaceFragment runs.
     */
    Bundle fragmentArgs = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Builds a new argument bundle and fragment for the tab at position and shows them through
     * replaceFragment. For user type 1 the position is ignored, and the previous-work fragment
     * gets the class id, teacher id, class name and is_admin true. For other users, 0 gives the
     * create fragment with the class id and the DATE flag, 1 gives the previous-work fragment with
     * the class id only, and any other position returns without changing the screen.
     */
    private void showFragmentForTab(int position) {
        // A new bundle rather than the old one, so keys from the previous tab, such as DATE after
        // leaving tab 0, do not carry over into the next fragment's arguments.
        fragmentArgs = new Bundle();
        Fragment fragment;

        // user type 1 only sees the previous work list
        if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
            fragment = new PreviousHomeworkFragment();
            // A missing class id extra becomes -1.
            fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
            fragmentArgs.putString("TormeNix.intent.extra.TEACHER_ID", teacherId);
            fragmentArgs.putString("TormeNix.intent.extra.CLASS_NAME", this.getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
            fragmentArgs.putBoolean("TormeNix.intent.extra.is_admin", true);
            fragment.setArguments(fragmentArgs);

        } else {
            switch (position) {
                case 0: {
                    fragment = new NewHomeworkFragment();
                    fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                    // DATE defaults to true when the intent does not carry it.
                    fragmentArgs.putBoolean("TormeNix.intent.extra.DATE", this.getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", true));
                    fragment.setArguments(fragmentArgs);
                    break;
                }
                case 1: {
                    fragment = new PreviousHomeworkFragment();
                    fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                    fragment.setArguments(fragmentArgs);
                    break;
                }
                default:
                    return;
            }
        }
        replaceFragment(fragment);

    }

    /**
     * Swaps fragment into the pagerNew container with an open transition. The arguments are set
     * again from fragmentArgs, replacing whatever the caller set, and this happens before commit
     * schedules the attach.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Offers the back press to each attached BackHandlingFragment in the fragment manager's order
     * and stops at the first one that returns true. The activity's default back handling runs only
     * when none of them consumes it.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BackHandlingFragment) {
                handled = ((BackHandlingFragment) f).onBackPressed();

                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }


        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID");
        }

        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
            // The title shows the class name when that extra exists, for example "Work - 5A";
            // otherwise it uses the formatted "Work" title.
            getSupportActionBar().setTitle("Work - " + this.getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Work"));
        }

        // Type 1 gets a single blank tab with a transparent indicator and the strip hidden, so no
        // switching is possible. Other types get CREATE at position 0 and PREVIOUS at 1, matching
        // the cases in showFragmentForTab.
        if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.addTab(tabLayout.newTab().setText("CREATE"));
            tabLayout.addTab(tabLayout.newTab().setText("PREVIOUS"));
        }

        Fragment fragment;

        // Makes the same choice showFragmentForTab makes for position 0, except that arguments are
        // attached here only when the intent has extras. replaceFragment still assigns
        // fragmentArgs, which is empty in that case.
        if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
            fragmentArgs = new Bundle();
            fragment = new PreviousHomeworkFragment();
            if (this.getIntent().getExtras() != null) {
                fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("TormeNix.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("TormeNix.intent.extra.CLASS_NAME", this.getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("TormeNix.intent.extra.is_admin", true);
                fragment.setArguments(fragmentArgs);
            }
        } else {
            fragmentArgs = new Bundle();
            fragment = new NewHomeworkFragment();
            if (this.getIntent().getExtras() != null) {
                fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("TormeNix.intent.extra.DATE", this.getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", true));
                fragment.setArguments(fragmentArgs);
            }
        }
        replaceFragment(fragment);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // fragments are swapped into the container instead of using the view pager
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Registered after the tabs are added and the first fragment is shown. Adding the first
        // tab selects it, so this order keeps that selection from calling showFragmentForTab.
        // Reselecting a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragmentForTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * The toolbar up arrow goes through onBackPressed, so a fragment can consume it before the
     * activity closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the pager adapter only when one already exists and ViewDetailsActivity.dataChanged
     * is set. It then moves to page 1 (PREVIOUS) and clears the flag, so the rebuild happens once
     * per change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            if (ViewDetailsActivity.dataChanged) {
                pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.dataChanged = false;
            }
        }
    }

    /**
     * Pager adapter that builds, by position, the same fragments as showFragmentForTab. The page
     * count is fixed at construction from the tab count.
     */
    public class HomeworkPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public HomeworkPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * Writes into the shared fragmentArgs without creating a new bundle. Every fragment built
         * here therefore receives the same Bundle object, and keys put by earlier calls remain in
         * it.
         */
        @Override
        public Fragment getItem(int position) {
            if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
                PreviousHomeworkFragment tab3 = new PreviousHomeworkFragment();
                fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", HomeworkTabActivity.this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("TormeNix.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("TormeNix.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("TormeNix.intent.extra.is_admin", true);
                tab3.setArguments(fragmentArgs);
                return tab3;
            } else {
                switch (position) {
                    case 0: {
                        NewHomeworkFragment tab1 = new NewHomeworkFragment();
                        fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", HomeworkTabActivity.this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("TormeNix.intent.extra.DATE", HomeworkTabActivity.this.getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", true));
                        tab1.setArguments(fragmentArgs);
                        return tab1;
                    }
                    case 1: {
                        PreviousHomeworkFragment tab2 = new PreviousHomeworkFragment();
                        fragmentArgs.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", HomeworkTabActivity.this.getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                        tab2.setArguments(fragmentArgs);
                        return tab2;
                    }
                    default:
                        // Positions other than 0 and 1 return null. getCount comes from tabCount,
                        // which is 2 for users who are not type 1.
                        return null;
                }
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

    }
}
