/*
 * Serves as a pass-through for notification launches. It reads the notification type extra, picks
 * a target screen for it, copies the ID, type, class, student and additional-info extras into that
 * intent, starts it, and finishes itself. The activity finishes in onCreate whether or not a
 * screen was opened, so it does not remain open.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import base.ui.activity.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Forward the notification extras to the screen for its type, then close
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTIFICATION_TYPE)
                && getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE) != null) {
            // Stays null for a type not matched below, and then nothing is started.
            Intent intent = null;

            Bundle args = new Bundle();
            // Matching ignores case. Notice and Work both lead to NotificationViewActivity and are
            // told apart only by the forwarded NOTICE_TYPE value.
            if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("Notice")) {
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("Work")) {
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("WCardApproval")) {
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, AdminWaningCardActivity.class);

            }
            else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("WCardParent")) {
                // Only this type adds extras of its own: the previous-cards fragment tag and
                // CALL_FROM Dashboard, on top of the shared bundle.
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, FragmentHolderActivity.class);
                intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Dashboard");
            }

            else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, AdminNoteDetailActivity.class);
            }
            else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE).equalsIgnoreCase("Outpass")) {
                intent = new Intent(com.tormenix.ui.NotificationDetailActivity.this, OutpassActivity.class);
            }

            // Every target gets the same bundle. getStringExtra returns null for a missing extra,
            // so such keys are stored with a null value.
            args.putString("extra_activity_from", "Notification");
            args.putString("TormeNix.intent.extra.ID", getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_ID));
            // NOTICE_TYPE carries the type string exactly as received, in whatever case it had.
            args.putString("TormeNix.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.EXTRA_NOTIFICATION_TYPE));

            args.putString("TormeNix.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.EXTRA_CLASS_ID));
            args.putString(AppUtils.EXTRA_ADDITIONAL_INFO, getIntent().getStringExtra(AppUtils.EXTRA_ADDITIONAL_INFO));
            args.putString("TormeNix.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.EXTRA_STUDENT_ID));

            // putExtras merges the bundle into the intent, so the WCardParent extras set above are
            // kept.
            if(intent != null) startActivity(intent.putExtras(args));
        }

        // Runs even when the type extra is absent, so this screen closes in every case.
        finish();
    }
}
