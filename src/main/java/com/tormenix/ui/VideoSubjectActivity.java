/*
 * Lists the subjects of a class in a two-column grid and opens either the video screen or the
 * study-links screen for a tapped subject. onCreate reads the source type and class id from the
 * intent, sets the title and empty text to match, builds the adapter and dialog, then picks the
 * class to request and calls loadSubjects. loadSubjects chooses the endpoint by user type and, on
 * success, fills the adapter or shows the no-record view. The classId field settled in onCreate is
 * the one passed on with each click.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.VideoAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.SubjectVideo;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class VideoSubjectActivity extends BaseActivity {
    private VideoAdapter adapter;
    /**
     * Shown by loadSubjects, dismissed at the end of each callback path and again in onDestroy.
     */
    private LoadingDialog progressDialog;
    @BindView(R.id.empty_text) TextView mTxtEmpty;
    @BindView(R.id.relative_no_record) RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record) ImageView mImgHW;
    @BindView(R.id.headerbar) LinearLayout layoutHeader;
    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;

    /**
     * Class id as a string, passed to the next screen on each click; onCreate replaces it with the
     * stored class whenever it falls back to preferences.
     */
    private String classId;
    /**
     * Set from "extra_activity_from" ("" without it). "Videos" (any case) selects the video
     * screens, and any other value selects the links screens.
     */
    private String sourceType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Without a network only a toast is shown; the dialog is not opened and the grid keeps its
     * current state.
     */
    private void loadSubjects(String classId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        paramObject.addProperty("ClassId", classId);

        // This general call stays in use for user types other than 2 and 3, sending only DbCon and
        // ClassId.
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getClassSubjects(AppUtils.getAuthToken(this), paramObject);

        // Students and teachers have their own endpoints
        if(PrefUtils.getUserType(this) == 2) {
            paramObject.addProperty("StudentId", PrefUtils.getStudentId(this));
            call = ApiClient.getInstance(this).getApiService().getClassStudentSubjects(AppUtils.getAuthToken(this), paramObject);
        } else if(PrefUtils.getUserType(this) == 3) {
            paramObject.addProperty("TeacherId", PrefUtils.getUserId(this));
            call = ApiClient.getInstance(this).getApiService().getTeacherClassSubjects(AppUtils.getAuthToken(this), paramObject);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Every path through onResponse reaches the dismiss below, so the dialog closes
                // whether the list loaded or a toast was shown.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();

                    if (status.equalsIgnoreCase("Success")) {
                        // A JSON-null Subjects leaves both the grid and the no-record view as they
                        // were.
                        if(!response.body().get("Subjects").isJsonNull()) {
                            assert response.body() != null;
                            JsonArray objects = response.body().getAsJsonArray("Subjects");

                            // The BooleanTypeAdapter is registered for primitive boolean, so it
                            // reads the boolean fields of SubjectVideo while other fields use
                            // Gson's default mapping.
                            Gson mGson = new GsonBuilder().serializeNulls().
                                    registerTypeAdapter(boolean.class,
                                            new BooleanTypeAdapter()).create();

                            ArrayList<SubjectVideo> lstRequest = new ArrayList<>();
                            // One or more subjects replace the adapter's items and show the grid;
                            // zero hides the grid and shows the no-record view instead.
                            if (objects.size() > 0) {
                                for (int i = 0; i < objects.size(); i++) {
                                    lstRequest.add(mGson.fromJson(objects.get(i).getAsJsonObject(), SubjectVideo.class));
                                }

                                adapter.setItems(lstRequest);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(VideoSubjectActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoSubjectActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null)
                    progressDialog.dismiss(VideoSubjectActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(VideoSubjectActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null)
                    progressDialog.dismiss(VideoSubjectActivity.this);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.title_activity_video)));
        }

        if(getIntent().getExtras() != null) {
            sourceType = getIntent().getExtras().getString("extra_activity_from", "");

            if(sourceType.equalsIgnoreCase("Videos")) {
                getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.title_activity_video)));
                mTxtEmpty.setText("Videos not found.");
            } else {
                getSupportActionBar().setTitle(AppUtils.formatTitle("Links"));
                mTxtEmpty.setText("Links not found.");
            }

            // Bundle.getInt returns 0 when this extra is absent, giving "0". Without any extras
            // classId stays null here, and the fallback below fills it, because the empty
            // sourceType takes that branch.
            classId = String.valueOf(getIntent().getExtras().getInt("TormeNix.intent.extra.CLASS_ID"));
        }

        // A new drawable from the resource's constant state, mutated so changes to it do not reach
        // other uses of the same resource.
        Drawable mDrawable = ContextCompat.getDrawable(this, R.drawable.ic_video_color).getConstantState().newDrawable();
        mDrawable = mDrawable.mutate();
        mImgHW.setBackground(mDrawable);
        layoutHeader.setVisibility(View.VISIBLE);

        mRecyclerView.setHasFixedSize(true);
        // Both targets receive the subject name, subject id and classId; only the video screen
        // also gets the subject's url.
        adapter = new VideoAdapter(new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(View view, SubjectVideo subjectVideo, int position) {
                Intent i;
                if(sourceType.equalsIgnoreCase("Videos")) {
                    i = new Intent(VideoSubjectActivity.this, YoutubeThumbnailActivityNew.class);
                    i.putExtra("TormeNix.intent.extra.url", subjectVideo.getUrl());
                } else {
                    i = new Intent(VideoSubjectActivity.this, StudyLinksActivity.class);
                }
                i.putExtra("TormeNix.intent.extra.SUBJECT", subjectVideo.getSubjectName());
                i.putExtra("TormeNix.intent.extra.SUBID", subjectVideo.getSubjectId());
                i.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
                startActivity(i);
            }
        });
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        progressDialog = new LoadingDialog(this, "Please wait...");
        // Trace: a teacher (type 3) arriving with "Videos" or "Links" uses the intent's class id;
        // a student (type 2) with either source, or any user with "" or another value, uses the
        // stored class.
        String classIdNew;

        // Otherwise fall back to the class stored in preferences
        if(sourceType != null &&
                (sourceType.equalsIgnoreCase("Videos") || sourceType.equalsIgnoreCase("Links")) &&
                PrefUtils.getUserType(this) != 2) {
            classIdNew = classId;
        } else {
            classId = PrefUtils.getClassId(this);
            classIdNew = PrefUtils.getClassId(this);
        }

        // Runs after progressDialog is assigned, since loadSubjects calls show on it directly.
        loadSubjects(classIdNew);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from an unfinished request when the screen goes away.
        super.onDestroy();
        if(progressDialog != null)
            progressDialog.dismiss(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
