/*
 * Collects an event's title, description, start and end dates, an optional image, an optional
 * video link and a picture count, and posts them to the server. One date picker serves both date
 * fields: onClick records the tapped TextView in dateField, and onDateSet writes the chosen day
 * into it. save checks the form and the network and shows the loading dialog. With no image it
 * calls addEvent with an empty picture name; otherwise it uploads the picked image first and
 * passes the server's answer to addEvent. The dialog stays up across both requests and is
 * dismissed by whichever callback ends the chain.
 */
package com.tormenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds an event to the school calendar: title, text, start and end date, an optional image
 * (uploaded first) and an optional video link. Answers RESULT_OK once the server has it.
 */
public class AddEventActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Request code of the image chooser; onActivityResult takes a picked image only when it
     * returns with this code.
     */
    private static final int REQUEST_PICK_IMAGE = 302;

    @BindView(R.id.txtStartDate)
    TextView mTxtStartDate;
    @BindView(R.id.txtTillDate)
    TextView mTxtTillDate;
    @BindView(R.id.textChanger)
    TextView mTxtChanger;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.imgEvent)
    ImageView mImgEvent;
    @BindView(R.id.edtVideo)
    EditText edtVideo;
    @BindView(R.id.switch_compat)
    SwitchCompat mSwitchVideo;
    @BindView(R.id.llActions)
    LinearLayout mLayoutAction;
    @BindView(R.id.txt)
    TextView txtLabel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtPicCount)
    EditText mEdtPicCount;
    @BindView(R.id.txtNotePicCount)
    TextView mTxtNotePicCount;
    @BindView(R.id.btnSave)
    Button mBtnSave;

    /**
     * Shown by save and dismissed by whichever upload or addEvent callback ends the chain, or by
     * the catch when the image cannot be read.
     */
    private LoadingDialog progressDialog;
    /** The date field the open picker fills. */
    private TextView dateField;
    /**
     * Uri of the picked image. It stays null until an image is picked, and then save skips the
     * upload; a later pick replaces it.
     */
    private Uri imageUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields here, so it must run before the toolbar setup and
        // the switch listener below use them.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Add Event"));

        // The video link is asked for only when the switch is on.
        mSwitchVideo.setOnCheckedChangeListener((button, isChecked) -> {
            // GONE rather than INVISIBLE frees the label's and field's space when no video is
            // given. addEvent also sends an empty link while the switch is off, so text left in
            // the hidden field is ignored.
            mTxtChanger.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            edtVideo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    @OnClick({R.id.txtStartDate, R.id.txtTillDate, R.id.btnSave, R.id.imgCamera, R.id.btnCancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtStartDate:
            case R.id.txtTillDate:
                // Remembering the tapped view lets one picker and one onDateSet serve both the
                // start and the end field.
                dateField = (TextView) view;
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date already in the
                // field.
                DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                        .show(getSupportFragmentManager(), "Datepickerdialog");
                break;
            case R.id.imgCamera:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select image"), REQUEST_PICK_IMAGE);
                break;
            case R.id.btnSave:
                save();
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker's month is zero-based, as Calendar expects, so month index 2 with day 5
        // becomes 03/05/<year> in the MM/dd/yyyy text, which addEvent later sends unchanged as
        // StartDate or EndDate.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        dateField.setText(DateUtils.formatDate("MM/dd/yyyy", calendar.getTimeInMillis()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves any earlier image and its preview in
        // place.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            Glide.with(this).load(imageUri).into(mImgEvent);
        }
    }

    private void save() {
        // Title and content are trimmed, so text of only spaces counts as empty. The date fields
        // stay empty until picked, because only onDateSet fills them.
        if (TextUtils.isEmpty(mEdtTitle.getText().toString().trim()) || TextUtils.isEmpty(mEdtContent.getText().toString().trim())
                || TextUtils.isEmpty(mTxtStartDate.getText()) || TextUtils.isEmpty(mTxtTillDate.getText())) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog goes up only after both checks pass, so the early returns above never leave
        // it showing.
        progressDialog.show();
        // With no picked image, the event goes out at once with an empty picture name.
        if (imageUri == null) {
            addEvent("");
            return;
        }
        try {
            // The upload sends the user token and school code as text parts next to the image
            // file. On success the body, the name the server stored the image under, goes to
            // addEvent, which keeps the dialog open until its own reply.
            ApiClient.getInstance(this).getApiService().uploadEventImage(AppUtils.toTextPart(PrefUtils.getUserToken(this)),
                    AppUtils.toTextPart(PrefUtils.getSchoolCode(this)), AppUtils.toFilePart(this, "file", imageUri)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        addEvent(response.body());
                    } else {
                        progressDialog.dismiss(AddEventActivity.this);
                        Toast.makeText(AddEventActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss(AddEventActivity.this);
                    Toast.makeText(AddEventActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            // Building the upload parts failed before any request was sent, so the dialog is
            // dismissed here.
            progressDialog.dismiss(this);
            Toast.makeText(this, "The image cannot be read.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the event, with the name the server keeps its image under ("" for none).
     */
    private void addEvent(String pic) {
        // DbCon and CreatedBy come from stored preferences; every other value comes from the form.
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        json.addProperty("Title", mEdtTitle.getText().toString().trim());
        json.addProperty("Description", mEdtContent.getText().toString().trim());
        json.addProperty("StartDate", mTxtStartDate.getText().toString());
        json.addProperty("EndDate", mTxtTillDate.getText().toString());
        json.addProperty("Pic", pic);
        json.addProperty("IsVideo", mSwitchVideo.isChecked());
        json.addProperty("VideoLink", mSwitchVideo.isChecked() ? edtVideo.getText().toString().trim() : "");
        // An empty picture-count field is sent as 0; otherwise its text is parsed as an integer,
        // so "3" becomes 3.
        json.addProperty("PicCount", TextUtils.isEmpty(mEdtPicCount.getText()) ? 0 : Integer.parseInt(mEdtPicCount.getText().toString()));
        json.addProperty("CreatedBy", PrefUtils.getUserId(this));

        ApiClient.getInstance(this).getApiService().addEventFromApp2(AppUtils.getAuthToken(this), json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissing first means every outcome below closes the dialog.
                progressDialog.dismiss(AddEventActivity.this);
                if (response.isSuccessful() && response.body() != null) {
                    // The server's Status is compared without regard to case. Any other status
                    // shows the server's Message and keeps the form open for another try.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(AddEventActivity.this, "Event added.", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the caller that the server now has the new event.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(AddEventActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddEventActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss(AddEventActivity.this);
                Toast.makeText(AddEventActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
