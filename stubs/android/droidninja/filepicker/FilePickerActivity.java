/*
 * Stand-in for Android-FilePicker's picker screen (com.droidninja:filepicker, not served by Maven
 * Central): hands on to the system's document picker and returns the picked documents' Uris as an
 * ArrayList<Uri> under the "SELECTED_DOCS" extra.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_TITLE = "TITLE";
    static final String EXTRA_TYPE = "TYPE";
    static final String EXTRA_ORIENTATION = "ORIENTATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        if (savedInstanceState == null) {
            // Hands on to the system document picker, which takes no count limit, so MAX_COUNT is
            // applied to the result instead. Android-FilePicker shows its own file list.
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(getIntent().getStringExtra(EXTRA_TYPE) == null ? "*/*" : getIntent().getStringExtra(EXTRA_TYPE))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> docs = new ArrayList<>();
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount() && docs.size() < max; i++) {
                    docs.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                docs.add(data.getData());
            }
        }
        setResult(docs.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", docs));
        finish();
    }
}
