/*
 * Lists the current user's notifications in pages of 20, lets the user filter them by read status
 * and by category, and opens the matching screen when one is tapped. onCreate creates the loading
 * dialog, then setupRecycler wires the adapter, the endless-scroll listener and the first
 * loadNotifications call. chunkStart, statusId, categoryId and hasMore are shared state: each load
 * sends them to the server, and the response moves chunkStart to the last item's id and sets
 * hasMore. A filter change resets chunkStart and clears the adapter before loading again. Tapping
 * an unread item also sends a mark-read request that updates that item in place.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.Fragment.StudentAttendanceCalendarFargment;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.NotificationAdapter;
import com.tormenix.model.NotificationItem;
import com.tormenix.dialog.NotificationFilterDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.EndlessScrollListener;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.tormenix.api.ApiClient;
import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    private NotificationAdapter adapter;
    /**
     * Paging cursor sent as ChunkStart. -1 asks for the first page. After each non-empty page it
     * holds the id of that page's last item, and every filter change puts it back to -1.
     * loadNotifications also reads -1 as "nothing loaded yet" when it decides whether to show the
     * empty layout.
     */
    private int chunkStart = -1;
    /**
     * Category filter sent as CategoryId, set from the options menu to -1 or 1 to 4. It is kept
     * across status filter changes, so both filters apply together.
     */
    private int categoryId = -1;
    /**
     * Doubles as a guard against duplicate loads. It is cleared before each load-more request and
     * set again from the response, or back to true when the request fails or is not sent.
     */
    private boolean hasMore = true;
    /**
     * One dialog shared by page loads and mark-read requests. Both callbacks of each request
     * dismiss it when it exists.
     */
    private LoadingDialog progressDialog;
    /**
     * Starts at 0 to match the "Notifications(Unread)" title set in onCreate. The filter dialog
     * receives it as the current choice.
     */
    private int statusId = 0; // -1:All records, 0:Unread records, 1: Read records


    /**
     * Sends the item's Id with the DbCon value to the mark-read endpoint. On an HTTP success the
     * same item object is flagged read and handed to the adapter so its row can redraw. Otherwise
     * a toast shows the server message or the not-responding text, the item stays unread, and a
     * later tap sends the request again.
     */
    private void markAsRead(final NotificationItem notificationItem) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("Id", notificationItem.getId());
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().markNotificationRead(AppUtils.getAuthToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    notificationItem.setRead(true);
                    adapter.updateItem(notificationItem);
                    adapter.refresh();
                } else
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    private void setupRecycler() {

        adapter = new NotificationAdapter(new NotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onItemClick(View view, NotificationItem item, int position, boolean isAccept) {

                // The mark-read call is asynchronous, so the navigation below happens at once
                // without waiting for its result.
                if (!item.isRead())
                    markAsRead(item);

                // Stays null for any type id not listed and for the cases that start their screen
                // directly, so the final null check opens nothing more for them.
                Intent intent = null;

                // Open the screen that matches the notification type
                switch (item.getDetail().getTypeId()) {
                    // Types 1 and 2 open the same card detail screen and differ only in card_type,
                    // W or A. The reference id selects the card.
                    case 1:

                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("TormeNix.intent.extra.card_type", "W");
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());


                        break;
                    case 2:

                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("TormeNix.intent.extra.card_type", "A");
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());


                        break;
                    case 3:

                        // Types 3 and 4 open the holder screen with a student or a teacher leave
                        // fragment. Both send the reference id under the STUDENT_ID key and mark
                        // the source with extra_activity_from rather than CALL_FROM.
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", item.getDetail().getReferenceId());

                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);

                        break;
                    case 4:

                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", item.getDetail().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.CALL_FROM_NOTIFICATION);

                        break;
                    case 5://Note Comment
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", AppUtils.CALL_FROM_NOTIFICATION);
                        // Unlike the other cases, the reference id is converted with
                        // String.valueOf before it is sent.
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", String.valueOf(item.getDetail().getReferenceId()));

                        break;
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        // Seven type ids share this details screen, keyed by the reference id,
                        // with CALL_FROM set to Notice.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Notice");

                        break;
                    case 9:
                    case 10:
                    case 11:
                        // Types 9 to 11, like 19 and 20, start the leave list directly and leave
                        // intent null.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 12:

                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        // Types 12 and 13 show the current student's previous cards with card_type
                        // W or A. The student id comes from preferences, not from the
                        // notification. Types 21 and 22 do the same with the stored teacher id.
                        intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Student");
                        intent.putExtra("TormeNix.intent.extra.card_type", "W");

                        break;
                    case 13:

                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Student");
                        intent.putExtra("TormeNix.intent.extra.card_type", "A");

                        break;
                    case 14:

                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("TormeNix.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this))
                                .putExtra("TormeNix.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));

                        break;
                    case 15://Attendance
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // Unlike cases 12 to 14, the stored student id is parsed to an int here.
                        // Integer.parseInt throws NumberFormatException when the stored text is
                        // not numeric.
                        intent.putExtra("TormeNix.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("TormeNix.intent.extra.name", "Attendance");
                        break;
                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 21:

                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TormeNix.intent.extra.card_type", "W");
                        intent.putExtra("TormeNix.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Teacher");

                        break;
                    case 22:

                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("TormeNix.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("TormeNix.intent.extra.card_type", "A");
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Teacher");

                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 28:
                    case 30:

                        // Types 28 and 30 reuse the details screen with CALL_FROM Work. Type 29
                        // also adds extra_activity_from and NOTICE_TYPE work.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:

                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());
                        intent.putExtra("TormeNix.intent.extra.NOTICE_TYPE", "work");
                        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Work");
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The video id and the reference id both come from the notification
                        // detail, and IS_SCHOOL_VIDEO is always true for this type.
                        intent.putExtra("con_is_video_id", item.getDetail().getVideoId());
                        intent.putExtra("TormeNix.intent.extra.ID", item.getDetail().getReferenceId());
                        intent.putExtra("TormeNix.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                }

                if (intent != null) startActivity(intent);

            }
        });


        // The same layout manager is passed to the scroll listener, which receives it to follow
        // how far the list has scrolled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);

        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Load the next page only when the last one was full
                if (hasMore) {
                    hasMore = false;
                    loadNotifications();
                }
            }
        });

        // Fetches the first page while chunkStart is still -1. The dialog already exists because
        // onCreate creates it before calling this method.
        loadNotifications();

    }

    /**
     * Requests one page of up to 20 items after chunkStart, filtered by statusId and categoryId,
     * and appends the result to the adapter. Callers that want a fresh list reset chunkStart and
     * clear the adapter first. The scroll listener calls it with both left as they are, so the
     * next page follows the last item already shown.
     */
    private void loadNotifications() {
        // Returns before the dialog is shown, so nothing needs dismissing. hasMore is set back, so
        // a later scroll asks for the page again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(NotificationActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            hasMore = true;
            return;
        }

        // Shown without a null check, so progressDialog must be created before the first load.
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        // UserId depends on the user type. Type 2 sends the parent id, type 1 sends "-1", and any
        // other type sends the teacher id; for example, a type 3 user sends the teacher id.
        jsonObject.addProperty("UserId", PrefUtils.getUserType(this) == 2 ?
                PrefUtils.getParentId(this) : PrefUtils.getUserType(this) == 1 ?
                "-1" : PrefUtils.getTeacherId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        // Page size. The response handler treats exactly 20 returned items as a full page, so the
        // two numbers must change together.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("StatusId", statusId); // -1:All records, 0:Unread records, 1: Read records
        jsonObject.addProperty("CategoryId", categoryId); // -1:All 1:Cards 2:Leave 3:Messages 4:Others
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().retreiveNotifications(AppUtils.getAuthToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Only a successful HTTP response with a body is parsed, and its Status field must
                // read Success, with case ignored.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null list leaves the adapter, the layouts and hasMore as they
                        // are.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            assert response.body() != null;
                            JsonArray jsonArray = response.body().getAsJsonArray("RetreiveNotification");
                            // Primitive boolean fields of NotificationItem are read through
                            // BooleanTypeAdapter. serializeNulls affects only writing JSON, not
                            // this parsing.
                            Gson gson = new com.google.gson.GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            ArrayList<NotificationItem> notificationItems = new ArrayList<>();

                            if (jsonArray.size() > 0) {

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NotificationItem notificationItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NotificationItem.class);
                                    notificationItems.add(notificationItem);
                                    // The last item's id becomes the cursor. For example, if a
                                    // page's last item has id 412, the next request sends
                                    // ChunkStart 412.
                                    if (i == jsonArray.size() - 1)
                                        chunkStart = notificationItem.getId();

                                    // The result depends only on the array size, so setting it on
                                    // every pass gives the same value. 20 items give true; 7 items
                                    // give false and end paging.
                                    if (jsonArray.size() == 20) // a full page means more items may follow
                                        hasMore = true;
                                    else
                                        hasMore = false;
                                }

                                adapter.addItems(notificationItems);
                                adapter.refresh();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page ends paging. The empty layout is shown only while
                                // chunkStart is still -1, which means the first page of the
                                // current filter came back empty. An empty later page keeps the
                                // items already listed.
                                hasMore = false;
                                if(chunkStart == -1){
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        // A server-side failure, like an HTTP error or a failed call below, sets
                        // hasMore back so a later scroll retries the same ChunkStart.
                        hasMore = true;
                    }
                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    hasMore = true;
                }

                // Dismissed on every response path, whether or not items were added.
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                hasMore = true;
                if (progressDialog != null) progressDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    /**
     * Bound to the fab through the view binding, and the switch acts only on that id.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                showNotificationFilters();
                break;
        }
    }

    /**
     * Opens the status filter dialog and passes it the current statusId. On a choice it resets the
     * cursor, clears the list and reloads, then changes the title. categoryId is left as it is, so
     * the category filter still applies. hasMore is not reset here; the new response sets it.
     */
    private void showNotificationFilters() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        NotificationFilterDialog notificationFilterDialog = new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int id) {
                statusId = id;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();

                // Only -1, 0 and 1 update the title; any other id keeps the previous title.
                switch (id) {
                    case -1:
                        getSupportActionBar().setTitle("Notifications(All)");
                        break;

                    case 0:
                        getSupportActionBar().setTitle("Notifications(Unread)");
                        break;

                    case 1:
                        getSupportActionBar().setTitle("Notifications(Read)");
                        break;

                }
            }
        });

        notificationFilterDialog.show(supportFragmentManager, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the fab click through
        // NotificationActivity_ViewBinding. It must run before setupRecycler uses
        // mRecyclerNotification.
        ButterKnife.bind(this);

        // The title matches the default statusId of 0.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }


        // Created before setupRecycler because that method starts the first load, which shows this
        // dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        setupRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        // Returning true makes the category menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each category item sets categoryId, resets the cursor and clears the list before
        // loading, the same order the status filter uses. statusId is kept. Handled items still
        // reach the superclass, and its result is returned.
        switch (item.getItemId()) {
            case R.id.action_all:
                categoryId = -1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                chunkStart = -1;
                adapter.clear();
                loadNotifications();
                break;
            case android.R.id.home:
                // Up navigation closes this screen.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
