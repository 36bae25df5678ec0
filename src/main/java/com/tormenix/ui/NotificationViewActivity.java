/*
 * Decides from NOTICE_TYPE whether the notification is about a work or a notice, and sets the
 * toolbar title to match. It then sends one request carrying DbCon and the ID, under either WorkId
 * or NoticeId. On an answer, it passes the title, date and description to show. The two branches
 * differ only in endpoint, body key, answer object name and date field.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

/**
 * Shows the notice or the work a notification is about, fetched by its ID (a String); NOTICE_TYPE
 * "Work" names a work, any other type a notice.
 */
public class NotificationViewActivity extends BaseActivity {

    /**
     * Looked up in onCreate before any request is sent, so show can fill them from the callbacks.
     */
    TextView mTxtTitle;
    TextView mTxtDate;
    TextView mTxtDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTxtTitle = findViewById(R.id.txtTitle);
        mTxtDate = findViewById(R.id.txtDate);
        mTxtDescription = findViewById(R.id.txtDescription);
        // With the literal first, a missing NOTICE_TYPE is null rather than "Work", so the screen
        // treats it as a notice.
        boolean isWork = "Work".equalsIgnoreCase(getIntent().getStringExtra("TormeNix.intent.extra.NOTICE_TYPE"));
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(isWork ? "Work" : "Notice");
        }
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Read as a String extra; an ID put into the intent as an int would come back null here.
        String id = getIntent().getStringExtra("TormeNix.intent.extra.ID");
        if (isWork) {
            body.addProperty("WorkId", id);
            ApiCall.send(this, ApiClient.getInstance(this).getApiService().getWorkDetailsNew(AppUtils.getAuthToken(this), body), answer -> {
                JsonObject work = answer.getAsJsonObject("Work");
                // A work's date comes from WorkDate, a notice's from NoticeDate; each field must
                // be present and not JSON null.
                show(work.get("Title").getAsString(), work.get("WorkDate").getAsString(), work.get("Description").getAsString());
            });
        } else {
            body.addProperty("NoticeId", id);
            ApiCall.send(this, ApiClient.getInstance(this).getApiService().getNoticeDetailsByNoticeId(AppUtils.getAuthToken(this), body), answer -> {
                JsonObject notice = answer.getAsJsonObject("Notice");
                show(notice.get("Title").getAsString(), notice.get("NoticeDate").getAsString(), notice.get("Description").getAsString());
            });
        }
    }

    /**
     * Called only from the answer callbacks; each argument replaces the text of its view.
     */
    private void show(String title, String date, String description) {
        mTxtTitle.setText(title);
        mTxtDate.setText(date);
        mTxtDescription.setText(description);
    }
}
