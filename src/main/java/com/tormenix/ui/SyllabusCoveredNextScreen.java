/*
 * Shows one class's syllabus for one subject as a list and lets the user mark entries covered,
 * edit, delete or add them. loadClassSyllabus posts the class and subject to the server, keeps
 * only rows of the current subject, and splits them into all, completed and pending lists. The
 * options menu switches between those lists without a new request. The row listener built in
 * onCreate sends covered toggles to updateCovered and delete confirmations to deleteSyllabus;
 * those calls, and each AddSyllabusDialog that returns RESULT_OK, reload the list through
 * loadClassSyllabus. A single LoadingDialog is dismissed in every response and failure callback.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.SyllabusCoveredNextScreenAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DiaryRecord;
import com.tormenix.dialog.AddSyllabusDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SyllabusCoveredNextScreen extends BaseActivity {
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.recyclerTest)
    RecyclerView mRecyclerView;
    /**
     * Both are filled from intent extras in onCreate; subjectId stays 0 when the SUBJECT extra is
     * missing, yet it is still sent with every load and used to filter rows.
     */
    int classId, subjectId;
    private SyllabusCoveredNextScreenAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Starts empty so the filter titles still build, e.g. "- Pending", when no CLASS_NAME extra
     * was passed.
     */
    private String className = "";
    /**
     * Read from the DATE extra (false when absent) and copied onto every DiaryRecord built from a
     * response.
     */
    boolean showDate;
    /**
     * These three lists start empty in onCreate, so the menu filters never see null. A row sits
     * in allItems and in one of the other two lists as two separate DiaryRecord objects.
     */
    private ArrayList<DiaryRecord> allItems;
    private ArrayList<DiaryRecord> pendingItems;
    private ArrayList<DiaryRecord> completedItems;

    /**
     * Fetches the syllabus for the given class and the current subjectId, then rebuilds the
     * adapter and the three filter lists from the reply. Retrofit's enqueue delivers its callbacks
     * on the Android main thread, so they touch views directly. The method never shows the loading
     * dialog itself; onCreate and the covered toggle call loadingDialog.show() before reaching it,
     * while reloads after delete or a dialog result run without it.
     */
    private void loadClassSyllabus(int classId) {

        adapter.clear();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));

        // The parameter classId is sent here, while SubjectId comes from the field; every caller
        // passes the classId field, so both describe this screen's own class and subject.
        jsonObject.addProperty("ClassId", classId);

        jsonObject.addProperty("SubjectId", subjectId);

        ApiClient.getInstance(this).getApiService().getClassSubjectSyllabus(AppUtils.getAuthToken(this), jsonObject)

                .enqueue(new Callback<JsonObject>() {

                    @SuppressLint("SetTextI18n")
                    @Override

                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx reply or a missing body falls through to the Toast with the
                        // HTTP reason phrase below.
                        if (response.isSuccessful() && response.body() != null) {

                            // Status is compared ignoring case, so "Success" and "SUCCESS" both
                            // pass; any other value shows the server's Message text instead.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                JsonArray classSyllabus = response.body().getAsJsonArray("ClassSyllabus");

                                // An empty ClassSyllabus array hides the list and shows the
                                // no-record layout, and the three lists are not rebuilt.
                                if (classSyllabus.size() > 0) {

                                    // serializeNulls only affects writing JSON, so for these
                                    // fromJson calls what matters is that boolean fields of
                                    // DiaryRecord are read through BooleanTypeAdapter.
                                    Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                                    // pendingTopic, completedTopic and topic each hold the Topic
                                    // of the last row added to their own list; starting empty
                                    // means the first row of each list gets showTopic true unless
                                    // its own Topic is empty.
                                    String pendingTopic = "";

                                    allItems = new ArrayList<>();

                                    pendingItems = new ArrayList<>();

                                    completedItems = new ArrayList<>();

                                    String completedTopic = "";

                                    String topic = "";

                                    // Each list tracks its own previous topic to flag items that start a new topic
                                    for (int i = 0; i < classSyllabus.size(); i++) {

                                        JsonObject row = classSyllabus.get(i).getAsJsonObject();

                                        // Each row is expected to carry a numeric SubjectId; rows
                                        // of other subjects are parsed but dropped by the check
                                        // below.
                                        int subjectIdTemp = row.get("SubjectId").getAsInt();

                                        DiaryRecord diaryRecord = gson.fromJson(row, DiaryRecord.class);

                                        diaryRecord.setShowDate(showDate);

                                        if (subjectIdTemp == subjectId) {

                                            // Example: kept rows with topics Algebra, algebra,
                                            // Geometry get showTopic true, false, true, since the
                                            // comparison ignores case and only a change from the
                                            // previous kept row's topic sets the flag.
                                            diaryRecord.setShowTopic(!topic.equalsIgnoreCase(row.get("Topic").getAsString()));

                                            allItems.add(diaryRecord);

                                            topic = row.get("Topic").getAsString();

                                            // The sub-list gets its own copy of the row, so each
                                            // list keeps the topic flag for its own order.
                                            diaryRecord = gson.fromJson(row, DiaryRecord.class);

                                            diaryRecord.setShowDate(showDate);

                                            // IsCovered is read straight from the JSON row and
                                            // picks which filter list gets the copy. Example: rows
                                            // Algebra (covered), Algebra (pending), Geometry
                                            // (covered) give completedItems two rows flagged true,
                                            // true, pendingItems one Algebra row flagged true, and
                                            // allItems true, false, true.
                                            if (row.get("IsCovered").getAsBoolean()) {

                                                diaryRecord.setShowTopic(!completedTopic.equalsIgnoreCase(row.get("Topic").getAsString()));

                                                completedItems.add(diaryRecord);

                                                completedTopic = row.get("Topic").getAsString();

                                            } else {

                                                diaryRecord.setShowTopic(!pendingTopic.equalsIgnoreCase(row.get("Topic").getAsString()));

                                                pendingItems.add(diaryRecord);

                                                pendingTopic = row.get("Topic").getAsString();
                                            }

                                        }

                                    }
                                    // The array can hold only other subjects' rows; then allItems
                                    // is empty and the no-record layout shows even though the
                                    // reply succeeded.
                                    if (allItems.size() > 0) {

                                        adapter.clear();

                                        adapter.addAll(allItems);

                                        adapter.notifyDataSetChanged();

                                        mLayoutNoRecord.setVisibility(View.GONE);

                                    } else mLayoutNoRecord.setVisibility(View.VISIBLE);

                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    // Made visible again here because the empty-array branch below
                                    // hides it.
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                } else {

                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }

                                    mRecyclerView.setVisibility(View.GONE);

                                    mLayoutNoRecord.setVisibility(View.VISIBLE);

                                }

                            } else {
                                // Shown when Status is not Success; the server's Message field
                                // supplies the text.
                                Toast.makeText(SyllabusCoveredNextScreen.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SyllabusCoveredNextScreen.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // The dismiss below runs on every response path, including the error Toasts,
                        // so the dialog never stays up after a reply.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(SyllabusCoveredNextScreen.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable th) {

                        // Transport errors and replies Retrofit could not convert end here with
                        // the generic not_responding message; no list is rebuilt.
                        Toast.makeText(SyllabusCoveredNextScreen.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(SyllabusCoveredNextScreen.this);
                        }
                    }

                });
    }

    /**
     * Asks the server to delete one entry by its SyllabusId and, on Success, reloads the list once
     * the confirmation Snackbar goes away. Both delete confirmations call it directly, and neither
     * shows the loading dialog first, so the dismiss calls here only act if the dialog is already
     * up.
     */
    public void deleteSyllabus(DiaryRecord record) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));

        jsonObject.addProperty("SyllabusId", record.getSyllabusId());

        ApiClient.getInstance(this).getApiService().deleteSyllabus(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {

            @SuppressLint("SetTextI18n")
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        if (loadingDialog != null && loadingDialog.isShowing()) {

                            loadingDialog.dismiss();
                        }

                        // Snackbar's onDismissed runs for every dismiss event, such as timeout,
                        // swipe or being replaced, so the reload happens in each of those cases.
                        Snackbar.make(mRecyclerView, "Syllabus deleted successfully.",
                                Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                // The row leaves the adapter only from inside the Snackbar
                                // callback, after the success message, with the lists loaded again.
                                loadClassSyllabus(classId);
                            }
                        }).show();


                    } else {

                        // A Status other than Success leaves the list untouched and shows the
                        // server's Message.
                        Toast.makeText(SyllabusCoveredNextScreen.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(SyllabusCoveredNextScreen.this, response.message(), Toast.LENGTH_SHORT).show();

                }

                if (loadingDialog != null) {

                    loadingDialog.dismiss(SyllabusCoveredNextScreen.this);

                }
            }

            @Override

            public void onFailure(Call<JsonObject> call, Throwable th) {

                // No reload follows a failure, so the entry stays on screen.
                Toast.makeText(SyllabusCoveredNextScreen.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {

                    loadingDialog.dismiss(SyllabusCoveredNextScreen.this);

                }

            }

        });

    }

    /**
     * On Success the lists are loaded again, so that the row and the filters show the entry under
     * its new state (and the stamp the server gave it).
     */
    public void updateCovered(String syllabusId, boolean isCovered) {

        // Sends the new state as IsCovered together with the SyllabusId; the value is the checked
        // state the adapter reported, passed through unchanged from the confirmation's Yes
        // handler.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));

        jsonObject.addProperty("IsCovered", isCovered);

        jsonObject.addProperty("SyllabusId", syllabusId);

        ApiClient.getInstance(this).getApiService().updateClassSyllabus(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {

            @SuppressLint("SetTextI18n")
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // The reload is asynchronous, so the success Toast below appears before
                        // the new rows arrive; the spinner shown by the Yes handler is dismissed
                        // here, and the reload itself runs without one.
                        loadClassSyllabus(classId);

                        if (loadingDialog != null && loadingDialog.isShowing()) {

                            loadingDialog.dismiss();
                        }

                        Toast.makeText(SyllabusCoveredNextScreen.this, "Syllabus status updated successfully", Toast.LENGTH_SHORT).show();

                    } else {

                        // On a non-Success Status, or on the errors below, no reload happens.
                        Toast.makeText(SyllabusCoveredNextScreen.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(SyllabusCoveredNextScreen.this, response.message(), Toast.LENGTH_SHORT).show();

                }

                if (loadingDialog != null) {

                    loadingDialog.dismiss(SyllabusCoveredNextScreen.this);

                }
            }

            @Override

            public void onFailure(Call<JsonObject> call, Throwable th) {

                Toast.makeText(SyllabusCoveredNextScreen.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {

                    loadingDialog.dismiss(SyllabusCoveredNextScreen.this);

                }

            }

        });

    }

    /**
     * Sets up the toolbar, empty-state view, loading dialog, list and row listener, then reads the
     * extras and starts the first load. The adapter has to exist before loadClassSyllabus runs,
     * because that method calls adapter.clear() at once.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle state) {

        super.onCreate(state);

        // Binding has to come before any use of the @BindView fields below; ButterKnife routes it
        // through SyllabusCoveredNextScreen_ViewBinding.
        ButterKnife.bind(this);

        if (hasToolbar()) {

            setSupportActionBar(getToolbar());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

            getSupportActionBar().setTitle("Teacher Attendance");

        }

        allItems = new ArrayList<>();

        pendingItems = new ArrayList<>();

        completedItems = new ArrayList<>();

        // newDrawable().mutate() gives this ImageView its own drawable state, so the colour filter
        // does not tint other users of the same syllabus drawable resource.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.syllabus).getConstantState().newDrawable().mutate();

        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#bcbc51"), PorterDuff.Mode.MULTIPLY));

        mImgHW.setBackground(d);

        mTxtEmpty.setText("Syllabus not found.");

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // setHasFixedSize tells RecyclerView that adapter changes never alter its own size, so it
        // can skip a full layout pass on each change.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Row events arrive here: onCoveredChanged for the covered toggle and onItemClick for the
        // menu, edit, delete and add-sub-topic icons.
        adapter = new SyllabusCoveredNextScreenAdapter(new SyllabusCoveredNextScreenAdapter.ItemClickListener() {
            @Override
            public void onCoveredChanged(View view, DiaryRecord record, boolean checked) {

                // Covering a row needs confirmation. On "No", back, or "Yes" with no network, the
                // record keeps its old covered state and the row is drawn from it again.
                new AlertDialog.Builder(SyllabusCoveredNextScreen.this).setTitle("Confirm").setMessage("Do you want to update syllabus ?")
                        .setOnCancelListener(dialog -> adapter.notifyDataSetChanged())
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                adapter.notifyDataSetChanged();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (NetworkUtils.isNetworkAvailable(SyllabusCoveredNextScreen.this)) {

                            loadingDialog.show();

                            // checked is the new state reported by the adapter, sent as is;
                            // loadingDialog shown just above is dismissed by updateCovered's
                            // callbacks.
                            updateCovered(record.getSyllabusId(), checked);
                        } else {
                            Toast.makeText(SyllabusCoveredNextScreen.this, getString(R.string.no_network),
                                    Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).create().show();

            }

            @Override
            public void onItemClick(View v, DiaryRecord record, int position) {

                FragmentManager fm = getSupportFragmentManager();

                // Dispatches on the id of the tapped view, so the adapter must pass the icon
                // itself as v; ids not listed here are ignored.
                switch (v.getId()) {
                    case R.id.imgMenu:
                        // View.findViewById returns the view itself when its own id matches, so
                        // the popup is anchored to the tapped icon.
                        ImageView imageView = v.findViewById(R.id.imgMenu);
                        PopupMenu popup = new PopupMenu(v.getContext(), imageView);
                        popup.getMenuInflater().inflate(R.menu.menu_syllabus, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Popup entries come from menu_syllabus; edit and delete do the
                                // same as the imgEdit and imgDelete icons below.
                                switch (item.getItemId()) {
                                    case R.id.edit:
                                        // RESULT_OK from the dialog triggers a reload; any other
                                        // result code leaves the list as it is.
                                        new AddSyllabusDialog(SyllabusCoveredNextScreen.this, true, classId,
                                                subjectId, record, new AddSyllabusDialog.ResultListener() {
                                            @Override
                                            public void onResult(int resultCode) {
                                                if (resultCode == Activity.RESULT_OK)
                                                    loadClassSyllabus(classId);
                                            }
                                        }).show(fm, "");
                                        break;
                                    case R.id.delete:
                                        // setCancelable(false) keeps this dialog open until "Yes" or "No" is
                                        // tapped.
                                        new AlertDialog.Builder(SyllabusCoveredNextScreen.this).setTitle("Confirm").setCancelable(false).setMessage("Are you sure you want to delete syllabus ?")
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();

                                                    }
                                                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteSyllabus(record);
                                            }

                                        }).create().show();

                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;
                    case R.id.imgEdit:
                        new AddSyllabusDialog(SyllabusCoveredNextScreen.this, true, classId,
                                subjectId,record, new AddSyllabusDialog.ResultListener() {
                            @Override
                            public void onResult(int resultCode) {
                                if (resultCode == Activity.RESULT_OK)
                                    loadClassSyllabus(classId);
                            }
                        }).show(fm, "");
                        break;
                    case R.id.imgDelete:
                        new AlertDialog.Builder(SyllabusCoveredNextScreen.this).setTitle("Confirm").setCancelable(false).setMessage("Are you sure you want to delete " +
                                "syllabus ?").setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                deleteSyllabus(record);

                            }
                        }).create().show();

                        break;

                    // Unlike imgEdit, the second argument is false here, while the tapped record
                    // is still passed along.
                    case R.id.imgAddSubTopic:

                        new AddSyllabusDialog(SyllabusCoveredNextScreen.this, false, classId, subjectId,
                                record, new AddSyllabusDialog.ResultListener() {
                            @Override
                            public void onResult(int resultCode) {
                                if (resultCode == Activity.RESULT_OK)
                                    loadClassSyllabus(classId);
                            }
                        }).show(fm, "");
                        break;
                }
            }
        });

        // Without extras no load starts, classId stays 0 and the list stays empty.
        if (getIntent().getExtras() != null) {

            // CLASS_ID and DATE fall back to 0 and false when missing, since Bundle getters return
            // those defaults.
            classId = getIntent().getExtras().getInt("TormeNix.intent.extra.CLASS_ID");

            showDate = getIntent().getExtras().getBoolean("TormeNix.intent.extra.DATE");

            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.SUBJECT")) {

                subjectId = getIntent().getExtras().getInt("TormeNix.intent.extra.SUBJECT");
            }

            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CLASS_NAME")) {

                className = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_NAME");

                getSupportActionBar().setTitle(className);

            }

            // Without a network a not_responding Toast is shown and the list stays empty until a
            // later action reloads it.
            if (NetworkUtils.isNetworkAvailable(this)) {

                loadingDialog.show();

                loadClassSyllabus(classId);

            } else {

                Toast.makeText(this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

            }

        }

        // Attached last; the load above is asynchronous, so its reply is handled only after
        // onCreate has returned.
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the four view ids bound by
        // SyllabusCoveredNextScreen_ViewBinding, or binding throws.
        return R.layout.activity_syllabus_covered_next_screen;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_menu_syllbus, menu);

        MenuItem addItem = menu.findItem(R.id.action_add);

        // The add action is visible only for user types 1, 3, 9 and 10; every other type has it
        // hidden.
        if (PrefUtils.getUserType(this) != 1 && PrefUtils.getUserType(this) != 10 &&
                (PrefUtils.getUserType(this) != 9) && (PrefUtils.getUserType(this) != 3))
            addItem.setVisible(false);
        else addItem.setVisible(true);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the destroyed activity, for example when
        // the user leaves during a request.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                return true;

            case R.id.action_add:

                FragmentManager fm = getSupportFragmentManager();

                // Unlike the row actions, this passes a newly constructed DiaryRecord; RESULT_OK
                // reloads the list.
                new AddSyllabusDialog(SyllabusCoveredNextScreen.this, false, classId, subjectId, new DiaryRecord(),
                        (resultCode) -> {

                            if (resultCode == Activity.RESULT_OK)
                                loadClassSyllabus(classId);

                        }).show(fm, "");

                // Returning false lets normal menu processing continue after the dialog opens.
                return false;

            case R.id.action_all:
                // Example: className "7A" gives the title "7A- All".
                getSupportActionBar().setTitle(className + "- All");

                // The filters reuse the last loaded lists and make no network call.
                adapter.clear();

                // An empty list shows the no-record layout and leaves the adapter empty; the
                // Completed and Pending cases below follow the same steps with their own lists.
                if (allItems.size() > 0) {

                    mLayoutNoRecord.setVisibility(View.GONE);

                    adapter.addAll(allItems);

                } else mLayoutNoRecord.setVisibility(View.VISIBLE);

                return false;

            case R.id.action_completed:

                getSupportActionBar().setTitle(className + "- Completed");

                adapter.clear();

                if (completedItems.size() > 0) {

                    mLayoutNoRecord.setVisibility(View.GONE);

                    adapter.addAll(completedItems);

                } else mLayoutNoRecord.setVisibility(View.VISIBLE);

                return false;

            case R.id.action_pending:

                getSupportActionBar().setTitle(className + "- Pending");

                adapter.clear();

                if (pendingItems.size() > 0) {

                    mLayoutNoRecord.setVisibility(View.GONE);

                    adapter.addAll(pendingItems);

                } else mLayoutNoRecord.setVisibility(View.VISIBLE);

                return false;

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Nothing is changed before each display; action_add visibility is set in
        // onCreateOptionsMenu.
        return super.onPrepareOptionsMenu(menu);
    }
}
