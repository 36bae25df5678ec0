/*
 * Displays a teacher profile fetched from the server and lets some users change parts of it.
 * onCreate reads the optional teacher id and calls loadProfile, whose callback parses the response
 * into teacherInfo and rebuilds the header, attendance counts, info rows, class list, photo and
 * card badges. Later actions read that shared teacherInfo: the phone rows dial its number, and the
 * contact update rewrites it. The photo flow runs from the picker to onActivityResult, then
 * uploadPhoto, then saveProfile. Each request method shows the single loadingDialog and its
 * callbacks dismiss it, and dataUpdated decides whether leaving returns RESULT_OK.
 */
package com.tormenix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.PreviousWarningCardFragment;
import com.tormenix.Fragment.StudentAttendanceCalendarFargment;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.dialog.CardIssueDialog;
import com.tormenix.dialog.ClassesDialog;
import com.tormenix.dialog.InputDialog;
import com.tormenix.model.TeacherDetail;
import com.tormenix.ui.widget.CircleImageView;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.BitmapSaver;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.ImagePickerUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PermissionUtils;
import com.tormenix.utils.PrefUtils;

import base.ui.activity.BaseActivity;
import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shows one teacher's profile. An empty teacherId means the signed-in user's own profile, and
 * requests then fall back to PrefUtils.getTeacherId. Photo editing and the small image are offered
 * only in that case.
 */
public class TeacherProfileActivity extends BaseActivity {

