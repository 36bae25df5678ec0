/*
 * Shows the user's classes in a three-column grid and, on a tap, opens the screen that matches the
 * extra_activity_from value it was started with. onCreate reads that value, binds views and builds
 * the adapter, then calls loadTeacherClasses for six teacher and study values or loadClasses for
 * any other. Both loaders post a JSON request, rebuild the shared categories and classes lists
 * from the reply and push classes into the adapter. The floating button opens a category picker,
 * stores the choice in selectedCategoryId, clears the grid and reruns the same loader.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tormenix.Fragment.NewNoticeFragment;
import com.tormenix.Fragment.NewNoticeFragmentCoordinator;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.ClassListAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.ClassCategory;
import com.tormenix.model.ClassInfo;
import com.tormenix.dialog.CategoryPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class ClassListActivity extends BaseActivity {

    /**
     * Header container, which onCreate only makes visible.
     */
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Bound to the framework empty id. It is shown when a successful load returns no classes and
     * hidden when the load returns at least one.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Created in onCreate before the first load. Each loader shows it before enqueueing, and every
     * callback path dismisses it.
     */
    private LoadingDialog progressDialog;
    private ClassListAdapter adapter;
    /**
     * Compared case-insensitively, it picks both which loader runs and which screen a tapped class
     * opens.
     */
    String activityFrom;
    /**
     * -1 is the id of the "All" entry that each successful load puts first in categories. The
     * value is sent as CategoryId and passed to the picker as the current choice.
     */
    private int selectedCategoryId = -1;
    /**
     * Null until a load succeeds. Each successful load replaces it with a fresh list headed by
     * All, so entries never pile up across reloads.
     */
    private ArrayList<ClassCategory> categories;
    /**
     * Rebuilt on each successful load and given to the adapter only when it is non-empty.
     */
    private ArrayList<ClassInfo> classes;

    @Override
    protected int getLayoutId() {
        // Each id bound in this class is looked up as a required view in this layout, so dropping
        // one from the layout makes binding throw.
        return R.layout.fragment_class_list;
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        // The annotation lists only the fab, so this check matters only if more ids are added to
        // it.
        if (view.getId() == R.id.fab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Before the first successful load, the picker gets an empty list rather than null.
            if (categories == null){
                categories = new ArrayList<>();
            }
            // The picker gets the shared categories list and the current selectedCategoryId, and
            // the callback below receives the chosen id.
            CategoryPickerDialog dialog = new CategoryPickerDialog(this, categories, selectedCategoryId, "Student",
                    new CategoryPickerDialog.OnCategorySelectedListener() {
                        @Override
                        public void onCategorySelected(int categoryId) {
                            selectedCategoryId = categoryId;
                            // Clearing first matters because an empty reply leaves the adapter
                            // untouched. Without it, the previous category's classes would stay on
                            // screen.
                            adapter.clearItems();
                            // This is the same six-value test as in onCreate, so a reload reaches
                            // the endpoint the first load used. The two tests must stay in step.
                            if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")
                                    || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance")
                                    || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links")){
                                loadTeacherClasses();
                            } else {
                                loadClasses();
                            }
                        }
                    });
            dialog.show(fragmentManager, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the views, etc.
        ButterKnife.bind(this);
        // Makes the toolbar the action bar with an up arrow. onOptionsItemSelected handles that
        // arrow's android.R.id.home by finishing.
        if (mActionBarToolbar != null){
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Only the presence of extras is checked. A launch without them leaves activityFrom null,
        // yet the comparisons below and in the click handlers call methods on it, so launchers
        // must pass extra_activity_from.
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }
        fab.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Classes"));//set the toolbar title
        mLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();//setup the adapter
        // The dialog must exist before the load below, which calls show() on it without a null
        // check.
        progressDialog = new LoadingDialog(this,"Please wait...");
        // Example: "teacherDiary" or "STUDY LINKS" go to loadTeacherClasses, while "TestAdmin",
        // "AdminVideos" or any unlisted value go to loadClasses.
        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")
                || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance")
                || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links")){
            loadTeacherClasses();
        } else {
            loadClasses();
        }
    }

    private void setupRecyclerView() {
        // Promises that adapter changes don't alter the RecyclerView's own size, so it can skip
        // re-measuring itself when data changes.
        mRecyclerView.setHasFixedSize(true);
        adapter = new ClassListAdapter(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ClassInfo item, int position) {
                // Every branch puts the class id. The branches differ in the label format, the
                // target screen and the extra_activity_from value they pass on.
                Bundle bundle = new Bundle();
                Intent intent;
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    // The label is ClassName-Section when a section exists, so class "7" with
                    // section "B" gives "7-B". A null or empty section gives just "7".
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    // Passes the caller on. teacherPerformance below reaches the same screen with
                    // its own value.
                    bundle.putString("extra_activity_from", "TestAdmin");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    // The teacher branch opens FragmentHolderActivity with the notice form's
                    // fragment tag, a DATE flag and the teacher-class id.
                    bundle.putBoolean("TormeNix.intent.extra.DATE", true);
                    bundle.putString("TormeNix.intent.extra.frag_tag", NewNoticeFragment.tag);
                    // a coordinator's notice is the same form under its own tag
                    if (PrefUtils.isCoordinator(ClassListActivity.this))
                        bundle.putString("TormeNix.intent.extra.frag_tag", NewNoticeFragmentCoordinator.TAG);
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, FragmentHolderActivity.class);
                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                }  else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    // Diary and teacher download pass the bare class name, without the section
                    // suffix.
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", item.getClassName());
                    bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, DiaryActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", item.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                }  else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    // Study Videos and AdminVideos both pass "Videos", and Study Links and
                    // AdminLinks both pass "Links", to the same VideoSubjectActivity.
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else {
                    // Fallback for every value not matched above: it opens the all-teacher
                    // timetable for the class.
                    bundle.putInt("TormeNix.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("TormeNix.intent.extra.CLASS_NAME", (!TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName()));
                    intent = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }
                // The extras are copied onto the chosen intent just before launch, so all branches
                // share one start call.
                startActivity(intent.putExtras(bundle));
            }

        });
        GridLayoutManager manager;
        // Three columns, vertical scrolling, not reversed.
        manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog, which may still be up if a request is pending, before the
        // activity is torn down.
        if (progressDialog != null)
        progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, and returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Item id 1 is handled the same way as the up arrow.
            case 1:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loader for all non-teacher callers. The request carries the stored DbCon value, an Id and
     * the selected CategoryId, and classes are read from the reply's Classes array.
     */
    protected void loadClasses() {
        // With no network it only shows a toast and returns, so the dialog never shows and the
        // grid keeps its current items.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(this));
            // Only user type 3 with restricted access sends their own user id; everyone else sends
            // -1.
            if (PrefUtils.getUserType(this) == 3 && PrefUtils.isRestrictedAccess(this)) {
                params.addProperty("Id", PrefUtils.getUserId(this));
            } else {
                params.addProperty("Id", -1);
            }
            params.addProperty("CategoryId", selectedCategoryId);

            // Shown before enqueue. Each of the callback's five exits (four in onResponse, one in
            // onFailure) dismisses it.
            progressDialog.show();
            // enqueue runs the call asynchronously, and on Android Retrofit delivers both
            // callbacks on the main thread, so they can update views directly.
            ApiClient.getInstance(this).getApiService().getAllCategoryClasses(AppUtils.getAuthToken(this), params)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // There are four outcomes, and each dismisses the dialog first.
                            // "Success" fills the lists. Another status toasts the body's
                            // "Message". A null body or a false response.isSuccessful() toasts response.message().
                            if (response.isSuccessful()) {
                                if (response.body() != null) {

                                    // Status is compared case-insensitively, so "SUCCESS" also
                                    // counts.
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                        JsonArray classesArray = response.body().getAsJsonArray("Classes");
                                        JsonArray categoriesArray = response.body().getAsJsonArray("Categories");

                                        // Rebuilt from scratch with the synthetic All entry (id
                                        // -1) first. For example, a reply with categories A and B
                                        // gives [All, A, B].
                                        categories = new ArrayList<>();
                                        categories.add(new ClassCategory(-1, "All"));
                                        if (categoriesArray.size() > 0) {
                                            // BooleanTypeAdapter is registered for the primitive
                                            // boolean fields of the parsed models.
                                            Gson gson = new GsonBuilder().serializeNulls()
                                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < categoriesArray.size(); i++) {
                                                ClassCategory category = gson.fromJson(categoriesArray.get(i).getAsJsonObject(), ClassCategory.class);
                                                categories.add(category);
                                            }
                                        }

                                        classes = new ArrayList<>();
                                        // Only a non-empty list reaches the adapter. An empty one
                                        // just shows the empty text and leaves the adapter as it
                                        // was.
                                        if (classesArray.size() > 0) {
                                            Gson gson = new GsonBuilder().serializeNulls()
                                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < classesArray.size(); i++) {
                                                ClassInfo classInfo = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassInfo.class);
                                                classes.add(classInfo);
                                            }
                                            mTxtEmpty.setVisibility(View.GONE);
                                            adapter.setItems(classes);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            mTxtEmpty.setVisibility(View.VISIBLE);
                                        }

                                        // Dismissed only after the lists and the grid are updated.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(ClassListActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(ClassListActivity.this);
                                        }
                                        // For a non-success status, the body's Message text is
                                        // shown.
                                        Toast.makeText(ClassListActivity.this,
                                                response.body().get("Message").getAsString(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(ClassListActivity.this);
                                    }
                                    Toast.makeText(ClassListActivity.this,
                                            response.message(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(ClassListActivity.this);
                                }
                                Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if(progressDialog != null ){
                            progressDialog.dismiss(ClassListActivity.this);
                            }
                            Toast.makeText(ClassListActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        } catch (Exception e) {
            // Covers only building and enqueueing the request. The callbacks run later, outside
            // this try.
            e.printStackTrace();
        }
    }

    /**
     * Teacher variant of loadClasses. It sends the user's id as TeacherId along with DbCon and
     * CategoryId, and reads classes from TimeTableData instead of Classes.
     */
    protected void loadTeacherClasses() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(this));
            // The same user id that loadClasses sends as Id only for restricted type-3 users is
            // always sent here.
            params.addProperty("TeacherId", PrefUtils.getUserId(this));
            params.addProperty("CategoryId", selectedCategoryId);

            progressDialog.show();
            ApiClient.getInstance(this).getApiService().getUniqueTeacherTimeTableClass1(AppUtils.getAuthToken(this), params)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {

                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                        // Each TimeTableData entry is parsed as a ClassInfo, just
                                        // like the Classes entries in loadClasses.
                                        JsonArray classesArray = response.body().getAsJsonArray("TimeTableData");
                                        JsonArray categoriesArray = response.body().getAsJsonArray("Categories");

                                        categories = new ArrayList<>();
                                        categories.add(new ClassCategory(-1, "All"));
                                        // A missing Categories array is tolerated here and leaves
                                        // just the All entry.
                                        if (categoriesArray != null && categoriesArray.size() > 0) {
                                            Gson gson = new GsonBuilder().serializeNulls()
                                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < categoriesArray.size(); i++) {
                                                ClassCategory category = gson.fromJson(categoriesArray.get(i).getAsJsonObject(), ClassCategory.class);
                                                categories.add(category);
                                            }
                                        }

                                        classes = new ArrayList<>();
                                        if (classesArray.size() > 0) {
                                            Gson gson = new GsonBuilder().serializeNulls()
                                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < classesArray.size(); i++) {
                                                ClassInfo classInfo = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassInfo.class);
                                                classes.add(classInfo);
                                            }
                                            mTxtEmpty.setVisibility(View.GONE);
                                            adapter.setItems(classes);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            mTxtEmpty.setVisibility(View.VISIBLE);
                                        }

                                        // As in loadClasses, the dialog closes only after the grid
                                        // has been refreshed.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(ClassListActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(ClassListActivity.this);
                                        }
                                        // For a non-success status, the server's own Message text
                                        // is shown.
                                        Toast.makeText(ClassListActivity.this,
                                                response.body().get("Message").getAsString(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(ClassListActivity.this);
                                    }
                                    Toast.makeText(ClassListActivity.this,
                                            response.message(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(ClassListActivity.this);
                                }
                                Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if(progressDialog != null ){
                            progressDialog.dismiss(ClassListActivity.this);
                            }
                            Toast.makeText(ClassListActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
