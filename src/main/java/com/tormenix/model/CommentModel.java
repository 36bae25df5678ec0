package com.tormenix.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;
import com.tormenix.utils.PrefUtils;

/**
 * A comment on a work or notice, with its author and the replies (kept as the JSON text of the
 * "Reply" array). IsEditable tells whether the signed-in user wrote it.
 */
public class CommentModel {

    @SerializedName("CommentId")
    private String commentId;

    @SerializedName("CommentText")
    private String commentText;

    @SerializedName("CommentDate")
    private String commentDate;

    @SerializedName("IsEditable")
    private boolean editable;

    @SerializedName("UserDetails")
    private UserDetails userDetails;

    private transient String reply;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentDate() {
        return commentDate == null ? "" : commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public boolean isEditable() {
        return editable;
    }

    public UserDetails getUserDetails() {
        return userDetails == null ? new UserDetails() : userDetails;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public static class UserDetails {

        @SerializedName("Name")
        private String name;

        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /**
         * The photo's URL: a bare file name lies under Pics/ and the school code on the server.
         */
        public String getPhotoPath(Context context) {
            if (TextUtils.isEmpty(photoPath) || URLUtil.isValidUrl(photoPath)) {
                return photoPath == null ? "" : photoPath;
            }
            return PrefUtils.getBaseUrl(context) + "Pics/" + PrefUtils.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
