/*
 * Lists a class's downloadable files through the TextListActivity hooks and opens a tapped file in
 * another app. onCreate reads the class id before calling loadList, so listCall can add it as
 * ClassId to the request body. title and detail show each row's Title and FileName. onRowClick
 * builds the file's URL from the saved base URL, the school code and the encoded file name.
 */
package com.tormenix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;

/**
 * The files a class can download (CLASS_ID, CLASS_NAME from the class list); a tap opens the
 * file from the server's Downloads/<school code>/ folder in a viewer.
 */
public class DownloadsActivity extends TextListActivity {

    private int classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the id is 0, and 0 is still sent as ClassId.
        classId = getIntent().getIntExtra("TormeNix.intent.extra.CLASS_ID", 0);
        getSupportActionBar().setTitle("Downloads - " + getIntent().getStringExtra("TormeNix.intent.extra.CLASS_NAME"));
        loadList();
    }

    @Override
    protected Call<JsonObject> listCall(JsonObject body) {
        body.addProperty("ClassId", classId);
        return ApiClient.getInstance(this).getApiService().getAllDownloads(AppUtils.getAuthToken(this), body);
    }

    @Override
    protected String listKey() {
        return "Downloads";
    }

    @Override
    public String title(JsonObject row) {
        return text(row, "Title");
    }

    @Override
    public String detail(JsonObject row) {
        return text(row, "FileName");
    }

    @Override
    protected void onRowClick(View view, JsonObject row) {
        String fileName = text(row, "FileName");
        // Uri.encode escapes spaces and slashes in the file name, so "a b.pdf" becomes "a%20b.pdf"
        // and stays a single path segment after the school code.
        Uri uri = Uri.parse(PrefUtils.getBaseUrl(this) + "Downloads/" + PrefUtils.getSchoolCode(this) + "/" + Uri.encode(fileName));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this file.", Toast.LENGTH_SHORT).show();
        }
    }
}
