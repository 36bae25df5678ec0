/*
 * Screen for adding a video: the user enters a chapter, a title and a YouTube link, and Save posts
 * them together with the class and subject ids from the launching intent. onCreate binds the
 * views, sets up the toolbar and loading dialog, and reads the two ids. onClick checks that the
 * link is not empty, then calls submitVideo, which sends a JSON body through the shared API
 * client. A reply whose Status is Success returns RESULT_OK to the caller and closes the screen.
 * Any other outcome shows a toast and leaves the screen open.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVideoActivity extends BaseActivity {

    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.edtChapter)
    EditText mEdtChapter;
    @BindView(R.id.edtYoutubelink)
    EditText mEdtYoutubeLink;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    /**
     * Created in onCreate, shown just before the request is sent, and dismissed in both request
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read as strings from the intent extras in onCreate. They remain null when the activity is
     * started without extras.
     */
    private String subjectId, classId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_video;
    }

    // checks that a YouTube link was entered
    private boolean isLinkValid() {

        // Only emptiness is checked. A link of three spaces is not empty to TextUtils.isEmpty, so
        // it passes and is sent as typed.
        if (TextUtils.isEmpty(mEdtYoutubeLink.getText().toString())) {
            Toast.makeText(this, "Please enter YouTube link.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // save video details to server
    private void submitVideo() {
        // The network check comes before loadingDialog.show(), so no dialog appears when offline
        // and the user only sees the no_network toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Both ids are parsed from the intent strings, so submitVideo relies on onCreate having
        // stored numeric values.
        params.addProperty("ClassID", Integer.parseInt(classId));
        params.addProperty("SubjectID", Integer.parseInt(subjectId));
        params.addProperty("Chapter", mEdtChapter.getText().toString());
        params.addProperty("Link", mEdtYoutubeLink.getText().toString());
        params.addProperty("Title", mEdtTitle.getText().toString());
        // VideoID is always -1 from this screen.
        params.addProperty("VideoID", -1);
        // The auth token and the JSON body are passed to addVideos, and the callbacks run once the
        // call completes.
        ApiClient.getInstance(this)
                .getApiService()
                .addVideos(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Status is compared ignoring case, so "success" also counts. On
                                // any other status the server's Message text is shown and the
                                // screen stays open.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Toast.makeText(AddVideoActivity.this, "Video added successfully.", Toast.LENGTH_SHORT).show();
                                    // setResult is called before finish so the launching screen
                                    // receives RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                    if (loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                } else {
                                    Toast.makeText(AddVideoActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                            } else {
                                Toast.makeText(AddVideoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        } else {
                            Toast.makeText(AddVideoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // This dismiss runs at the end of every onResponse path, whether the
                        // response succeeded or failed.
                        if (loadingDialog != null)
                            loadingDialog.dismiss(AddVideoActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Any failure of the call itself, such as no connection, shows the
                        // not_responding text and closes the dialog.
                        Toast.makeText(AddVideoActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(AddVideoActivity.this);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The action bar is set up only when the base class reports a toolbar, with an up arrow
        // and the title "Add Video".
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Video");
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without extras both ids stay null.
        if (getIntent().getExtras() != null) {
            subjectId = getIntent().getExtras().getString("TormeNix.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_ID");
        }
    }

    // onclick of the button
    @OnClick({R.id.btnCancel, R.id.btnSave})
    public void onClick(View view) {
        // The two buttons share this handler and are told apart by id. Cancel closes the screen
        // without a result. Save submits only after the link check passes.
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSave:
                if (isLinkValid()) {
                    submitVideo();
                }
                break;
        }
    }
}
