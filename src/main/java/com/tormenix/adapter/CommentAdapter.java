/*
 * Binds a list of comments to recycled rows and turns every tap into a call on
 * CommentActionListener, which does the actual work. Each bind fills the top-level fields from
 * CommentModel, then parses the comment's reply string as a JSON array and inflates one nested row
 * per reply into the holder's reply container. The list is shared with whoever passed it to
 * setComments, and neither setComments nor clear notifies the RecyclerView, so callers must call
 * notifyDataSetChanged after changing it.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.R;
import com.tormenix.model.CommentModel;

import java.util.ArrayList;

/**
 * One row per comment: author, date and text, its replies below it, and the actions the
 * signed-in user may take (reply always; edit and delete on what they wrote).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final Context context;
    private final CommentActionListener listener;
    /**
     * Starts empty so getItemCount is zero before setComments is first called.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setComments(ArrayList<CommentModel> comments) {
        // Keeps the caller's list itself rather than a copy, so a later clear() also empties the
        // caller's list.
        this.comments = comments;
    }

    public void clear() {
        comments.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentModel comment = comments.get(position);
        holder.mTxtName.setText(comment.getUserDetails().getName());
        holder.mTxtDate.setText(comment.getCommentDate());
        holder.mTxtComment.setText(comment.getCommentText());
        // Delete and edit share one visibility: both show only when the model marks the comment as
        // editable.
        int mine = comment.isEditable() ? View.VISIBLE : View.GONE;
        holder.mTxtDelete.setVisibility(mine);
        holder.mTxtUpdate.setVisibility(mine);
        // getAdapterPosition is read at tap time, not bind time, so the listener gets the row's
        // current place; it is -1 when the row is no longer in the adapter.
        holder.mTxtDelete.setOnClickListener(view -> listener.onCommentClick(view, comment, holder.getAdapterPosition()));
        holder.mTxtReply.setOnClickListener(view -> listener.onCommentChildClick(view, comment, holder.getAdapterPosition(), holder.itemView, comment.getCommentText(), "", null));
        // Reply and update pass identical arguments, so the listener must tell them apart by the
        // clicked view's id; a null child marks a top-level comment rather than a reply.
        holder.mTxtUpdate.setOnClickListener(view -> listener.onCommentChildClick(view, comment, holder.getAdapterPosition(), holder.itemView, comment.getCommentText(), "", null));
        // Recycled holders still hold the reply rows of the comment they showed before, so those
        // are dropped before new ones are added.
        holder.mLayoutReplies.removeAllViews();
        // A null reply string yields no reply rows; otherwise the string must parse to a JSON
        // array of objects.
        JsonArray replies = comment.getReply() == null ? new JsonArray() : JsonParser.parseString(comment.getReply()).getAsJsonArray();
        for (JsonElement element : replies) {
            JsonObject child = element.getAsJsonObject();
            View row = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, holder.mLayoutReplies, false);
            // The author's name falls back to an empty string when SubUserDetails is absent or
            // JSON null, or when its Name is JSON null.
            JsonElement user = child.get("SubUserDetails");
            ((TextView) row.findViewById(R.id.txtName)).setText(user != null && !user.isJsonNull() && !user.getAsJsonObject().get("Name").isJsonNull()
                    ? user.getAsJsonObject().get("Name").getAsString() : "");
            String text = child.get("SubCommentText").getAsString();
            ((TextView) row.findViewById(R.id.txtComment)).setText(text);
            // A reply without IsEditable is treated as not the user's own, so its delete and edit
            // actions stay hidden.
            boolean replyMine = child.has("IsEditable") && child.get("IsEditable").getAsBoolean();
            for (int id : new int[]{R.id.textDeleteCommentRep, R.id.textEditCommentRep}) {
                View action = row.findViewById(id);
                action.setVisibility(replyMine ? View.VISIBLE : View.GONE);
                // The reply's own row, text and JSON object are passed, so the listener can tell a
                // reply action from a top-level one by the non-null child and find which reply was
                // tapped.
                action.setOnClickListener(view -> listener.onCommentChildClick(view, comment, holder.getAdapterPosition(), row, text, "", child));
            }
            holder.mLayoutReplies.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtName;
        final TextView mTxtDate;
        final TextView mTxtComment;
        final TextView mTxtDelete;
        final TextView mTxtReply;
        final TextView mTxtUpdate;
        final LinearLayout mLayoutReplies;

        ViewHolder(View view) {
            super(view);
            mTxtName = view.findViewById(R.id.txtName);
            mTxtDate = view.findViewById(R.id.txtDate);
            mTxtComment = view.findViewById(R.id.txtComment);
            mTxtDelete = view.findViewById(R.id.textDeleteComment);
            mTxtReply = view.findViewById(R.id.textReplyComment);
            mTxtUpdate = view.findViewById(R.id.textUpdateComment);
            mLayoutReplies = view.findViewById(R.id.layoutReplies);
        }
    }

    public interface CommentActionListener {
        void onCommentClick(View view, CommentModel comment, int position);

        void onCommentChildClick(View view, CommentModel comment, int position, View baseView, String messageText, String patternText, JsonObject child);
    }
}
