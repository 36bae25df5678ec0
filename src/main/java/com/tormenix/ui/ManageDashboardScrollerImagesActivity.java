/*
 * Shows the dashboard scroller images and uploads new ones. loadImages calls getStartupData3 and
 * adds an image row and a name row for each ScrollerImages entry. The Upload button requires a
 * name and then opens an image picker. onActivityResult turns the picked content into a multipart
 * part and posts it with the user token, school code and name. A successful upload clears the name
 * and reloads the list.
 */
package com.tormenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import java.io.IOException;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The images of the home screen's scroller, each with its name; an admin picks an image and
 * uploads it under a name.
 */
public class ManageDashboardScrollerImagesActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell this picker's result apart from other results.
     */
    private static final int REQUEST_PICK_IMAGE = 301;

    LinearLayout mLayoutImages;
    EditText mEdtPicName;

    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_dashboard_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutImages = findViewById(R.id.layoutImages);
        mEdtPicName = findViewById(R.id.edtPicName);
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Dashboard Images"));
        }
        findViewById(R.id.btnUpload).setOnClickListener(view -> {
            // The name is required before picking. It is read again at upload time, so an edit
            // made while the picker is open changes the uploaded name.
            if (TextUtils.isEmpty(mEdtPicName.getText().toString().trim())) {
                Toast.makeText(this, "Give the image a name.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // createChooser shows the list of apps every time instead of using a default app.
            startActivityForResult(Intent.createChooser(intent, "Select image"), REQUEST_PICK_IMAGE);
        });
        loadImages();
    }

    private void loadImages() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getStartupData3(AppUtils.getAuthToken(this), json), answer -> {
            // The rows are cleared inside the callback, so the old images stay visible until the
            // new list arrives.
            mLayoutImages.removeAllViews();
            for (JsonElement element : answer.getAsJsonArray("ScrollerImages")) {
                addImage(element.getAsJsonObject());
            }
        });
    }

    /**
     * A row with the image, fetched from the school's ScrollerImages folder, and its name.
     */
    private void addImage(JsonObject image) {
        ImageView imageView = new ImageView(this);
        // Each image has a fixed height of 400px and is cropped to fill the full width.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // URL: base URL + "ScrollerImages/" + school code + "/" + Pic, without encoding. The
        // placeholder is shown while Glide loads the image.
        Glide.with(this).load(PrefUtils.getBaseUrl(this) + "ScrollerImages/" + PrefUtils.getSchoolCode(this) + "/"
                + image.get("Pic").getAsString()).placeholder(R.drawable.image_placeholder).into(imageView);
        TextView name = new TextView(this);
        name.setText(image.get("PicName").getAsString());
        name.setPadding(0, 8, 0, 24);
        mLayoutImages.addView(imageView);
        mLayoutImages.addView(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on cancel, on another request code, or when the result has no content Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        MultipartBody.Part image;
        try {
            // The part is built before the network check, so an unreadable file is reported even
            // when offline.
            image = AppUtils.toFilePart(this, "image", data.getData());
        } catch (IOException e) {
            Toast.makeText(this, "The image cannot be read.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // Every field goes as a multipart text part. The user token travels in the body here
        // rather than as the auth token the other calls pass.
        ApiClient.getInstance(this).getApiService().scrollerImageUpload(AppUtils.toTextPart(PrefUtils.getUserToken(this)),
                AppUtils.toTextPart(PrefUtils.getSchoolCode(this)), AppUtils.toTextPart(mEdtPicName.getText().toString().trim()),
                image).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss(ManageDashboardScrollerImagesActivity.this);
                // Any 2xx answer counts as uploaded; the String body is not inspected.
                if (response.isSuccessful()) {
                    Toast.makeText(ManageDashboardScrollerImagesActivity.this, "Image uploaded.", Toast.LENGTH_SHORT).show();
                    mEdtPicName.setText("");
                    loadImages();
                } else {
                    Toast.makeText(ManageDashboardScrollerImagesActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss(ManageDashboardScrollerImagesActivity.this);
                Toast.makeText(ManageDashboardScrollerImagesActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
