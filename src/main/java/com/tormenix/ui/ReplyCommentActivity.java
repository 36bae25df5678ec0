/*
 * Serves three modes chosen from the intent: replying to a comment, editing a comment, or editing
 * a reply. onCreate fixes the mode and title, and decides which view shows the passed text. save
 * checks the text and builds one body with DbCon, CommentOn and the writer's identity. It then
 * adds keys for the mode, sends the request to addSubComment, updateComment or updateSubComment,
 * and finishes on success.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.api.SchoolApiService;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

import retrofit2.Call;

/**
 * Writes a reply to the comment in ID (comment_from true), edits that comment (comment_from
 * false) or edits the reply in ID (is_subcomment), for the work or notice CALL_FROM names; then
 * goes back to CommentActivity, which shows the comments again.
 */
public class ReplyCommentActivity extends BaseActivity {

    ImageView mImgPhoto;
    TextView mTxtName;
    TextView mTxtComment;
    EditText mEdtComment;
    Button mBtnSave;

    /**
     * Never true together with isSubComment, because is_subcomment is checked first when isReply
     * is set.
     */
    private boolean isReply;
    private boolean isSubComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImgPhoto = findViewById(R.id.imgPhoto);
        mTxtName = findViewById(R.id.txtName);
        mTxtComment = findViewById(R.id.txtComment);
        mEdtComment = findViewById(R.id.edtComment);
        mBtnSave = findViewById(R.id.btnSave);
        isSubComment = getIntent().getBooleanExtra("TormeNix.intent.extra.is_subcomment", false);
        // If both flags are set, is_subcomment wins and the screen edits a reply.
        isReply = !isSubComment && getIntent().getBooleanExtra("TormeNix.intent.extra.comment_from", false);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // For example, is_subcomment false with comment_from true gives "Reply", and both
            // false gives "Edit Comment".
            getSupportActionBar().setTitle(isReply ? "Reply" : isSubComment ? "Edit Reply" : "Edit Comment");
        }
        String photo = getIntent().getStringExtra(AppUtils.PHOTO);
        // The image is loaded only for a non-empty photo; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(photo)) {
            Glide.with(this).load(photo).placeholder(R.drawable.image_placeholder).into(mImgPhoto);
        }
        mTxtName.setText(getIntent().getStringExtra("TormeNix.intent.extra.name"));
        String text = getIntent().getStringExtra("TormeNix.intent.extra.comment_name");
        if (isReply) {
            // the comment replied to is shown above the new reply
            mTxtComment.setText(text);
        } else {
            // When editing, the current text is put into the field so the user changes it in
            // place; when replying, the field starts empty.
            mEdtComment.setText(text);
        }
        mBtnSave.setOnClickListener(view -> save());
    }

    private void save() {
        // Trimmed, so text of only spaces is rejected with the toast.
        String text = mEdtComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "Please write a comment.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty dbcon extra overrides the stored DbCon for this request.
        String dbCon = getIntent().getStringExtra("TormeNix.intent.extra.dbcon");
        String id = getIntent().getStringExtra("TormeNix.intent.extra.ID");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("DbCon", TextUtils.isEmpty(dbCon) ? PrefUtils.getDbCon(this) : dbCon);
        parameters.addProperty("CommentOn", getIntent().getStringExtra("TormeNix.intent.extra.CALL_FROM"));
        // The same rule as CommentActivity's: an admin writes as the teacher passed in, a parent
        // under the user id, other staff under the staff id.
        if (getIntent().getBooleanExtra("TormeNix.intent.extra.is_admin", false)) {
            parameters.addProperty("LoggedInId", getIntent().getStringExtra("TormeNix.intent.extra.TEACHER_ID"));
            // An admin is sent as user type 3, with the TEACHER_ID extra as the writer.
            parameters.addProperty("UserTypeId", 3);
        } else {
            // User type 2 writes under the user id and any other type under the staff id, with the
            // stored type sent as UserTypeId.
            parameters.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 2) ? PrefUtils.getUserId(this) : PrefUtils.getStaffId(this));
            parameters.addProperty("UserTypeId", PrefUtils.getUserType(this));
        }
        SchoolApiService service = ApiClient.getInstance(this).getApiService();
        Call<JsonObject> call;
        // Checked in the same order as in onCreate, so the request always matches the mode shown
        // in the title.
        if (isSubComment) {
            // An edited reply is keyed by SubId; a new reply and an edited comment are keyed by
            // CommentId. Reply text goes under SubCommentText, and comment text under CommentText.
            parameters.addProperty("SubId", id);
            parameters.addProperty("SubCommentText", text);
            call = service.updateSubComment(AppUtils.getAuthToken(this), parameters);
        } else if (isReply) {
            parameters.addProperty("CommentId", id);
            parameters.addProperty("SubCommentText", text);
            call = service.addSubComment(AppUtils.getAuthToken(this), parameters);
        } else {
            parameters.addProperty("CommentId", id);
            parameters.addProperty("CommentText", text);
            call = service.updateComment(AppUtils.getAuthToken(this), parameters);
        }
        // finish runs only in the success callback, so the screen and its text stay in place until
        // the save succeeds.
        ApiCall.send(this, call, answer -> finish());
    }
}
