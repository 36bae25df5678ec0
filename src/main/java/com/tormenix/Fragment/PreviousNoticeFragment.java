/*
 * Shows notices in a list, in pages of up to 20, fetched from one of three endpoints: the notices
 * relevant to a parent when a parent id is given, a class-filtered list of notices created by a
 * user, or all notices created by the signed-in user. Each loader sends a JSON request and, when
 * the status is a success, parses the ShowNotices array into Notice objects for the adapter. The
 * loaders share two fields. chunkStart holds the id of the last notice received and is sent as the
 * start of each request; hasMore lets the endless scroll listener ask for the next page. The first
 * page is requested in onCreateView and later pages from onLoadMore. When the new-notice form or
 * the details screen signals a reload, chunkStart is reset to -1, the adapter is cleared and
 * loading starts again from the first page.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.fragment.BackHandlingFragment;
import base.utils.NetworkUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.PreviousNoticeAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.MenuItemData;
import com.tormenix.model.Notice;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.ViewDetailsActivity;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.EndlessScrollListener;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PreviousNoticeFragment extends BackHandlingFragment {

    /**
     * Bound by PreviousNoticeFragment_ViewBinding from the inflated layout. The empty-state layout
     * and the list are toggled as a pair, so exactly one of them is visible after a load.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    /**
     * Read from the TEACHER_CLASS_ID argument, which getInt gives as 0 when it is absent. It is
     * sent as TeacherClassId by the class-filtered loader and passed to the new-notice form.
     */
    private int teacherClassId;
    /**
     * Initialised to true and never assigned again in this class, so the user-based branches run
     * whenever parentId is empty.
     */
    private boolean loadByUser = true;
    private Context context;
    private PreviousNoticeAdapter adapter;
    private LoadingDialog progressDialog;
    private int classId;
    /**
     * Passed unchanged to the details screen as its TEACHER_ID extra; it does not take part in
     * choosing a loader.
     */
    private String teacherId;
    private String className;
    private String noticeDate;
    /**
     * Holds the selected date of the last clicked notice, reformatted when it is short enough to
     * parse.
     */
    private String selectedDate;
    /**
     * Together with fromActivity, decides whether the add item appears in the menu; it is also
     * forwarded to the details screen.
     */
    private boolean isAdmin;
    /**
     * When non-empty it takes precedence over every other source, and all loads go through
     * loadNoticesByParent.
     */
    private String parentId;
    private boolean fromActivity = false;
    // Id of the last loaded notice; -1 means the first chunk is requested.
    private int chunkStart = -1;
    /**
     * Gates onLoadMore: it is cleared before each request so repeated scroll callbacks start no
     * second request, and each non-empty response sets it again, as does a request that is not
     * sent or fails, so that a later scroll asks again.
     */
    private boolean hasMore = true;
    /**
     * With user type 1, a non-null value selects the class-filtered loader and is parsed as that
     * loader's user id. It must therefore hold digits only, or Integer.parseInt throws
     * NumberFormatException.
     */
    private String userTeacherId;

    /**
     * The caller collapses runs of spaces first. A ten-character MM/dd/yyyy value passes; anything
     * longer than 18 characters, such as a value carrying a time part, is left unparsed.
     */
    private boolean isValidDateLength(String dateTime) {
        return dateTime.length() <= 18;
    }

    /**
     * Unlike the other two loaders, this one checks the network and shows the progress dialog
     * itself, so its callers do neither. The parent is identified by Id, with UserTypeId fixed at
     * 2, and the entity values come from the stored preferences.
     */
    private void loadNoticesByParent(String parentId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            JsonObject request = new JsonObject();
            request.addProperty("DbCon", PrefUtils.getDbCon(context));
            request.addProperty("Id", parentId);
            request.addProperty("UserTypeId", 2);
            request.addProperty("ChunkSize", 20);
            request.addProperty("ChunkStart", chunkStart);
            request.addProperty("Entity", PrefUtils.getEntity(context));
            request.addProperty("EntityId", PrefUtils.getEntityId(context));
            // enqueue runs the call asynchronously, so the fragment may already be detached when a
            // callback arrives.
            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getRelevantNotices(AppUtils.getAuthToken(getActivity()), request);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // onDetach nulls context, so a response that arrives after the fragment is
                    // detached is dropped before getString or Toast can run.
                    if (context == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // The status is compared ignoring case, and any other value is treated as
                        // an error whose Message is shown.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null list changes neither the list nor hasMore. After a
                            // scroll-triggered request hasMore stays false, so scrolling asks no
                            // more.
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                assert response.body() != null;
                                JsonArray array = response.body().getAsJsonArray("ShowNotices");
                                // Boolean fields of Notice are read through BooleanTypeAdapter
                                // rather than Gson's default boolean parsing.
                                Gson gson = new GsonBuilder().serializeNulls()
                                        .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                        .create();
                                ArrayList<Notice> noticeList = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                        noticeList.add(notice);
                                        // Only a first chunk with fewer than 10 items ends paging
                                        // here. For example, a first reply of 7 sets hasMore to
                                        // false, while a first reply of 15, or a later reply of 3,
                                        // keeps it true; paging then ends on the next empty reply.
                                        // The check runs before chunkStart moves on the last item.
                                        if (chunkStart == -1 && array.size() < 10) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        if (i == array.size() - 1) {
                                            // The last notice's id becomes the start of the next
                                            // request, so the following page continues after it.
                                            chunkStart = notice.getNoticeId();
                                        }
                                    }
                                    adapter.addNotices(noticeList);
                                    adapter.refresh();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    hasMore = false;
                                    // The empty-state view is shown only when the first page is
                                    // empty. An empty later page keeps the rows that are already
                                    // displayed.
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // An error status re-arms hasMore so that a later scroll retries the
                            // same chunkStart.
                            hasMore = true;
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Every response path that passes the context check ends by dismissing the
                    // dialog shown for this request.
                    if (progressDialog != null) progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // getString needs an attached fragment, so a detached fragment returns before
                    // the toast, leaving hasMore unchanged.
                    if (context == null) return;
                    hasMore = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) progressDialog.dismiss(context);
                }
            });
        } else {
            // No request is sent, so hasMore is re-armed for the next scroll to try again.
            hasMore = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {

        // Tells the RecyclerView that adapter changes do not alter its own size, so it skips
        // relayout of itself on updates.
        mRecyclerView.setHasFixedSize(true);

        // A click opens the details screen with the notice's fields in a bundle. Request code 102
        // makes onActivityResult reload the list when the screen returns RESULT_OK.
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Notice obj, int pos) {

                Bundle bundle = new Bundle();
                bundle.putString("TormeNix.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.EXTRA_TITLE, obj.getTitle());
                // Surrounding double quotes are stripped before the value is parsed as MM/dd/yyyy
                // and rewritten as MMM dd, yyyy. A date that fails the length check is not put in
                // the bundle at all.
                if (isValidDateLength(obj.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(obj.getDate())) {
                    noticeDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", obj.getDate().replace("\"", "")).getTime());
                    bundle.putString("TormeNix.intent.extra.DATE", noticeDate);
                }

                // A long or missing selected date is sent as it stands.
                selectedDate = obj.getSelectedDate();
                if (!TextUtils.isEmpty(selectedDate) && isValidDateLength(obj.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", obj.getSelectedDate().replace("\"", "")).getTime());
                }
                bundle.putString("TormeNix.intent.extra.SELECTED_DATE", selectedDate);
                bundle.putString("TormeNix.intent.extra.DESCRIPTION", obj.getDescription());
                bundle.putString("TormeNix.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("TormeNix.intent.extra.IMAGES", obj.getImages());
                bundle.putString("extra_entity_for", obj.getEntityFor());
                bundle.putBoolean("TormeNix.intent.extra.enable_comment", obj.isCommentEnabled());
                bundle.putBoolean("TormeNix.intent.extra.is_solution", false);
                bundle.putBoolean("TormeNix.intent.extra.is_admin", isAdmin);
                bundle.putParcelableArrayList(AppUtils.EXTRA_SEND_TO_LIST, obj.getSendToList());
                bundle.putString("extra_entity_for", obj.getEntityFor());
                bundle.putString("TormeNix.intent.extra.TEACHER_ID", teacherId);
                bundle.putInt("TormeNix.intent.extra.WORK_ID", obj.getNoticeId());
                // Approval status is sent as true only for user type 1, the same type that can see
                // other users' notices.
                if (PrefUtils.getUserType(context) == 1) {
                    bundle.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", true);
                } else {
                    bundle.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", false);
                }
                startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(bundle), 102);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // newDrawable followed by mutate gives this view its own drawable state, so the MULTIPLY
        // tint does not change the shared notice drawable used elsewhere.
        Drawable d = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable();
        d = d.mutate();
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(d);
        mTxtEmpty.setText("Notice not found.");

        // onLoadMore uses the same routing as the first load in onCreateView, but it clears
        // hasMore before each request so that repeated scroll callbacks send only one.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    hasMore = false;
                    // loadNoticesByParent does its own network check and shows its own dialog, and
                    // it re-arms hasMore when offline.
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesByParent(parentId);
                    } else if (loadByUser) {
                        // The user-based loaders neither check the network nor show the dialog, so
                        // both happen here before the call.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            progressDialog.show();
                            // User type 1 with no userTeacherId argument loads every notice
                            // created by the signed-in user; with one, the list is filtered to
                            // that user and the class.
                            if (PrefUtils.getUserType(context) == 1) {
                                if (userTeacherId == null) {
                                    loadAllNotices();
                                } else {
                                    loadNoticesByUser(Integer.parseInt(userTeacherId));
                                }
                            } else {
                                // Other user types read their own notices for the class, using the
                                // stored user id parsed as an int.
                                loadNoticesByUser(Integer.parseInt(PrefUtils.getUserId(context)));
                            }
                        } else {
                            hasMore = true;
                            Toast.makeText(context, PreviousNoticeFragment.this.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * The caller must have checked the network and shown the progress dialog; the callbacks only
     * dismiss it. The class is sent as TeacherClassId and the user as the int UserId.
     */
    private void loadNoticesByUser(int loginCredId) {
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", PrefUtils.getDbCon(context));
        request.addProperty("TeacherClassId", teacherClassId);
        request.addProperty("UserId", loginCredId);
        request.addProperty("ChunkSize", 20);
        request.addProperty("ChunkStart", chunkStart);
        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().showMyCreatedNoticesForClass(AppUtils.getAuthToken(getActivity()), request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            assert response.body() != null;
                            JsonArray array = response.body().getAsJsonArray("ShowNotices");
                            Gson gson = new GsonBuilder().serializeNulls()
                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                    .create();
                            ArrayList<Notice> noticeList = new ArrayList<>();
                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                    noticeList.add(notice);
                                    if (chunkStart == -1 && array.size() < 10) {
                                        hasMore = false;
                                    } else {
                                        hasMore = true;
                                    }
                                    if (i == array.size() - 1) {
                                        chunkStart = notice.getNoticeId();
                                    }
                                }
                                if (chunkStart == -1) {
                                    adapter.clear();
                                }
                                adapter.addNotices(noticeList);
                                adapter.refresh();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss(context);
            }
        });
    }

    /**
     * Same calling contract as loadNoticesByUser, but without a class filter. UserId is sent as
     * the stored string rather than parsed to an int.
     */
    private void loadAllNotices() {
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", PrefUtils.getDbCon(context));
        request.addProperty("UserId", PrefUtils.getUserId(context));
        request.addProperty("ChunkSize", 20);
        request.addProperty("ChunkStart", chunkStart);
        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().showMyCreatedNotices(AppUtils.getAuthToken(getActivity()), request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            // A parsing or conversion error is only printed. Notices parsed before
                            // it are not added, hasMore keeps whatever the loop last set, and the
                            // dialog is still dismissed below.
                            try {
                                assert response.body() != null;
                                JsonArray array = response.body().getAsJsonArray("ShowNotices");
                                Gson gson = new GsonBuilder().serializeNulls()
                                        .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                        .create();
                                ArrayList<Notice> noticeList = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);
                                        noticeList.add(notice);
                                        if (chunkStart == -1 && array.size() < 10) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        if (i == array.size() - 1) {
                                            chunkStart = notice.getNoticeId();
                                        }
                                    }
                                    adapter.addNotices(noticeList);
                                    adapter.refresh();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    hasMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss(context);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews because initViews configures the bound RecyclerView and
        // empty-state views.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);

        initViews();

        // Created after initViews; the scroll listener reads progressDialog only when it fires,
        // which is after this line has run.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // Optional keys are read only when present, so a missing key leaves the field at its
        // default. CLASS_ID and TEACHER_CLASS_ID fall back to 0.
        if (getArguments() != null) {
            classId = getArguments().getInt("TormeNix.intent.extra.CLASS_ID");
            className = getArguments().getString("TormeNix.intent.extra.CLASS_NAME");
            if (getArguments().containsKey("TormeNix.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("TormeNix.intent.extra.PARENT_ID");
            }

            if (getArguments().containsKey("TormeNix.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("TormeNix.intent.extra.TEACHER_ID");
            }
            if (getArguments().containsKey("TormeNix.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = getArguments().getString("TormeNix.intent.extra.USer_TEACHER_ID");
            }

            if (getArguments().containsKey("TormeNix.intent.extra.is_admin")) {
                isAdmin = getArguments().getBoolean("TormeNix.intent.extra.is_admin");
            }

            if (getArguments().containsKey("extra_activity_from")) {
                fromActivity = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("TormeNix.intent.extra.TEACHER_CLASS_ID");
        }

        // The first page is requested with chunkStart at -1 and hasMore at its initial true. When
        // offline, only a toast is shown, and a later scroll tries again.
        if (!TextUtils.isEmpty(parentId)) {
            loadNoticesByParent(parentId);
        } else if (loadByUser) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                progressDialog.show();
                if (PrefUtils.getUserType(context) == 1) {
                    if (userTeacherId == null) {
                        loadAllNotices();
                    } else {
                        loadNoticesByUser(Integer.parseInt(userTeacherId));
                    }
                } else {
                    loadNoticesByUser(Integer.parseInt(PrefUtils.getUserId(context)));
                }
            } else
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception here, including a null data Intent or null extras for request 101, is
        // printed and the list is left as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 101: a new notice was added, 102: returned from the notice details screen
            if (requestCode == 101) {
                // The new-notice form's result triggers a reload only when it carries the
                // EXTRA_RELOAD key.
                if (!data.getExtras().containsKey(AppUtils.EXTRA_RELOAD))
                    return;
                if (!TextUtils.isEmpty(parentId)) {
                    // Resetting chunkStart and clearing the adapter before the call makes the
                    // first chunk replace the list instead of being appended to it. When offline,
                    // the reset is skipped and the list stays.
                    chunkStart = -1;
                    adapter.clear();
                    loadNoticesByParent(parentId);
                } else if (loadByUser) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        progressDialog.show();
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                chunkStart = -1;
                                adapter.clear();
                                loadAllNotices();
                            } else {
                                chunkStart = -1;
                                adapter.clear();
                                loadNoticesByUser(Integer.parseInt(userTeacherId));
                            }
                        } else {
                            chunkStart = -1;
                            adapter.clear();
                            loadNoticesByUser(Integer.parseInt(PrefUtils.getUserId(context)));
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 102) {
                // Here the list is cleared before the network check, so returning while offline
                // leaves an empty list until a reload succeeds.
                if (resultCode == Activity.RESULT_OK) {
                    // The cursor is reset so the next request returns the first chunk again,
                    // from the endpoint the list was loaded from.
                    chunkStart = -1;
                    adapter.clear();
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesByParent(parentId);
                    } else if (NetworkUtils.isNetworkAvailable(context)) {
                        progressDialog.show();
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                loadAllNotices();
                            } else {
                                loadNoticesByUser(Integer.parseInt(userTeacherId));
                            }
                        } else {
                            loadNoticesByUser(Integer.parseInt(PrefUtils.getUserId(context)));
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item, id 2, is shown only when the fragment is an admin view opened with the
        // extra_activity_from flag.
        if (isAdmin && fromActivity) {
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The info item, id 1 in group 1, is always added.
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Casts the attached context, so the host must be an AppCompatActivity or a
                // ClassCastException is thrown.
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                // The list holds a single entry, added in an anonymous ArrayList subclass.
                ArrayList<MenuItemData> data = new ArrayList<MenuItemData>() {{
                    add(new MenuItemData(R.drawable.add_event, "Save to Calender", ""));
                }};
                new ActionPickerDialog(context, data).show(fm, "");
                // break falls through to the superclass, so its return value is what
                // onOptionsItemSelected reports for this item.
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("TormeNix.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("TormeNix.intent.extra.DATE", true);
                // Item 2 exists only when fromActivity is true, so the form always receives true
                // as is_admin.
                bundle.putBoolean("TormeNix.intent.extra.is_admin", fromActivity);
                bundle.putString("TormeNix.intent.extra.frag_tag", NewNoticeFragment.tag);
                bundle.putString("TormeNix.intent.extra.CLASS_NAME", className);
                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                // The form sends it as CreatedById: the teacher's user id, by which this list reads.
                bundle.putString("TormeNix.intent.extra.TEACHER_ID", userTeacherId);
                // Request code 101 brings the form's result back to onActivityResult, which
                // reloads the list when EXTRA_RELOAD is present.
                startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks still in flight check for this null and drop their results.
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses a dialog still showing from a request in flight, so it is not left on screen
        // once the fragment stops.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
