/*
 * Fills CommentActivity's view fields from the source view and routes taps on the add-comment
 * image to the activity's onClick. unbind reverses this: it clears every field it set and can be
 * called only once. Each lookup needs the view to exist with the given ID and type.
 */
package com.tormenix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormenix.R;

public class CommentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which sets it to null so a second unbind can be detected.
     */
    private CommentActivity target;

    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookup fails if the view is absent; the quoted field name
        // identifies which field failed.
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layoutNoRecord, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
        target.mImgAddComment = Utils.findRequiredViewAsType(source, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mImgHW'", ImageView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        // ButterKnife's debouncing listener lets only the first of several quick taps through, so
        // one burst of taps sends a single onClick.
        target.mImgAddComment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding no longer refers to the
        // activity.
        this.target = null;

        // Nulling the fields releases the views, so the activity no longer holds them after
        // unbind.
        target.mActionBarToolbar = null;
        target.mLayoutNoRecord = null;
        target.mTxtEmpty = null;
        target.mRecyclerView = null;
        target.mEdtAddComment = null;
        target.mImgAddComment = null;
        target.mImgHW = null;
        target.mSwipeLayout = null;
    }
}