    @BindView(R.id.mImgHeader)
    ImageView mImgHeader;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtClass)
    TextView txtClass;
    @BindView(R.id.mImgClasses)
    ImageView mImgClasses;
    @BindView(R.id.txtClasses)
    TextView txtClasses;
    @BindView(R.id.mLayoutAttendance)
    RelativeLayout mLayoutAttendance;
    @BindView(R.id.txtPresentCount)
    TextView txtPresentCount;
    @BindView(R.id.txtPresent)
    TextView txtPresent;
    @BindView(R.id.txtPercentageCount)
    TextView txtPercentageCount;
    @BindView(R.id.txtAbsentCount)
    TextView txtAbsentCount;
    @BindView(R.id.mLayoutAttendanceDetail)
    RelativeLayout mLayoutAttendanceDetail;
    @BindView(R.id.mLayoutStudentDate)
    LinearLayout mLayoutStudentDate;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.imgUser)
    CircleImageView imgUser;
    @BindView(R.id.imgSmall)
    ImageView imgSmall;
    @BindView(R.id.layoutAppreciationCards)
    RelativeLayout layoutAppreciationCards;
    @BindView(R.id.appreciationCardsCount)
    TextView appreciationCardsCount;
    @BindView(R.id.layoutWarningCard)
    RelativeLayout layoutWarningCard;
    @BindView(R.id.warningCardCount)
    TextView warningCardCount;
    @BindView(R.id.layoutCards)
    LinearLayout layoutCards;

    /**
     * Holds the picture name from the last successful upload, with the "Success." marker removed.
     * saveProfile sends it as Pic. It stays empty until an upload succeeds, so a save before then
     * sends an empty Pic.
     */
    private String uploadedPic = "";
    /**
     * Created once in onCreate, before loadProfile runs. Every request method shows it. The
     * response and failure callbacks dismiss it, each behind a null check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Assigned only when loadProfile gets a "Success" status and a non-null Teacher object, so it
     * stays null before that. The dial handlers, updateContactNumber and saveProfile all read it
     * at the time they run. Dialing therefore uses the number as it stands after any contact
     * update.
     */
    private TeacherDetail teacherInfo;
    /**
     * Comes from the TEACHER_ID intent extra, or stays empty when the extra is absent. Most
     * requests replace an empty value with PrefUtils.getTeacherId; resetPassword and the
     * card-issue menu pass it unchanged.
     */
    private String teacherId = "";
    /**
     * Starts true, turns false after a successful removal and true again after an upload. While
     * false, the photo tap opens the picker directly instead of the options sheet.
     */
    private boolean hasPhoto = true;
    /**
     * Set to true only after a successful contact number update. onBackPressed and the up button
     * then return RESULT_OK, so the caller can tell that the profile changed.
     */
    private boolean dataUpdated;

    /**
     * Makes both card tiles visible, then sets each badge from its count. A count of zero or less
     * hides the badge, 1 to 9 shows the number itself, and anything above 9 is capped as "9+". For
     * example, 3 appreciation cards and 12 warning cards give the badges "3" and "9+".
     */
    private void updateCardCounts(int appreciationCount, int warningCount) {
        layoutWarningCard.setVisibility(View.VISIBLE);
        layoutAppreciationCards.setVisibility(View.VISIBLE);

        if (appreciationCount > 0) {
            appreciationCardsCount.setVisibility(View.VISIBLE);
            if (appreciationCount > 9)
                appreciationCardsCount.setText("9+");
            else
                appreciationCardsCount.setText(String.valueOf(appreciationCount));
        } else appreciationCardsCount.setVisibility(View.GONE);
        if (warningCount > 0) {
            warningCardCount.setVisibility(View.VISIBLE);
            if (warningCount > 9)
                warningCardCount.setText("9+");
            else
                warningCardCount.setText(String.valueOf(warningCount));
        } else warningCardCount.setVisibility(View.GONE);
    }

    /**
     * Sends the picked image as a multipart request. The session values go in as plain form parts
     * and the file goes in as the "file" part. The entity id is the signed-in user's id from
     * PrefUtils, not teacherId. On a recognised success it hands off to saveProfile, so the
     * loading dialog stays up until that second request finishes.
     */
    private void uploadPhoto(File file) {
        loadingDialog.show();
        // User type 4 uploads under the "Driver" entity, and every other type uploads as
        // "Teacher".
        String entityName = PrefUtils.getUserType(this) == 4 ? "Driver" : "Teacher";
        RequestBody schoolCode = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolCode(this));
        RequestBody entityId = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserId(this));
        RequestBody entity = RequestBody.create(MultipartBody.FORM, entityName);
        RequestBody userToken = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserToken(this));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the file under the part name "file", with the local file name kept.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiClient.getInstance(this).getApiService().imageUpload(userToken, schoolCode, entity, entityId, body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A null or non-2xx response ends the flow here with the not-responding
                        // toast, and nothing is saved.
                        if (response == null || !response.isSuccessful()) {
                            Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null)
                                loadingDialog.dismiss(TeacherProfileActivity.this);
                            return;
                        }
                        // Success means the body is non-empty and contains "Success." anywhere.
                        // replace removes every occurrence of the marker, and the rest is kept as
                        // the picture name; a body of "Success.abc.jpg" gives "abc.jpg".
                        if (!TextUtils.isEmpty(response.body()) && response.body().contains("Success.")) {
                            uploadedPic = response.body().replace("Success.", "");
                            // Passing false makes saveProfile report "Image uploaded successfully"
                            // and set hasPhoto again. The loading dialog is not dismissed here,
                            // because saveProfile's callbacks dismiss it.
                            saveProfile(false);
                        } else {
                            Toast.makeText(TeacherProfileActivity.this, "Error in uploading image",
                                    Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null)
                                loadingDialog.dismiss(TeacherProfileActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }
                });
    }

    /**
     * Sends the new contact number for teacherId, or the signed-in user's when it is empty. On
     * success it refreshes the given row's text and tag.
     */
    private void updateContactNumber(String mobile, final TextView view) {
        // The network check comes before loadingDialog.show, so an offline attempt shows only a
        // toast and never leaves the dialog open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("ContactNo", mobile);
        param.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        param.addProperty("SchoolId", PrefUtils.getSchoolId(this));
        // As in the other requests, an empty teacherId (the own profile) falls back to the
        // signed-in user's.
        param.addProperty("Id", !TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this));
        // The request carries the auth token from AppUtils and a JSON body with the connection,
        // school and teacher identifiers plus the new number.
        ApiClient.getInstance(this).getApiService().updateTeacherContactNo(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String msg;
                        // Success needs a 2xx response, a body, and a Status equal to "Success"
                        // ignoring case. A non-success status shows the body's Message, and a
                        // non-2xx response shows the HTTP message.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // getCurrentFocus can be null when no view has focus. The catch
                                // lets the row update below still run if hiding the keyboard
                                // throws.
                                try {
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Text and tag of the tapped row take the new number, and so does
                                // teacherInfo, which the call action dials from.
                                view.setVisibility(View.VISIBLE);
                                view.setText(mobile);
                                view.setTag(mobile);
                                teacherInfo.setMobileNo(mobile);
                                msg = "Contact number updated successfully.";
                                // Marks the profile as changed, so leaving through back or up
                                // returns RESULT_OK.
                                dataUpdated=true;
                            } else
                                msg = response.body().get("Message").getAsString();
                        } else
                            msg = response.message();
                        Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }
                });
    }

    /**
     * Appends one label and value row to mLayoutStudentDate. The row is inflated with attachToRoot
     * false and added only after its text is set. Only a title equal to "Mobile No.", ignoring
     * case, gets a tag, the blue colour and a tap handler.
     */
    private void addInfoRow(String title, String value) {
        View vi = LayoutInflater.from(this).inflate(R.layout.student_profile_sublayout, mLayoutStudentDate, false);
        TextView txtReligionLabel = vi.findViewById(R.id.txtReligionLabel);
        final TextView txtReligion = vi.findViewById(R.id.txtReligion);
        if (title.equalsIgnoreCase("Mobile No.")) {
            txtReligion.setTag(value);
            txtReligion.setTextColor(AppUtils.getColor(this, R.color.blue_new));
            // A tap dials when the phone permission is held. If a rationale is due, it first shows
            // an indefinite snackbar whose OK button requests the permission. Otherwise it
            // requests the permission straight away. The number comes from teacherInfo at tap
            // time, with every ":" removed and the result trimmed, so ": 12345 " dials "12345".
            txtReligion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionUtils.hasPermissions(TeacherProfileActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                        AppUtils.callNumber(TeacherProfileActivity.this, teacherInfo.getMobileNo().replace(":", "").trim());
                    } else if (PermissionUtils.shouldShowRationale(TeacherProfileActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                        // txtAbsentCount only serves as the anchor view that the snackbar uses to
                        // find a parent layout.
                        Snackbar.make(txtAbsentCount, R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        recquestCallPermission();
                                    }
                                })
                                .show();
                    } else {
                        recquestCallPermission();
                    }
                }
            });
        }
        txtReligionLabel.setText(title);
        txtReligion.setText(value);
        mLayoutStudentDate.addView(vi);
    }

    /**
     * Sends a whole profile built from the loaded teacherInfo, plus uploadedPic as Pic. LicenseNo
     * and DateOfLicenseRenewal always go out empty. isInfo only picks the success message and
     * whether hasPhoto is set; in this class it is called only from uploadPhoto, with false.
     */
    private void saveProfile(boolean isInfo) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("Address", teacherInfo.getAddress());
        // The id is the signed-in user's id with every "--" removed, so "--25" becomes "25". It
        // does not use teacherId.
        param.addProperty("Id", PrefUtils.getUserId(this).replace("--", ""));
        param.addProperty("DOB", teacherInfo.getDob());
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Email", teacherInfo.getEmail());
        param.addProperty("LicenseNo", "");
        param.addProperty("Name", teacherInfo.getName());
        param.addProperty("Pic", uploadedPic);
        param.addProperty("DateOfLicenseRenewal", "");
        // UserTypeId is the signed-in user's type, the same value uploadPhoto uses to choose
        // between Driver and Teacher.
        param.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().updateProfile(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String msg;
                        // Uses the same three outcomes as the other requests: a success message,
                        // the body's Message, or the HTTP message. Each is shown as a toast before
                        // the dialog is dismissed.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                msg = isInfo ? "Profile updated successfully" : "Image uploaded successfully";
                                // A new photo is offered the options sheet, with remove, again.
                                if (!isInfo) hasPhoto = true;
                            } else
                                msg = response.body().get("Message").getAsString();
                        } else
                            msg = response.message();
                        Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }
                });
    }

    /**
     * Builds the admin version of the phone row from a layout with an edit icon. The icon always
     * gets a listener, but it is made visible only for the "Mobile No." title. edtReligion is
     * filled with the current value, but nothing here reads it back. New numbers come only from
     * the InputDialog.
     */
    private void addEditablePhoneRow(String title, String value) {
        View vi = LayoutInflater.from(this).inflate(R.layout.student_profile_sublayout_phone, mLayoutStudentDate, false);
        TextView txtReligionLabel = vi.findViewById(R.id.txtReligionLabel);
        final TextView txtReligion = vi.findViewById(R.id.txtReligion);
        EditText edtReligion = vi.findViewById(R.id.edtReligion);
        edtReligion.setText(value);
        final ImageView editImg = vi.findViewById(R.id.imgEdit);
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getSupportFragmentManager();
                // The dialog returns the typed number. Passing txtReligion lets
                // updateContactNumber rewrite this row's text and tag once the server accepts the
                // change.
                new InputDialog(TeacherProfileActivity.this, new InputDialog.InputDialogListener() {
                    @Override
                    public void onInput(String phone) {
                        // Empty input is ignored, so cancelling or confirming a blank field sends
                        // no request.
                        if (!TextUtils.isEmpty(phone))
                            updateContactNumber(phone, txtReligion);
                    }
                }).show(fm, "");
            }
        });
        // Same dial behaviour as addInfoRow. The value is also tagged on the edit icon, so both
        // views carry the original number.
        if (title.equalsIgnoreCase("Mobile No.")) {
            txtReligion.setTag(value);
            editImg.setTag(value);
            editImg.setVisibility(View.VISIBLE);
            txtReligion.setTextColor(AppUtils.getColor(this, R.color.blue_new));
            txtReligion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionUtils.hasPermissions(TeacherProfileActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                        AppUtils.callNumber(TeacherProfileActivity.this, teacherInfo.getMobileNo().replace(":", "").trim());
                    } else if (PermissionUtils.shouldShowRationale(TeacherProfileActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                        Snackbar.make(txtAbsentCount, R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        recquestCallPermission();
                                    }
                                })
                                .show();
                    } else {
                        recquestCallPermission();
                    }
                }
            });
        }
        txtReligionLabel.setText(title);
        txtReligion.setText(value);
        mLayoutStudentDate.addView(vi);
    }

    /**
     * Asks the server to reset the password of the teacher in teacherId, using the id exactly as
     * it came in the intent extra. The menu item that leads here is added only for user type 1.
     */
    private void resetPassword() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Unlike the other requests, there is no fallback to PrefUtils.getTeacherId; the value is
        // sent as stored.
        param.addProperty("Id", teacherId);

        ApiClient.getInstance(this).getApiService().resetTeacherPwd(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String msg;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                msg = "Password reset successfully.";
                            } else
                                msg = response.body().get("Message").getAsString();
                        } else
                            msg = response.message();
                        Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }
                });
    }

    /**
     * Request code 4 ties this request to onRequestPermissionsResult, which dials the number once
     * the permission is granted.
     */
    private void recquestCallPermission() {
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }

    /**
     * With hasPhoto set, shows a bottom sheet with update and remove actions; without it, opens
     * the image picker at once. The picker is started with request code 234, which
     * onActivityResult matches. Removing needs a second confirmation in an alert before
     * removePhoto runs.
     */
    private void showPhotoOptions() {
        final BottomSheetDialog optionDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_bottomsheet, null);
        optionDialog.setContentView(view);
        if (hasPhoto) {
            view.findViewById(R.id.layoutUpdate)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent chooseImageIntent = ImagePickerUtils.getPickImageIntent(TeacherProfileActivity.this);
                            startActivityForResult(chooseImageIntent, 234);
                            // The sheet closes as soon as the picker starts. The picked image
                            // arrives later in onActivityResult.
                            optionDialog.dismiss();
                        }
                    });
            view.findViewById(R.id.layoutRemove)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(TeacherProfileActivity.this)
                                    .setMessage("Remove profile photo?")
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // removePhoto runs asynchronously, so the sheet is
                                            // dismissed right away, before the server answers.
                                            removePhoto();
                                            optionDialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
            optionDialog.show();
        } else {
            Intent chooseImageIntent = ImagePickerUtils.getPickImageIntent(TeacherProfileActivity.this);
            startActivityForResult(chooseImageIntent, 234);
        }
    }

    /**
     * Deletes the profile picture on the server for teacherId, or for the signed-in teacher when
     * teacherId is empty. On success it clears hasPhoto and shows the placeholder image, so the
     * next photo tap skips the options sheet.
     */
    private void removePhoto() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Id", !TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this));
        param.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this).getApiService().deleteProfilePic(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String msg;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                msg = "Profile photo removed";
                                Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // From now on showPhotoOptions goes straight to the picker,
                                // because there is nothing left to remove.
                                hasPhoto = false;
                                imgUser.setImageResource(R.drawable.person_image_empty);
                            } else {
                                msg = response.body().get("Message").getAsString();
                                Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            msg = response.message();
                            Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(TeacherProfileActivity.this);
                    }
                });
    }

    /**
     * Handles the five bound views. The card tiles and the attendance tile build a
     * FragmentHolderActivity intent, break, and reach the shared CALL_FROM extra and
     * startActivity. The photo and classes branches return early and start nothing.
     */
    @OnClick({R.id.imageTeacher, R.id.layoutWarningCard, R.id.layoutAppreciationCards, R.id.layoutAttendanceDetail, R.id.imgClasses})
    public void OnClick(View v) {
        // A placeholder only; every branch that reaches startActivity replaces it with a
        // FragmentHolderActivity intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layoutWarningCard:
                intent = new Intent(this, FragmentHolderActivity.class);
                // Both card tiles open the same fragment tag. The card_type extra, "W" for
                // warnings and "A" for appreciations, tells them apart.
                intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("TormeNix.intent.extra.card_type", "W");
                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", !TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this));
                break;
            case R.id.layoutAppreciationCards:
                intent = new Intent(this, FragmentHolderActivity.class);
                intent.putExtra("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("TormeNix.intent.extra.card_type", "A");
                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", !TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this));
                break;
            case R.id.imageTeacher:
                // Photo options are offered only on the user's own profile, meaning an empty
                // teacherId.
                if (!TextUtils.isEmpty(teacherId)) return;
                showPhotoOptions();
                return;
            case R.id.layoutAttendanceDetail:
                intent = new Intent(this, FragmentHolderActivity.class);
                intent.putExtra("TormeNix.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                // The id is sent as an int. A teacher id that is not numeric makes
                // Integer.parseInt throw NumberFormatException, and the tap then opens nothing.
                intent.putExtra("TormeNix.intent.extra.STUDENT_ID",
                        Integer.parseInt(!TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this)));
                intent.putExtra("TormeNix.intent.extra.name", "Teacher Attendance");
                break;
            case R.id.imgClasses:
                FragmentManager fm = getSupportFragmentManager();
                // The dialog receives the displayed class list text, so it reflects whatever
                // loadProfile last rendered.
                ClassesDialog dialog = new ClassesDialog(this, txtClasses.getText().toString(), new ClassesDialog.Listener() {
                });
                dialog.show(fm, "");
                return;
            default:
                return;
        }
        // Added after the switch, so it reaches all three FragmentHolderActivity destinations.
        intent.putExtra("TormeNix.intent.extra.CALL_FROM", "Teacher");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 234 matches the picker started in showPhotoOptions. A null bitmap, as after a
        // cancelled pick, leaves both the image and the server unchanged. Any other request code
        // goes to the superclass.
        if (requestCode == 234) {
            Bitmap photo = ImagePickerUtils.getImageFromResult(TeacherProfileActivity.this, resultCode, intent);
            if (photo != null) {
                // The picked bitmap is shown at once, before the upload result is known. The
                // string returned by BitmapSaver.save is used as the path of the file to upload.
                imgUser.setImageBitmap(photo);
                uploadPhoto(new File(new BitmapSaver().save(this, photo)));
            }
        } else
            super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Same exit as the up button in onOptionsItemSelected: RESULT_OK is set only when
        // dataUpdated is true.
        if (dataUpdated)
            setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Binds views, sets up the toolbar, creates the loading dialog and sizes the header image. It
     * then reads the optional teacher id and starts loadProfile. The dialog must exist before
     * loadProfile, which shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Teacher Profile");
        }
        loadingDialog = new LoadingDialog(TeacherProfileActivity.this, "Please wait...");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The header height is a quarter of the screen width times 0.85, truncated to int. A 1080
        // px wide screen gives 270, then 229.
        int width = metrics.widthPixels / 4;
        int height = (int) (width * 0.85);
        mImgHeader.getLayoutParams().height = height;

        // Without the extra, teacherId stays empty and the screen treats the profile as the
        // signed-in user's own.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TormeNix.intent.extra.TEACHER_ID"))
            teacherId = getIntent().getExtras().getString("TormeNix.intent.extra.TEACHER_ID");

        // The small image appears only on the user's own profile.
        imgSmall.setVisibility(TextUtils.isEmpty(teacherId) ? View.VISIBLE : View.GONE);
        loadProfile();
    }

    /**
     * Only user type 1 gets menu items: id 2 with an add icon, which issues a card, and id 1 with
     * a lock icon, which resets the password. Both are always shown as action buttons. Other user
     * types see no items from this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PrefUtils.getUserType(this) == 1) {
            menu.add(0, 2, 2, "")
                    .setIcon(getResources().getDrawable(R.drawable.ic_add_circle_outline_white))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (PrefUtils.getUserType(this) == 1 ||
                    PrefUtils.getUserType(this) == 9 ||
                    PrefUtils.getUserType(this) == 9)
                menu.add(0, 1, 1, "")
                        .setIcon(getResources().getDrawable(R.drawable.ic_lock_open))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Id 1 asks for confirmation and then calls resetPassword. Up returns RESULT_OK when
     * dataUpdated and finishes. Id 2 opens the card type dialog. Every case, matched or not, also
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                new AlertDialog.Builder(this).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetPassword();
                    }
                }).setMessage("Are you sure you want to reset password ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                break;
            case android.R.id.home:
                if (dataUpdated)
                    setResult(RESULT_OK);
                finish();
                break;
            case 2:
                FragmentManager fm = getSupportFragmentManager();
                // The chosen type opens CreateCardsActivity with teacherId passed unchanged, which
                // is empty on the user's own profile.
                CardIssueDialog dialog = new CardIssueDialog(this, new CardIssueDialog.OnCardTypeSelectedListener() {
                    @Override
                    public void onCardTypeSelected(String type) {
                        startActivity(new Intent(TeacherProfileActivity.this, CreateCardsActivity.class)
                                .putExtra("TormeNix.intent.extra.CALL_FROM", "Teacher")
                                .putExtra("TormeNix.intent.extra.card_type", type)
                                .putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId));

                    }
                });
                dialog.show(fm, "");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 4 comes from recquestCallPermission. When all permissions are granted, a short
     * snackbar appears and its onShown callback dials the loaded number. On denial a long snackbar
     * only reports the result. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snackbar;
            if (PermissionUtils.allGranted(grantResults)) {
                snackbar = Snackbar.make(txtAbsentCount, "Permission granted.", Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                // Dialing happens once the snackbar is visible, and reads
                                // teacherInfo with the ":" characters removed and the result
                                // trimmed.
                                AppUtils.callNumber(TeacherProfileActivity.this, teacherInfo.getMobileNo().replace(":", "").trim());
                            }
                        });

            } else {
                snackbar = Snackbar.make(txtAbsentCount, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                            }
                        });
            }
            snackbar.show();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The layout id supplied to BaseActivity for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_profile;
    }

    /**
     * Fetches the profile for teacherId, or for the signed-in teacher when it is empty, and
     * renders it. Gson is built with serializeNulls and BooleanTypeAdapter for boolean fields. The
     * try covers only building and enqueuing the request; the callback code runs later, outside
     * it.
     */
    protected void loadProfile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();

        try {
            JsonObject param = new JsonObject();
            param.addProperty("DbCon", PrefUtils.getDbCon(this));
            param.addProperty("Id", !TextUtils.isEmpty(teacherId) ? teacherId : PrefUtils.getTeacherId(this));

            ApiClient.getInstance(this).getApiService().retreiveTeacherProfile(AppUtils.getAuthToken(this), param)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            String msg;
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // A JSON-null Teacher skips all rendering. The dialog is
                                        // then dismissed and the method returns with no toast.
                                        if (!response.body().get("Teacher").isJsonNull()) {

                                            JsonObject teacher = response.body().get("Teacher").getAsJsonObject();
                                            Gson gson = new GsonBuilder()
                                                    .serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                            teacherInfo = gson.fromJson(teacher, TeacherDetail.class);
                                            // The attendance numbers are read straight from the
                                            // JSON object, not from TeacherDetail. LeavesCount is
                                            // shown in txtPercentageCount.
                                            txtAbsentCount.setText(teacher.get("Absents").getAsString());
                                            txtPresentCount.setText(teacher.get("Presents").getAsString());
                                            txtPresent.setVisibility(View.GONE);
                                            txtPercentageCount.setText(teacher.get("LeavesCount").getAsString());
                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                            // The old rows are removed before new ones are added,
                                            // so a reload rebuilds the list instead of duplicating
                                            // it.
                                            mLayoutStudentDate.removeAllViews();
                                            addInfoRow("Gender", teacherInfo.getGender());
                                            addInfoRow("ECode", teacherInfo.getECode());
                                            // Only user type 1 gets the editable phone row.
                                            // Everyone else gets the plain row, which can still
                                            // dial.
                                            if (PrefUtils.getUserType(TeacherProfileActivity.this) == 1) {
                                                addEditablePhoneRow("Mobile No.", teacherInfo.getMobileNo());
                                            } else
                                                addInfoRow("Mobile No.", teacherInfo.getMobileNo());
                                            addInfoRow("Aadhar No.", teacherInfo.getAadharNo());
                                            addInfoRow("Qualification", teacherInfo.getQualification());
                                            addInfoRow("PPF Number", teacherInfo.getPpfNumber());
                                            // Each date has runs of spaces collapsed before it is
                                            // parsed with "MMM dd yyyy hh:mma" and rewritten as
                                            // "MMM dd, yyyy". The collapse turns a double space
                                            // before a one-digit day into a single space. Empty
                                            // dates show an empty value.
                                            addInfoRow("Date of Birth", !TextUtils.isEmpty(teacherInfo.getDob()) ? DateUtils.convertDate("MMM dd yyyy hh:mma",
                                                    teacherInfo.getDob().replaceAll(" +", " "), "MMM dd, yyyy") : "");
                                            addInfoRow("Date of Joining", !TextUtils.isEmpty(teacherInfo.getJoiningDate()) ? DateUtils.convertDate("MMM dd yyyy hh:mma",
                                                    teacherInfo.getJoiningDate().replaceAll(" +", " "), "MMM dd, yyyy") : "");
                                            addInfoRow("Date of Retirement", !TextUtils.isEmpty(teacherInfo.getRetirementDate()) ? DateUtils.convertDate("MMM dd yyyy hh:mma",
                                                    teacherInfo.getRetirementDate().replaceAll(" +", " "), "MMM dd, yyyy") : "");
                                            addInfoRow("Designation", teacherInfo.getDesignation());
                                            addInfoRow("Email", teacherInfo.getEmail());
                                            addInfoRow("Blood Group", teacherInfo.getBloodGroup());
                                            addInfoRow("Marital Status", teacherInfo.getMaritalStatus());
                                            // Joins the classes as "Class(Subject)" separated by
                                            // ", ". Two entries, 6A with Maths and 7B with
                                            // Science, give "6A(Maths), 7B(Science)".
                                            String classes = "";
                                            for (int i = 0; i < teacherInfo.getClasses().size(); i++) {
                                                if (i == 0)
                                                    classes = teacherInfo.getClasses().get(i).getClassName() + "(" + teacherInfo.getClasses().get(i).getSubjectName() + ")";
                                                else
                                                    classes += ", " + teacherInfo.getClasses().get(i).getClassName() + "(" + teacherInfo.getClasses().get(i).getSubjectName() + ")";
                                            }

                                            // An empty class list leaves txtClasses with its
                                            // previous text. A non-empty list is passed through
                                            // Html.fromHtml before display.
                                            if (!TextUtils.isEmpty(classes))
                                                txtClasses.setText(Html.fromHtml(classes));

                                            if (!TextUtils.isEmpty(teacherInfo.getInchargeClass())) {
                                                txtClass.setText("Class Incharge of " + teacherInfo.getInchargeClass());
                                                txtClass.setVisibility(View.VISIBLE);
                                            } else
                                                txtClass.setVisibility(View.GONE);
                                            txtName.setText(teacherInfo.getName());

                                            // The photo URL is the base URL, then "Pics/", then
                                            // the school code, a slash and the picture name. Glide
                                            // caches it on disk without animation. An empty name
                                            // shows the placeholder.
                                            if (!TextUtils.isEmpty(teacherInfo.getPic()))
                                                Glide.with(imgUser.getContext())
                                                        .load(PrefUtils.getBaseUrl(TeacherProfileActivity.this) + "Pics/" + PrefUtils.getSchoolCode(TeacherProfileActivity.this) + "/" + teacherInfo.getPic())
                                                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(imgUser);
                                            else
                                                imgUser.setImageResource(R.drawable.person_image_empty);

                                            // The badge counts are read as ints directly from the
                                            // JSON object and applied through updateCardCounts.
                                            updateCardCounts(teacher.get("AppreciationCards").getAsInt(),
                                                    teacher.get("WarningCards").getAsInt());
                                        }
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss(TeacherProfileActivity.this);
                                        return;
                                    }
                                    // Each non-success path dismisses the dialog before choosing
                                    // its message, so the toast below is shown with the dialog
                                    // already gone.
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss(TeacherProfileActivity.this);
                                    msg = response.body().get("Message").getAsString();
                                } else {
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss(TeacherProfileActivity.this);
                                    msg = response.message();
                                }
                            } else {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(TeacherProfileActivity.this);
                                msg = response.message();
                            }
                            Toast.makeText(TeacherProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A transport failure dismisses the dialog and shows the
                            // not-responding toast, leaving the screen with whatever it showed
                            // before.
                            if (loadingDialog != null)
                                loadingDialog.dismiss(TeacherProfileActivity.this);
                            Toast.makeText(TeacherProfileActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
