/*
 * Shows test performance for one subject as two tabs, a list and a chart, each a fragment built
 * from one JSON array of results. onCreate reads the subject, class, student and type extras, adds
 * the tabs and, when online, runs one of two fetches chosen by the launching screen. Each fetch
 * posts a JSON body, stores the returned array in resultsJson and installs a fresh
 * TabsPagerAdapter, which copies resultsJson and the id fields into each page it builds. When an
 * added test comes back with RESULT_OK, the same fetch runs again.
 */
package com.tormenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.tormenix.Fragment.CopyOfTestDetailFragment;
import com.tormenix.Fragment.TestSubjectDetailFragment;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate, which must run before any of these fields is touched.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Name of the launching screen. It decides which fetch runs and whether the add button
     * appears, and it is passed on to both fragments. It stays null when the extra is absent.
     */
    private String fromActivity;
    private String studentId;
    private String subjectId, classId, className, subjectName;
    /**
     * JSON array text handed to both tab fragments. It starts from the intent extra, which makes
     * it null if that extra is missing, and each successful fetch replaces it.
     */
    private String resultsJson = "";
    /**
     * Empty unless the TYPE extra is present. The value Term, in any letter case, switches both
     * fetches to their term-wise endpoints.
     */
    private String type = "";
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PerformanceTabActivity.this, R.drawable.ic_up));
        }

        // Created before any fetch, because both fetch methods call show on it without a null
        // check.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        mChart.setVisibility(View.GONE);
        // Without extras only the title is cleared, so fromActivity stays null and the code below
        // takes the test-list path with an empty type.
        if (getIntent().getExtras() != null) {
            if (hasToolbar())
                getSupportActionBar().setTitle(getIntent().getExtras().getString("TormeNix.intent.extra.SUBJECT"));

            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                fromActivity = getIntent().getExtras().getString("extra_activity_from");
            }

            studentId = getIntent().getExtras().getString("TormeNix.intent.extra.STUDENT_ID");

            subjectId = getIntent().getExtras().getString("TormeNix.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("TormeNix.intent.extra.SUBJECT");
            resultsJson = getIntent().getExtras().getString(AppUtils.EXTRA_JSON_DATA);
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.TYPE"))
                type = getIntent().getExtras().getString("TormeNix.intent.extra.TYPE");
        } else {
            if (hasToolbar()) getSupportActionBar().setTitle("");
        }
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE LIST"));
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE CHART"));
        // TestAdmin and teacherPerformance, compared ignoring case, load results for a whole
        // class. Every other caller, including a null fromActivity, loads the test list for one
        // student.
        if ("TestAdmin".equalsIgnoreCase(fromActivity)
                || "teacherPerformance".equalsIgnoreCase(fromActivity)) {

            if (NetworkUtils.isNetworkAvailable(this)) {
                fetchClassResults();
            } else {
                // When offline, the pager is still filled from whatever JSON came in the intent,
                // and a toast reports that there is no network.
                final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (NetworkUtils.isNetworkAvailable(this)) {
            fetchTestList();
        } else {
            final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
        }

        // These two listeners keep tabs and pages in step both ways: swiping selects the matching
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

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
    public boolean onCreateOptionsMenu(Menu menu) {

        // ParentPerformance callers get no menu item. For everyone else, only user types 1 and 3
        // get the plus button, whose item id 1 is handled in onOptionsItemSelected.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equalsIgnoreCase("ParentPerformance"))
            return true;
        if (PrefUtils.getUserType(this) == 1 || PrefUtils.getUserType(this) == 3) {
            menu.add(Menu.NONE, 1, Menu.FIRST, R.string.app_name)
                    .setIcon(R.drawable.plus)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home finishes the screen. Item 1 opens AddTestActivity with the current class and
        // subject, and its result arrives in onActivityResult.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == 1) {
            Intent intent = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
            intent.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
            intent.putExtra("TormeNix.intent.extra.SUBID", subjectId);
            intent.putExtra("TormeNix.intent.extra.SUBJECT", subjectName);
            intent.putExtra("TormeNix.intent.extra.CLASS_NAME", className);
            startActivityForResult(intent, 101);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers the reload, whatever the request code. When offline, the list tab
        // is selected but the data is not refreshed.
        if (resultCode == Activity.RESULT_OK) {
            // Goes back to the list tab, then reloads with the fetch that first filled the screen.
            tabLayout.getTabAt(0).select();
            if (NetworkUtils.isNetworkAvailable(this)) {
                if ("TestAdmin".equalsIgnoreCase(fromActivity)
                        || "teacherPerformance".equalsIgnoreCase(fromActivity)) {
                    fetchClassResults();
                } else {
                    fetchTestList();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached when the activity is destroyed
        // during a fetch.
        if (loadingDialog != null) {
            loadingDialog.dismiss(PerformanceTabActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Posts the student's subject query and, on success, rebuilds the pager from the ListOfAllTest
     * array.
     */
    private void fetchTestList() {
        loadingDialog.show();

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("SubjectId", subjectId);
        // User types 1 and 3 send the student id from the intent. Any other type, for example 2,
        // sends the student id stored in preferences.
        jsonObject.addProperty("StudentId", PrefUtils.getUserType(this) != 1
                && PrefUtils.getUserType(this) != 3 ? PrefUtils.getStudentId(this) : studentId);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(this));
        final Call<JsonObject> call;
        // Type Term selects the term-wise endpoint. Anything else, including the empty default,
        // uses the subject-wise one.
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(PerformanceTabActivity.this)
                    .getApiService().getTermwiseAllTest(AppUtils.getAuthToken(this), jsonObject);
        } else
            call = ApiClient.getInstance(PerformanceTabActivity.this)
                    .getApiService().getSubjectwiseAllTest2(AppUtils.getAuthToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                // There are three outcomes. An HTTP failure shows the HTTP message, a Status other
                // than Success shows the body's Message, and Success with a non-null array
                // replaces the data.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null array leaves both the pager and resultsJson as they were.
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            resultsJson = response.body().getAsJsonArray("ListOfAllTest").toString();
                            // Installing a new adapter makes the pager call getItem again, so both
                            // pages are rebuilt from the new resultsJson.
                            final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body()
                                        .get("Message").getAsString(),
                                Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }

                // Placed after all branches, so the dialog closes whatever the response was.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable throwable) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceTabActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as fetchTestList, but it queries a whole class by ClassId instead of one student
     * and reads the ClassResults array.
     */
    private void fetchClassResults() {
        loadingDialog.show();

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("SubjectId", subjectId);
        jsonObject.addProperty("ClassId", classId);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(this));

        final Call<JsonObject> call;
        // Term again picks the term endpoint; any other type uses the other class results
        // endpoint.
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(PerformanceTabActivity.this)
                    .getApiService().getTestResultsForClassTerm(AppUtils.getAuthToken(this), jsonObject);
        } else
            call = ApiClient.getInstance(PerformanceTabActivity.this)
                    .getApiService().getTestResultsForClassNew3(AppUtils.getAuthToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null ClassResults keeps the previous data.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            resultsJson = response.body().getAsJsonArray("ClassResults").toString();
                            final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body()
                                        .get("Message").getAsString(),
                                Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable throwable) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceTabActivity.this);
                }
            }
        });
    }

    /**
     * The view binding attaches this to the back image, and it behaves like the system back
     * button.
     */
    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds pager pages on demand. As an inner class, it reads resultsJson and the ids at getItem
     * time, not when it is constructed.
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Taken from the tab layout, which holds two tabs, so positions 0 and 1 are the only ones
         * requested.
         */
        int tabCount;

        public TabsPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * Returns no saved state, so the pager keeps no page state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {

            // Both pages get the same results JSON and ids. Only the list page also receives the
            // type.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    TestSubjectDetailFragment tab1 = new TestSubjectDetailFragment();
                    bundle.putString(AppUtils.EXTRA_JSON_DATA, resultsJson);
                    bundle.putString("TormeNix.intent.extra.CLASS_ID", classId);

                    bundle.putString("TormeNix.intent.extra.SUBID", subjectId);
                    bundle.putString("TormeNix.intent.extra.SUBJECT", subjectName);
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", fromActivity);
                    bundle.putString("TormeNix.intent.extra.TYPE", type);
                    tab1.setArguments(bundle);
                    return tab1;
                case 1:
                    CopyOfTestDetailFragment tab2 = new CopyOfTestDetailFragment();
                    bundle.putString(AppUtils.EXTRA_JSON_DATA, resultsJson);
                    bundle.putString("TormeNix.intent.extra.CLASS_ID", classId);
                    bundle.putString("TormeNix.intent.extra.SUBID", subjectId);
                    bundle.putString("TormeNix.intent.extra.SUBJECT", subjectName);
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", fromActivity);
                    tab2.setArguments(bundle);
                    return tab2;
            }
            // Any position other than 0 or 1 gets no fragment.
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

}
