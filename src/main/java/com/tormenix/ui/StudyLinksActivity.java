/*
 * Shows the study links of one class and subject as a list fetched from the server by
 * loadStudyLinks. The studyLinks field holds the full loaded set, while the adapter holds what is
 * on screen. The search box filters studyLinks by title into the adapter and restores the full set
 * when its text is emptied. Tapping a row's copy icon copies the link, its menu icon opens a popup
 * to edit or delete it, and the row itself opens the link. Adding and editing go through
 * AddStudyLinkDialog, and an OK result reloads the whole list. onCreate reads the class and
 * subject ids from the intent extras before the first load sends them.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.StudyLinksAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.dialog.AddStudyLinkDialog;
import com.tormenix.model.StudyLink;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class StudyLinksActivity extends BaseActivity {

    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.headerbar)
    LinearLayout layoutHeader;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Both ids arrive as strings in the intent extras, are sent to the server unchanged, and are
     * parsed with Integer.valueOf before being handed to AddStudyLinkDialog.
     */
    private String subjectId, classId;
    private LoadingDialog loadingDialog;
    private RelativeLayout noRecordLayout;
    private StudyLinksAdapter adapter;
    /**
     * Full result of the last load. The adapter may show only a filtered subset, so searches and
     * the empty-text restore always read from this list.
     */
    ArrayList<StudyLink> studyLinks = new ArrayList<>();

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        noRecordLayout = findViewById(R.id.relative_no_record);
        Drawable img = ContextCompat.getDrawable(this, R.drawable.ic_study_links);
        // newDrawable().mutate() gives this ImageView its own drawable instance, so later changes
        // to it do not spread to other users of the same resource.
        Drawable d = img.getConstantState()
                .newDrawable().mutate();
        mImgHW.setBackground(d);
        mTxtEmpty.setText("Links not found.");
        layoutHeader.setVisibility(View.VISIBLE);
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint("Search study link");
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, StudyLinksActivity.this);
        // Filters the loaded links by title when the search action is pressed
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key filters the list, and true is returned so the key event is
                // consumed. Any other editor action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<StudyLink> searchList = new ArrayList<>();
                    // When nothing has been loaded, the adapter and the empty text are left
                    // untouched.
                    if (studyLinks != null && studyLinks.size() > 0) {
                        for (int i = 0; i < studyLinks.size(); i++) {
                            // Case-insensitive substring match on the title, e.g. typing "alg"
                            // matches a link titled "Linear Algebra" because both sides are
                            // lowercased first.
                            if (studyLinks.get(i).getTitle().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                searchList.add(studyLinks.get(i));
                            }
                        }
                        // Cleared before adding so the result replaces the current rows instead of
                        // being appended to them.
                        adapter.clearLinks();
                        if (searchList.size() > 0) {
                            adapter.addLinks(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke with the same title match as the search action, so
                // the list follows the text as it is typed.
                if (charSequence.length() > 0) {
                    ArrayList<StudyLink> searchList = new ArrayList<>();
                    if (studyLinks != null && studyLinks.size() > 0) {
                        for (int a = 0; a < studyLinks.size(); a++) {
                            if (studyLinks.get(a).getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                searchList.add(studyLinks.get(a));
                            }
                        }
                        adapter.clearLinks();
                        if (searchList.size() > 0) {
                            adapter.addLinks(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // Empty text puts back every loaded link and hides the empty message.
                    adapter.clearLinks();
                    adapter.addLinks(studyLinks);
                    mTxtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mRecyclerView.setHasFixedSize(true);
        adapter = new StudyLinksAdapter(StudyLinksActivity.this, new StudyLinksAdapter.OnLinkClickListener() {
            @Override
            public void onItemClick(View view, StudyLink studyLink, int position) {

                // The adapter reports which child view was tapped. The copy and menu icons have
                // their own cases, and any other id counts as a tap on the row, which opens the
                // URL.
                switch (view.getId()) {
                    case R.id.imgCopy:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The URL is used both as the clip label and as the copied text.
                        ClipData clip = ClipData.newPlainText(studyLink.getUrl(), studyLink.getUrl());
                        assert clipboard != null;
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(StudyLinksActivity.this, "Study link copied.", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.imgMenu:
                        ImageView imageView = view.findViewById(R.id.imgMenu);
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), imageView);
                        // The popup is built again on each tap, and its listener keeps the
                        // studyLink of the tapped row for edit and delete.
                        popupMenu.getMenuInflater().inflate(R.menu.menu_syllabus, popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.edit:
                                        FragmentManager fm =  getSupportFragmentManager();
                                        // true opens the dialog in edit mode with the existing
                                        // link. Only an OK result triggers a reload, so cancelling
                                        // leaves the list as it is.
                                        AddStudyLinkDialog addStudyLinkDialog = new AddStudyLinkDialog(StudyLinksActivity.this, true, Integer.valueOf(classId), Integer.valueOf(subjectId), studyLink, new AddStudyLinkDialog.OnDialogResultListener() {
                                            @Override
                                            public void onDialogResult(int resultCode) {
                                                if (resultCode == RESULT_OK) {
                                                    loadStudyLinks();
                                                }
                                            }
                                        });
                                        addStudyLinkDialog.show(fm, "");
                                        break;
                                    case R.id.delete:
                                        // The dialog cannot be cancelled, so it closes only
                                        // through No, which does nothing, or Yes, which sends the
                                        // delete request.
                                        new AlertDialog.Builder(StudyLinksActivity.this)
                                                .setTitle("Confirm")
                                                .setCancelable(false)
                                                .setMessage("Are you sure you want to delete this study link ?")
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        deleteStudyLink(studyLink);
                                                    }
                                                })
                                                .create().show();
                                        break;
                                }
                                // Returns true for any menu item, including ids that neither case
                                // handles.
                                return true;
                            }
                        });
                        popupMenu.show();
                        break;
                    default:
                        if (URLUtil.isValidUrl(studyLink.getUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink.getUrl()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(StudyLinksActivity.this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                        }
                }

            }
        });

        // Vertical, non-reversed list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(StudyLinksActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without extras the title is left as it is and both ids stay null for the load that
        // follows.
        if (getIntent().getExtras() != null) {
            String subjectName = getIntent().getExtras().getString("TormeNix.intent.extra.SUBJECT");
            if (hasToolbar()) {
                // With a subject name of "Maths", the text passed to formatTitle is "Maths Study
                // Links".
                getSupportActionBar().setTitle(AppUtils.formatTitle(subjectName + " Study Links"));
            }
            subjectId = getIntent().getExtras().getString("TormeNix.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("TormeNix.intent.extra.CLASS_ID");
        }

        // First load, after the adapter and loadingDialog exist, because loadStudyLinks uses both.
        loadStudyLinks();

    }

    /**
     * Fetches the links for classId and subjectId and rebuilds studyLinks and the adapter. Without
     * a network connection it shows a toast and returns before clearing anything, so the current
     * rows stay visible. A body counts as usable only when Status equals "Success", compared
     * without regard to case. Only the first element of SubjectStudyLinks is read, and its
     * StudyLinks array is parsed item by item into StudyLink objects. A null or empty StudyLinks
     * array shows the no-record layout instead of the list. The loading dialog is dismissed after
     * every response and on failure.
     */
    private void loadStudyLinks() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Cleared before the request so stale rows don't show while it runs, and so the reload
        // does not add every link a second time.
        adapter.clearLinks();
        studyLinks.clear();

        loadingDialog.show();

        JsonObject params = new JsonObject();
        // DbCon comes from stored preferences and goes with each request. The auth token is passed
        // as a separate argument to the API call.
        params.addProperty("DbCon", PrefUtils.getDbCon(StudyLinksActivity.this));
        params.addProperty("ClassId", classId);
        params.addProperty("SubjectId", subjectId);
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getStudyLinks(AppUtils.getAuthToken(this), params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // When SubjectStudyLinks is JSON null nothing is added and the views keep
                        // their current visibility, so the cleared list simply stays empty.
                        if (!response.body().get("SubjectStudyLinks").isJsonNull()) {
                            assert response.body() != null;
                            JsonArray contArray = response.body().getAsJsonArray("SubjectStudyLinks");

                            // The custom adapter is registered for primitive boolean fields, so
                            // those StudyLink fields are read through BooleanTypeAdapter rather
                            // than Gson's default.
                            Gson customGson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            // Only index 0 is used. With two subject entries, for example, the
                            // links of the second one are ignored.
                            if (!contArray.get(0).getAsJsonObject().get("StudyLinks").isJsonNull()) {
                                JsonArray array = contArray.get(0).getAsJsonObject().get("StudyLinks").getAsJsonArray();
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        StudyLink obj = customGson.fromJson(array.get(i).getAsJsonObject(), StudyLink.class);
                                        studyLinks.add(obj);
                                    }
                                    // The adapter receives the whole freshly parsed list.
                                    // notifyDataSetChanged then redraws it.
                                    adapter.addLinks(studyLinks);
                                    adapter.notifyDataSetChanged();
                                    noRecordLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        // When the status is not Success, the server's own Message text is shown.
                        Toast.makeText(StudyLinksActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx responses or an empty body show the HTTP status message.
                    Toast.makeText(StudyLinksActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss(StudyLinksActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(StudyLinksActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(StudyLinksActivity.this);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen. The no-record views, header bar, search box and
        // recycler view are all looked up inside it.
        return R.layout.fragment_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        MenuItem item = menu.findItem(R.id.action_addEvent);
        // Only these user roles may add study links
        if ((PrefUtils.getUserType(this) == 1) || (PrefUtils.getUserType(this) == 10) || (PrefUtils.getUserType(this) == 9) || (PrefUtils.getUserType(this) == 3)) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the loading dialog does not outlive the activity if a request is still
        // running.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar up arrow closes this screen.
            finish();
            return true;
        }

        if (id == R.id.action_addEvent) {

            FragmentManager fm =  getSupportFragmentManager();
            // false opens the dialog in add mode with an empty StudyLink. An OK result reloads the
            // list from the server.
            AddStudyLinkDialog dialog = new AddStudyLinkDialog(StudyLinksActivity.this, false, Integer.valueOf(classId), Integer.valueOf(subjectId), new StudyLink(), new AddStudyLinkDialog.OnDialogResultListener() {
                @Override
                public void onDialogResult(int resultCode) {
                    if (resultCode == RESULT_OK) {
                        loadStudyLinks();
                    }
                }
            });
            dialog.show(fm, "");
        }

        // Reached for the add item as well, after its dialog has been shown.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the link's Id to the delete endpoint. On success the row stays visible until the
     * confirmation snackbar is dismissed, and only then is the link removed from both the adapter
     * and studyLinks. Any other status, an HTTP error or a failed call shows a toast and leaves
     * both lists unchanged.
     */
    public void deleteStudyLink(final StudyLink studyLink) {
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(StudyLinksActivity.this));
        params.addProperty("Id", studyLink.getId());
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().deleteStudyLinks(AppUtils.getAuthToken(this), params);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // The dialog is closed here before the snackbar appears, and again after
                        // every response below.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Snackbar.make(mRecyclerView, "Study link deleted successfully.", Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar transientBottomBar, int event) {
                                        super.onDismissed(transientBottomBar, event);
                                        // Removes the link from the adapter and from
                                        // studyLinks, so a search does not bring it back.
                                        adapter.removeLink(studyLink);
                                        studyLinks.remove(studyLink);
                                    }
                                })
                                .show();
                    } else {
                        // The server's Message explains why the delete was refused.
                        Toast.makeText(StudyLinksActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudyLinksActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss(StudyLinksActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(StudyLinksActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(StudyLinksActivity.this);
                }
            }
        });
    }
}
