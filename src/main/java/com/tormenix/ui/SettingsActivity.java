/*
 * Settings screen whose rows open other screens or PDF reports. The seven row ids share one
 * onClick. Each case either prepares an intent and breaks to the single startActivity call at the
 * end, or returns without starting anything. The two report rows build a PDF address from the
 * stored base URL and user id, and open it only if some installed activity can handle the intent.
 * onCreate decides which admin rows are visible from the stored user type.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormenix.R;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;

import java.util.List;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.txtWarningCard)
    TextView mTxtWcard;

    @BindView(R.id.txtManageDashboardImages)
    TextView mTxtManageDashboardImages;

    /**
     * Ids that have no case fall to default and return without starting anything.
     */
    @OnClick({R.id.txtChangePwd, R.id.txtWarningCard, R.id.txtManageDashboardImages, R.id.txtAboutUs, R.id.txtTermsTest, R.id.txtReport, R.id.txtReport_1})
    void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.txtTermsTest:
                intent = new Intent(this, TermsTestActivity.class);
                break;
            case R.id.txtChangePwd:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;
            case R.id.txtWarningCard:
                intent = new Intent(this, WarningCardColorActivity.class);
                break;
            case R.id.txtManageDashboardImages:
                intent = new Intent(this, ManageDashboardScrollerImagesActivity.class);
                break;

            // The address is the base URL, then "OutPass/", the user id and a fixed file name; for
            // user id 42 this ends in "OutPass/42/InstalledParents.pdf".
            case R.id.txtReport:
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(PrefUtils.getBaseUrl(this) + "OutPass/" + PrefUtils.getUserId(this) + "/" + "InstalledParents" + ".pdf");
                intent.setDataAndType(uri, "application/pdf");
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user
                // leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

                StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(vmPolicy);

                // When at least one activity matches, break reaches startActivity. With no match a
                // toast is shown and the method returns, so startActivity never runs without a
                // handler.
                if (list.size() > 0) {
                    break;
                }
                Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();

                return;

            case R.id.txtReport_1:
                intent = new Intent(Intent.ACTION_VIEW);
                // Same flow as the report above, with the NotInstalledParents file name in place
                // of InstalledParents.
                Uri uri1 = Uri.parse(PrefUtils.getBaseUrl(this) + "OutPass/" + PrefUtils.getUserId(this) + "/" + "NotInstalledParents" + ".pdf");
                intent.setDataAndType(uri1, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                List<ResolveInfo> list1 = getPackageManager().queryIntentActivities(intent, 0);

                StrictMode.VmPolicy vmPolicy1 = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(vmPolicy1);

                if (list1.size() > 0) {
                    break;
                }
                Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();

                return;

            default:
                return;
        }

        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.title_activity_settings)));
        }

        // User type 1 shows both admin rows, and any other value hides them.
        if (PrefUtils.getUserType(this) == 1) {
            mTxtWcard.setVisibility(View.VISIBLE);
            mTxtManageDashboardImages.setVisibility(View.VISIBLE);
        } else {
            mTxtWcard.setVisibility(View.GONE);
            mTxtManageDashboardImages.setVisibility(View.GONE);
        }
        // This runs after the branch, so the warning-card row ends up hidden for every user type
        // and only the dashboard-images row depends on the type.
        mTxtWcard.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow closes the screen, and other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
