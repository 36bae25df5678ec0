/*
 * Shows the comment thread for one work item or notice and lets the user add comments, delete
 * comments or replies, and open the reply and edit screens. onCreate reads the intent extras into
 * fields, derives commentOn ("work" or "notice") from the caller name, builds the list through
 * setupRecyclerView and calls loadComments. loadComments runs again from onResume, from the swipe
 * refresh and after each successful add or delete, so the list is always rebuilt from the server
 * rather than edited in place. addComment, deleteComment and deleteSubComment send JSON with the
 * shared commentOn and dbCon plus user ids from PrefUtils. Every callback branch dismisses the
 * shared loading dialog.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.ApprovedWorkFragment;
import com.tormenix.Fragment.PreviousHomeworkFragment;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.CommentAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.CommentModel;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Screen that lists comments for the item whose id arrives as the WORK_ID extra, with an input row
 * at the bottom for posting a new comment.
 */
public class CommentActivity extends BaseActivity
{
    /**
     * Views below are injected by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.icon_img)
    ImageView mImgHW;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * One dialog shared by the add and delete requests; each network callback dismisses it,
     * whichever branch it takes.
     */
    private LoadingDialog loadingDialog;
    /**
     * callFrom names the screen that opened this one and decides commentOn; dbCon, classId and
     * teacherId come from the extras and stay null when their keys are absent.
     */
    private String callFrom = "", commentOn = "", dbCon, classId, teacherId;
    /**
     * isPublic starts true and follows the checkbox; fromComment only records whether the
     * comment_from extra was present, and it decides whether the info menu item is added.
     */
    private boolean isAdmin, isPublic = true, fromComment = false;
    /**
     * Backing list handed to the adapter; loadComments replaces it with a fresh list on each
     * non-empty response.
     */
    private ArrayList<CommentModel> comments;
    private CommentAdapter adapter;
    /**
     * Id of the commented item, sent as "Id" in load and add requests; it stays 0 when the extra
     * is missing.
     */
    private int workId;
    private CheckBox isPublicCheckBox;
    /**
     * Reused as a scratch bundle: first it holds the intent extras, then the extras built for
     * NotificationViewActivity in onOptionsItemSelected.
     */
    private Bundle extras = new Bundle();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is expected to set the content view from getLayoutId, which has to happen
        // before ButterKnife can find the views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            // The toolbar becomes the action bar, so the home-as-up arrow sends android.R.id.home
            // to onOptionsItemSelected.
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // The header icon is tinted by multiplying it with a fixed colour.
        Drawable unwrappedDrawable1 = ContextCompat.getDrawable(this, R.drawable.comments);
        // newDrawable().mutate() gives this view its own drawable state, so the tint does not
        // spread to other uses of the same resource.
        Drawable wrappedDrawable1 = unwrappedDrawable1.getConstantState().newDrawable().mutate();
        wrappedDrawable1.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16, so older devices get the tinted icon as the image
        // drawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(wrappedDrawable1);
        } else {
            mImgHW.setImageDrawable(wrappedDrawable1);
        }

        mTxtEmpty.setText("Comments not found.");
        extras = new Bundle();
        // The bundle created on the line above is replaced at once; getExtras can return null, and
        // then every field keeps its default.
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("TormeNix.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("TormeNix.intent.extra.is_admin");
            }

            if (extras.containsKey("TormeNix.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("TormeNix.intent.extra.TEACHER_ID");
            }
            // An explicit dbcon extra takes priority; without one the value stored in preferences
            // is used.
            dbCon = extras.containsKey("TormeNix.intent.extra.dbcon") ? extras.getString("TormeNix.intent.extra.dbcon") : PrefUtils.getDbCon(this);
            // Only the presence of the key matters here; a false value still sets fromComment to
            // true.
            if (extras.containsKey("TormeNix.intent.extra.comment_from")) {
                fromComment = true;
            }
            if (extras.containsKey("TormeNix.intent.extra.CLASS_ID")) {
                classId = extras.getString("TormeNix.intent.extra.CLASS_ID");
            }
            // The "" default keeps callFrom non-null for the equalsIgnoreCase checks that build
            // commentOn.
            callFrom = extras.getString("TormeNix.intent.extra.CALL_FROM", "");
            // getInt returns 0 when the key is missing.
            workId = extras.getInt("TormeNix.intent.extra.WORK_ID");
        }

        // Comments on homework and approved work belong to the work thread, everything else to notices
        commentOn = (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName()))
                ||
                (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) ||
                callFrom.equalsIgnoreCase("work") ||
                callFrom.equalsIgnoreCase("Homework") ? "work" : "notice";

        loadingDialog = new LoadingDialog(this, "Please wait...");
        // An empty list is created before setupRecyclerView so the adapter never receives null.
        comments = new ArrayList<>();
        setupRecyclerView();

        isPublicCheckBox = findViewById(R.id.chkIsPublic);
        // The listener keeps isPublic in step with the box, including when loadComments calls
        // setChecked(true) in code.
        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // addComment reads this flag only for user type 2; for other types it sends true.
                isPublic = isChecked;
            }
        });
        // Only user type 2 can choose whether a comment is public
        if (PrefUtils.getUserType(this) == 2) {
            isPublicCheckBox.setVisibility(View.VISIBLE);
        } else {
            isPublicCheckBox.setVisibility(View.GONE);
        }


        // ADJUST_RESIZE shrinks the layout above the keyboard so the input row stays visible, and
        // STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon is grey only for fully empty text; text made only of spaces turns
                // it active, and onClick then rejects it after trimming.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // First load; onResume calls loadComments again, so opening the screen starts two
        // requests.
        loadComments();
        // The swipe layout is checked for null here, but the load callbacks call setRefreshing on
        // it without a check.
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The refresh spinner moves from 0 to 200 pixels from the top as the user pulls.
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }

            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            // getSwipeDistance returns 0 here, which is passed on as the pull distance.
            mSwipeLayout.setDistanceToTriggerSync(getSwipeDistance());
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout for the base class to inflate.
        return R.layout.activity_comment;
    }


    @Override
    public void onResume() {
        // Reloading on resume picks up replies and edits made in ReplyCommentActivity once the
        // user comes back.
        super.onResume();
        loadComments();
    }

    /**
     * Builds the adapter with handlers for comment and reply actions, then wires it to a
     * bottom-anchored vertical list.
     */
    public void setupRecyclerView() {

        // setHasFixedSize tells RecyclerView that content changes do not alter the list's own
        // size.
        mRecyclerView.setHasFixedSize(true);
        // The listener maps each tapped child view id to an action; ids not covered by a case are
        // ignored.
        adapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(View view, final CommentModel comment, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.textDeleteComment: {

                        // Deleting a top-level comment first needs a Yes in this dialog; No just
                        // closes it.
                        AlertDialog dialog = new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // deleteComment does not check the network itself, so the
                                        // check is made here before calling it.
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            deleteComment(comment.getCommentId());
                                        } else {
                                            Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                                .create();
                        dialog.show();
                    }
                    break;

                }

            }

            // child is the raw JSON of the tapped reply; its SubId, SubUserDetails and
            // SubCommentText fields are read below.
            @Override
            public void onCommentChildClick(View view, CommentModel comment, int position, View baseView, String messageText, String patternText, JsonObject child) {
                Intent replyIntent;
                int id = view.getId();
                switch (id) {
                    case R.id.textDeleteCommentRep: {
                        AlertDialog dialog = new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            // getAsString on SubId throws if the reply has no
                                            // SubId, so every reply record must carry one.
                                            deleteSubComment(child.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create();
                        dialog.show();
                    }
                    break;

                    case R.id.textEditCommentRep: {
                        // Editing a reply opens ReplyCommentActivity with the reply's text, author
                        // and id, and is_subcomment marks it as a reply.
                        String userName ="";

                        String photoPath="";
                        String replyId ="";
                        // Name, photo and reply id default to empty strings. Name and photo are
                        // only filled from the reply's user details; the reply id is read even
                        // when those are null.
                        if (!child.get("SubUserDetails").isJsonNull()) {
                            JsonObject userDetails = child.get("SubUserDetails").getAsJsonObject();
                            // PhotoPath and Name must exist as keys; a JSON null leaves the
                            // default empty string, but a missing key makes get return null and
                            // throws.
                            if (!userDetails.get("PhotoPath").isJsonNull()){
                                photoPath = userDetails.get("PhotoPath").getAsString();
                            }
                            if (!userDetails.get("Name").isJsonNull()){
                                userName = userDetails.get("Name").getAsString();
                            }

                        }
                        if (!child.get("SubId").isJsonNull()){
                            replyId = child.get("SubId").getAsString();
                        }
                        Intent editIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        editIntent.putExtra("TormeNix.intent.extra.name", userName);
                        // The reply text is read with no null check, so SubCommentText must be a
                        // non-null string.
                        editIntent.putExtra("TormeNix.intent.extra.comment_name", child.get("SubCommentText").getAsString());
                        editIntent.putExtra(AppUtils.PHOTO, photoPath);
                        // commentOn is passed on as CALL_FROM so the reply screen works on the
                        // same thread type as this screen.
                        editIntent.putExtra("TormeNix.intent.extra.CALL_FROM",commentOn);
                        editIntent.putExtra("TormeNix.intent.extra.ID", replyId);
                        editIntent.putExtra("TormeNix.intent.extra.is_subcomment",true);
                        editIntent.putExtra("TormeNix.intent.extra.is_admin", isAdmin);
                        editIntent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);

                        startActivity(editIntent);
                    }
                    break;

                    // Reply to a top-level comment; comment_from is true and admin and teacher id
                    // are passed so the reply can be posted for the same user.
                    case R.id.textReplyComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("TormeNix.intent.extra.comment_from",true);
                        replyIntent.putExtra("TormeNix.intent.extra.name", comment.getUserDetails().getName());
                        replyIntent.putExtra("TormeNix.intent.extra.comment_name", comment.getCommentText());
                        replyIntent.putExtra(AppUtils.PHOTO, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        replyIntent.putExtra("TormeNix.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("TormeNix.intent.extra.dbcon", dbCon);
                        replyIntent.putExtra("TormeNix.intent.extra.ID", comment.getCommentId());
                        replyIntent.putExtra("TormeNix.intent.extra.is_admin", isAdmin);
                        replyIntent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
                        startActivity(replyIntent);
                        break;
                    // Edit of a top-level comment: the same extras as a reply but comment_from is
                    // false, and is_admin and TEACHER_ID are not passed.
                    case R.id.textUpdateComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("TormeNix.intent.extra.comment_from",false);
                        replyIntent.putExtra("TormeNix.intent.extra.name", comment.getUserDetails().getName());
                        replyIntent.putExtra("TormeNix.intent.extra.comment_name", comment.getCommentText());
                        replyIntent.putExtra(AppUtils.PHOTO, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        replyIntent.putExtra("TormeNix.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("TormeNix.intent.extra.dbcon", dbCon);
                        replyIntent.putExtra("TormeNix.intent.extra.ID", comment.getCommentId());
                        startActivity(replyIntent);
                        break;
                }
            }
        });
        // With stackFromEnd the list fills from the bottom and opens at its last item, next to the
        // input row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the empty list; loadComments fills it later through clear and
        // setComments.
        adapter.setComments(comments);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    protected int[] getSwipeColors() {
        // Colours cycled by the swipe refresh spinner.
        return new int[]{R.color.theme_primary, R.color.theme_primary, R.color.theme_primary_dark, R.color.theme_primary};
    }

    /**
     * Swipe handler: runs the subclass hook first, then reloads the comments.
     */
    protected void refresh() {
        onRefreshData(mSwipeLayout);
        loadComments();
    }

    /**
     * Empty hook; a subclass can override it to refresh its own data before loadComments runs.
     */
    protected void onRefreshData(SwipeRefreshLayout refreshLayout) {

    }

    protected int getSwipeDistance() {
        // Used in onCreate as the pull distance for setDistanceToTriggerSync.
        return 0;
    }

    /**
     * Fetches the whole thread for commentOn and workId, rebuilds the list, and switches between
     * the list and the no-record layout.
     */
    public void loadComments() {
        // With no network it only shows a toast and returns, and the swipe spinner is not stopped
        // on this path.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject parameters = new JsonObject();
        parameters.addProperty("CommentOn", commentOn);
        parameters.addProperty("DbCon", dbCon);
        parameters.addProperty("Id", workId);
        // User type 3 is identified by the stored teacher id and every other type by the user id;
        // add and delete pick the id with a test for type 2 instead.
        parameters.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 3) ? PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
        parameters.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(this).getApiService().getAllComments(AppUtils.getAuthToken(this), parameters).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Three nested checks: HTTP success, a non-null body, then a "Status" of
                // "Success". Every path ends by hiding the spinner and dismissing the dialog.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Each successful load ticks the public box again, and through its
                            // listener this also sets isPublic back to true.
                            isPublicCheckBox.setChecked(true);
                            // Starting with an empty array means a JSON null "Comments" is treated
                            // as no comments; a missing key would throw.
                            JsonArray commentsArray = new JsonArray();

                            if (!response.body().get("Comments").isJsonNull()) {
                                commentsArray = response.body().getAsJsonArray("Comments");
                            }
                            // When the array is empty only the views switch; the adapter keeps its
                            // old items behind the no-record layout.
                            if (commentsArray.size() > 0) {
                                comments = new ArrayList<>();
                                // BooleanTypeAdapter is registered for primitive boolean fields of
                                // CommentModel; serializeNulls only affects writing and has no
                                // effect on fromJson.
                                Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                for (int i = 0; i < commentsArray.size(); i++) {
                                    JsonObject record = commentsArray.get(i).getAsJsonObject();
                                    CommentModel comment = gson.fromJson(record, CommentModel.class);
                                    // Runs of whitespace in the server date become single spaces,
                                    // then the text is parsed as "MMM dd yyyy hh:mma" and written
                                    // back as "MMM dd, yyyy  hh:mmaa", with a comma after the year
                                    // and two spaces before the time.
                                    comment.setCommentDate(DateUtils.convertDate("MMM dd yyyy hh:mma", comment.getCommentDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                    // Replies are kept as a JSON string on the model; every record
                                    // needs "Reply" as an array, or getAsJsonArray throws.
                                    comment.setReply(record.get("Reply").getAsJsonArray().toString());
                                    comments.add(comment);
                                }
                                // clear then setComments swaps the adapter's data for the fresh
                                // list; notifyDataSetChanged then redraws every row.
                                adapter.clear();
                                adapter.setComments(comments);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // No comments: the no-record layout shows the "Comments not
                                // found." text set in onCreate.
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // Both layout branches end here, so the dialog and spinner are cleared
                            // whether or not comments came back.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss(CommentActivity.this);
                            }

                            mSwipeLayout.setRefreshing(false);
                        } else {
                            if (loadingDialog != null) {
                                // This branch checks isShowing and calls dismiss() without the
                                // activity, unlike the other branches.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            mSwipeLayout.setRefreshing(false);
                            // A non-success status shows the server's "Message", so the body must
                            // contain that field.
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        // response.message() is the HTTP status message, which can be empty.
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                mSwipeLayout.setRefreshing(false);
                // Network errors and parse failures both arrive here and show the generic
                // not-responding text.
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Posts the text in the input box as a new comment, then clears the box and reloads the thread
     * if the server accepts it.
     */
    public void addComment() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            return;
        }
        // The dialog is shown only after the network check, so the early return leaves nothing to
        // dismiss.
        loadingDialog.show();
        JsonObject parameters = new JsonObject();
        // The text is sent as typed, with leading and trailing spaces; onClick only trims it to
        // test for emptiness.
        parameters.addProperty("Comment", mEdtAddComment.getText().toString());
        parameters.addProperty("CommentOn", commentOn);
        parameters.addProperty("DbCon", dbCon);
        parameters.addProperty("Id", workId);
        // Only user type 2 can send a non-public comment; every other type always sends IsPublic
        // true.
        parameters.addProperty("IsPublic", (PrefUtils.getUserType(this) == 2) ? isPublic : true);

        if (isAdmin) {
            // Admins post the comment as the teacher passed in the extras
            parameters.addProperty("LoggedInId", teacherId);
            // As admin the comment always goes out as user type 3, whatever type is stored in
            // preferences.
            parameters.addProperty("UserTypeId", 3);
        } else {
            // Type 2 posts with its user id and every other type with the stored teacher id.
            parameters.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 2) ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
            parameters.addProperty("UserTypeId", PrefUtils.getUserType(this));
        }
        // School code and id are sent only with add requests, not with load or delete.
        parameters.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        parameters.addProperty("SchoolId", PrefUtils.getSchoolId(this));


        ApiClient.getInstance(this).getApiService().addComment(AppUtils.getAuthToken(this), parameters).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }

                        // Success needs both Status and Message to equal "success", ignoring case;
                        // any other pair shows the Message text as a toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                            // The input is cleared only on success, so rejected text stays in the
                            // box to be sent again.
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Deletes one top-level comment by id and reloads the thread on success; the caller checks the
     * network before calling.
     */
    public void deleteComment(String commentId) {

        loadingDialog.show();
        JsonObject parameters = new JsonObject();
        parameters.addProperty("CommentId", commentId);
        parameters.addProperty("CommentOn", commentOn);
        parameters.addProperty("DbCon", dbCon);
        // User ids are chosen as in addComment, but the admin flag is not checked, so an admin
        // deletes as the stored user.
        parameters.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 2) ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        parameters.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().deleteComment(AppUtils.getAuthToken(this), parameters).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }

                        // Only Status is checked here, unlike addComment, which also needs Message
                        // to be "SUCCESS".
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            // The list is reloaded from the server, not edited locally, so the
                            // adapter always shows the server's view of the thread.
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one reply by its SubId and reloads the thread, with the same request shape and
     * callback handling as deleteComment.
     */
    public void deleteSubComment(String subCommentId) {

        loadingDialog.show();
        JsonObject parameters = new JsonObject();
        // The reply id goes under SubCommentId, where deleteComment uses CommentId.
        parameters.addProperty("SubCommentId", subCommentId);
        parameters.addProperty("CommentOn", commentOn);
        parameters.addProperty("DbCon", dbCon);
        parameters.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 2) ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        parameters.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().deleteSubComment(AppUtils.getAuthToken(this), parameters).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(CommentActivity.this);
                        }

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ButterKnife binds this to the send icon, so the switch has a single case.
     */
    @OnClick({R.id.imgAddComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                // Trimming makes text of only spaces count as empty, so it is rejected with a
                // toast.
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the request so the dialog and refreshed list
                    // are not covered.
                    imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);

                    addComment();
                } else {
                    Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog's window from outliving the activity when a request is
        // still running.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
            // Id 1 matches the info item that onCreateOptionsMenu adds only when fromComment is
            // true.
            case 1:
                Intent commentIntent = new Intent(CommentActivity.this, NotificationViewActivity.class);
                // A new bundle replaces the stored extras so none of the original extras reach
                // NotificationViewActivity.
                extras = new Bundle();
                extras.putString("TormeNix.intent.extra.ID", String.valueOf(1));
                extras.putString("TormeNix.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("TormeNix.intent.extra.comment_from","message");
                extras.putString("TormeNix.intent.extra.CLASS_ID",classId);
                extras.putString("TormeNix.intent.extra.SUBID", PrefUtils.getSchoolId(this));
                extras.putString("TormeNix.intent.extra.STUDENT_ID",PrefUtils.getStudentId(this));

                startActivity(commentIntent.putExtras(extras));
                break;

        }

        // Each handled case still falls through to the superclass, and its return value is passed
        // on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if(fromComment) {
            // The info item uses id 1 so onOptionsItemSelected can tell it apart, and it is always
            // shown as an icon in the toolbar.
            MenuItem infoItem = menu.add(Menu.NONE, 1, 1, "");
            infoItem.setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true displays the menu even when no item was added.
        return true;
    }

}
