/*
 * Hosts the announcement screens by swapping fragments into one container, choosing between a
 * notice-creation fragment and a previous-notices fragment. The choice depends on the stored user
 * type and on whether the launching intent carries the teacher-dashboard key. User type 1 without
 * that key gets one hidden tab and only the previous-notices list; everyone else gets Create and
 * Previous tabs. onCreate copies intent extras into the shared extras field and commits the first
 * fragment, and later tab selections go through showTab, which rebuilds extras and calls
 * addFragment. The inner pager adapter builds the same fragments for the ViewPager, which onResume
 * reattaches when an adapter exists and ViewDetailsActivity.dataChanged is set.
 */
package com.tormenix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.ui.fragment.BackHandlingFragment;
import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.NewNoticeFragment;
import com.tormenix.Fragment.PreviousNoticeFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * Both onCreate and showTab use the same mode test (user type 1 and no teacher-dashboard extra),
 * so the tabs and the fragments they open stay consistent.
 */
public class NoticeTabActivity extends BaseActivity {

    /**
     * Visible container that addFragment replaces its content into; it is shown while the
     * ViewPager stays hidden.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Hidden in onCreate; it only gets an adapter in onResume.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;
    /**
     * Shared argument bundle: the fragment builders fill it, and addFragment attaches it to the
     * committed fragment, so it must hold the arguments of the fragment being added.
     */
    Bundle extras = new Bundle();
    /**
     * Only replaced inside onResume when it is already non-null, so the ViewPager stays without an
     * adapter while this is null.
     */
    private NoticeTabPagerAdapter pagerAdapter;
    /**
     * Empty unless the intent's extra_activity_from is AdminTeacher or AdminTeacherNotice,
     * compared case-insensitively; a non-empty value makes the previous-notices arguments carry
     * the teacher ids.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutId() {
        // Content layout for this screen; it must contain the pagerNew, tab_layout and pager views
        // that the ButterKnife binding requires.
        return R.layout.activity_tab_homework;
    }

    /**
     * Builds the fragment for a tab position and commits it through addFragment; in the single-tab
     * mode the position is ignored and the previous-notices fragment is always used.
     */
    private void showTab(int position) {

        // A fresh bundle keeps keys from the previously shown tab, such as SUBID or
        // APPROVAL_STATUS, from leaking into the new fragment's arguments.
        extras = new Bundle();
        BackHandlingFragment contentFragment;

        // User type 1 outside the teacher dashboard only sees the previous notices
        if ((PrefUtils.getUserType(NoticeTabActivity.this) == 1) && (!getIntent().getExtras().containsKey("TormeNix.intent.extra.IS_TEACHER_DASHBORAD"))) {
            contentFragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                    // The -1 default is only reached when the key exists but holds no int, because
                    // the put runs only after containsKey succeeds.
                    extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                }
                extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                    extras.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                }
                extras.putString("TormeNix.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                // The previous-notices fragment in this mode always gets is_admin set to true,
                // whatever the intent held.
                extras.putBoolean("TormeNix.intent.extra.is_admin", true);
                // activityFrom is fixed in onCreate before any tab can be selected. Both admin
                // origins add the two teacher ids, and only AdminTeacherNotice also adds the
                // boolean extra_activity_from flag.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        extras.putBoolean("extra_activity_from", true);
                    }
                    extras.putString("TormeNix.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID"));
                    extras.putString("TormeNix.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.USer_TEACHER_ID"));
                }
                // If the intent has no extras, this is skipped, and addFragment still attaches the
                // freshly created, empty bundle.
                contentFragment.setArguments(extras);
            }
        } else {
            // Position 0 is the Create tab and position 1 is the Previous tab, matching the order
            // in which onCreate adds them.
            switch (position) {
                case 0:
                    contentFragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                            extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                            extras.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                        }
                        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.SUBID")) {
                            extras.putString("TormeNix.intent.extra.SUBID", getIntent().getExtras().getString("TormeNix.intent.extra.SUBID"));
                        }
                        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_IS_OPTIONAL)) {
                            extras.putBoolean(AppUtils.EXTRA_IS_OPTIONAL, getIntent().getBooleanExtra(AppUtils.EXTRA_IS_OPTIONAL, false));
                        }
                        contentFragment.setArguments(extras);
                    }
                    break;
                case 1:
                    contentFragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                            extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                        // The Previous tab always passes APPROVAL_STATUS true, which the
                        // single-tab path never sets.
                        extras.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", true);
                        contentFragment.setArguments(extras);
                    }
                    break;
                default:
                    // A position other than 0 or 1 commits nothing and leaves the current fragment
                    // in place.
                    return;
            }
        }
        addFragment(contentFragment);
    }

    /**
     * Replaces whatever fragment is in the pagerNew container with the given one, using an open
     * transition, and commits it asynchronously.
     */
    public void addFragment(Fragment fragmentToAdd) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragmentToAdd);
        // The fragment's arguments are overwritten with the shared extras field here, so callers
        // must have filled that field rather than a separate bundle.
        fragmentToAdd.setArguments(extras);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * The up arrow also lands here through onOptionsItemSelected, so both routes give the
     * fragments the same chance to intercept back.
     */
    @Override
    public void onBackPressed() {
        // Let the first fragment that handles back consume it
        boolean result = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackHandlingFragment) {
                result = ((BackHandlingFragment) fragment).onBackPressed();
                if (result) {
                    break;
                }
            }
        }
        // Default back handling runs only when no BackHandlingFragment reported that it consumed
        // the event, including when none is attached.
        if (!result) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of tabLayout, mPager or viewPager below.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Messages");
        }
        // Replaces the title set above. With a class name, e.g. CLASS_NAME "Grade 5", the title
        // becomes "Announcements - Grade 5"; otherwise the formatted plain "Announcements" is
        // used.
        if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
        }

        // In single-tab mode one blank tab is still added, with its indicator made transparent and
        // the strip hidden, so the layout has a tab while showing none.
        if ((PrefUtils.getUserType(NoticeTabActivity.this) == 1) && (!getIntent().getExtras().containsKey("TormeNix.intent.extra.IS_TEACHER_DASHBORAD"))) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            // Tab order defines the positions that showTab and getItem map to fragments: 0 for
            // Create and 1 for Previous.
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }

        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);
        // Must run before the fragment below is built, because the previous-notices arguments read
        // activityFrom.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from") && (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher") || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice"))) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }
        BackHandlingFragment contentFragment;
        // Builds the initial fragment the same way showTab does for its position 0 or for
        // single-tab mode. This is needed because the first tab is selected while the tabs are
        // added, before the listener exists, so no tab callback fires for it.
        if ((PrefUtils.getUserType(NoticeTabActivity.this) == 1) && (!getIntent().getExtras().containsKey("TormeNix.intent.extra.IS_TEACHER_DASHBORAD"))) {
            contentFragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                    extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                }
                extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                    extras.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                }
                extras.putString("TormeNix.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                extras.putBoolean("TormeNix.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        extras.putBoolean("extra_activity_from", true);
                    }
                    extras.putString("TormeNix.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID"));
                    extras.putString("TormeNix.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.USer_TEACHER_ID"));
                }
                contentFragment.setArguments(extras);
            }
        } else {
            contentFragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                    extras.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                }
                extras.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                    extras.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                }
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.SUBID")) {
                    extras.putString("TormeNix.intent.extra.SUBID", getIntent().getExtras().getString("TormeNix.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_IS_OPTIONAL)) {
                    extras.putBoolean(AppUtils.EXTRA_IS_OPTIONAL, getIntent().getBooleanExtra(AppUtils.EXTRA_IS_OPTIONAL, false));
                }
                contentFragment.setArguments(extras);
            }
        }
        // The fragment built above is committed into pagerNew through the shared extras bundle.
        addFragment(contentFragment);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mPager.setVisibility(View.VISIBLE);
        // The fragment container replaces the ViewPager on screen, so tab switches are shown by
        // fragment transactions rather than by paging.
        viewPager.setVisibility(View.GONE);
        //Adding onTabSelectedListener to swap the shown fragment
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds and commits a new fragment instance, so the fragment being
                // left is discarded rather than kept.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through the same fragment-aware back handling as the
                // hardware back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // The static flag is shared with ViewDetailsActivity. When it is set, a new adapter is
            // attached, the pager jumps to position 1 (previous notices), and the flag is reset so
            // the rebuild happens once per change.
            if (ViewDetailsActivity.dataChanged) {
                //Creating our pager adapter
                pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

                //Adding adapter to pager
                viewPager.setAdapter(pagerAdapter);
                //move to the second tab: previous notices
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.dataChanged = false;
            }
        }
    }

    /**
     * Gives the ViewPager fresh fragments whose arguments are built like those in showTab, but
     * into a local bundle instead of the shared extras field.
     */
    public class NoticeTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Taken from tabLayout.getTabCount() when the adapter is created: 1 in single-tab mode, 2
         * otherwise.
         */
        int tabCount;

        //Constructor to the class
        public NoticeTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        //Returns the fragment for the given tab position
        @Override
        public Fragment getItem(int position) {
            // A local bundle per call keeps pager fragments independent of the extras field used
            // by addFragment.
            Bundle bundle = new Bundle();
            // In single-tab mode every position returns a previous-notices fragment, so with a
            // count of 1 only position 0 is requested.
            if ((PrefUtils.getUserType(NoticeTabActivity.this) == 1) && (!getIntent().getExtras().containsKey("TormeNix.intent.extra.IS_TEACHER_DASHBORAD"))) {
                PreviousNoticeFragment contentFragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                    }
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME"));
                    bundle.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                    bundle.putBoolean("TormeNix.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID"));
                        bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("TormeNix.intent.extra.USer_TEACHER_ID"));
                    }
                    contentFragment.setArguments(bundle);
                }
                // When the intent has no extras, the fragment is returned without any arguments
                // set.
                return contentFragment;
            } else {
                switch (position) {
                    case 0:
                        NewNoticeFragment newNoticeFragment = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_ID")) {
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.SUBID")) {
                                bundle.putString("TormeNix.intent.extra.SUBID", getIntent().getExtras().getString("TormeNix.intent.extra.SUBID"));
                            }
                            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_IS_OPTIONAL)) {
                                bundle.putBoolean(AppUtils.EXTRA_IS_OPTIONAL, getIntent().getBooleanExtra(AppUtils.EXTRA_IS_OPTIONAL, false));
                            }
                            newNoticeFragment.setArguments(bundle);
                        }
                        return newNoticeFragment;
                    case 1:
                        PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("TormeNix.intent.extra.DATE", getIntent().getBooleanExtra("TormeNix.intent.extra.DATE", false));
                            // Matches showTab: only the Previous tab in two-tab mode gets
                            // APPROVAL_STATUS true.
                            bundle.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", true);
                            previousNoticeFragment.setArguments(bundle);
                        }
                        return previousNoticeFragment;
                    default:
                        // Positions outside 0 and 1 yield null; with tabCount limited to the tabs
                        // added in onCreate, the pager does not request them.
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
