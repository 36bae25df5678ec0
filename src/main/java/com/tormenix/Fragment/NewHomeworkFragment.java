/*
 * Runs a form for creating a piece of work: a description, a work type chosen by three mutually
 * exclusive check boxes, a from date and a due date, an optional notification flag, and either up
 * to five photos or a single pdf. Each picker returns through onActivityResult, which calls
 * addImageView to add a thumbnail to the horizontal row and an AttachedFile to attachments. Saving
 * runs uploadAndSubmit, which validates, uploads any files as multipart through Retrofit, and then
 * calls submitWork to post a Gson JSON body and finish the host activity on success. The context
 * set in onAttach is cleared in onDetach, and every network callback returns early when it is
 * null.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import base.utils.NetworkUtils;
import base.ui.fragment.BackHandlingFragment;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.model.AttachedFile;
import com.tormenix.ui.PreviewActivity;
import com.tormenix.ui.ViewDetailsActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.BitmapSaver;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.FileUtils;
import com.tormenix.utils.ImagePickerUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewHomeworkFragment extends BackHandlingFragment implements DatePickerDialog.OnDateSetListener {

    public static String FRAGMENT_TAG = "newHomework";
    /**
     * Starts at the current moment. onCreateView moves it to the same time tomorrow with seconds
     * and milliseconds zeroed. onDateSet later overwrites only year, month and day, so the time of
     * day set here is kept for every later pick.
     */
    private final Calendar dueCalendar = Calendar.getInstance();
    /**
     * One entry per thumbnail in mLinearImage: images get an id from nextImageId and the saved
     * bitmap's name as path, and a pdf gets an entry flagged as pdf. uploadAndSubmit builds one
     * multipart part per entry.
     */
    private final ArrayList<AttachedFile> attachments = new ArrayList<>();
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.txtAssignmentDummyDate)
    TextView mTxtAssignmentDummyDate;
    @BindView(R.id.txtAssignmentFromDate)
    TextView mTxtAssignmentFromDate;
    @BindView(R.id.txtChanger)
    TextView mTxtChanger;
    @BindView(R.id.chkEnableNotification)
    CheckBox mChkEnableNotification;
    @BindView(R.id.chkAssignment)
    CheckBox mChkAssignment;
    @BindView(R.id.chkHomework)
    CheckBox mChkHomework;
    @BindView(R.id.chkTest)
    CheckBox mChkTest;
    @BindView(R.id.imageScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;

    /**
     * Read from the fragment arguments and sent unchanged as TeacherClassId.
     */
    private int teacherClassId;

    /**
     * Both texts use the "MMM dd, yyyy" pattern and are what the server receives. The Date fields
     * beside them are only used for the order check in isInputValid.
     */
    private String dueDateText;
    private String fromDateText;
    private Date dueDate;
    private Date fromDate;

    private boolean hasDateExtra;
    /**
     * Set by the two date label listeners just before a picker opens. onDateSet reads them to
     * decide which date it is updating and which label to write.
     */
    private boolean pickingDummyDate;
    private boolean pickingFromDate;
    /**
     * Mirrors the notification check box and is sent as IsComment.
     */
    private boolean enableNotification;

    private String uploadedPath;
    /**
     * Replaced by a new empty list on every save click, then filled from the comma separated reply
     * of the multiple upload before submitWork reads it.
     */
    private ArrayList<String> uploadedFilePaths;

    /**
     * Built in onCreateView. It is shown when an upload starts and dismissed in every callback and
     * in onStop.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set by onCheckedChanged: 1 for homework, 2 for test, 3 for assignment.
     */
    private int workTypeId;

    /**
     * Host activity context, held from onAttach until onDetach. The code casts it to
     * AppCompatActivity to finish, set results and reach the fragment manager.
     */
    private Context context;

    /**
     * Local path of the chosen pdf, or empty when none was chosen. It is read for the pdf upload,
     * the preview extra and the unsaved-changes check.
     */
    String selectedFilePath = "";
    /**
     * Next id handed to an AttachedFile. It is saved and restored across recreation so that new
     * ids keep counting upward.
     */
    private int nextImageId = 0;

    /**
     * Rebuilt as a new list at the start of each multiple upload in uploadAndSubmit.
     */
    ArrayList<MultipartBody.Part> multipartParts;
    private String subject = "";
    /**
     * While true, the camera button refuses to open the photo picker. It is set when a pdf
     * thumbnail is added and cleared when that pdf entry is removed.
     */
    private boolean hasPdfAttached = false;
    /**
     * Uris of the added photos, in the same order as the photo entries in attachments. The preview
     * receives them, and the cross handler removes by the same index it uses on attachments.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Inflates one thumbnail, appends it to mLinearImage and records a matching AttachedFile, then
     * advances nextImageId. When isPdf is true the bitmap argument is ignored: a pdf icon is shown
     * and the file name comes from selectedFilePath. Otherwise the bitmap is shown and also saved
     * to storage. Every call also attaches a cross button handler that hides this thumbnail and
     * drops its entry.
     */
    private void addImageView(Bitmap bitmap, boolean isPdf) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root LayoutParams in the layout file are not
        // applied. The view is then added to the row with default parameters.
        final View addView = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView imageView = addView.findViewById(R.id.imageviewMain);
        // The row is made visible on the first attachment, and nothing in this method hides it
        // again.
        mImageScroll.setVisibility(View.VISIBLE);
        if (isPdf) {
            hasPdfAttached = true;
            imageView.setImageResource(R.drawable.ic_pdf);
            File file = new File(selectedFilePath);
            addView.findViewById(R.id.btnCross).setTag(file);
            attachments.add(new AttachedFile(nextImageId, file.getName(), false, true));
            mLinearImage.addView(addView);
            // This replaces the File tag set just above. The cross handler parses the tag with
            // Integer.parseInt, so it must be the numeric id.
            addView.findViewById(R.id.btnCross).setTag(nextImageId);
            nextImageId++;
            addView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    // On Lollipop and later the dialog uses the platform Material alert theme;
                    // older versions get the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure you want to remove this file?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    int id = Integer.parseInt(view.getTag().toString());
                                    // Removal hides this attachment's own view. Its id need not be
                                    // its child index: ids restored after the fragment is
                                    // recreated keep counting while the row starts empty.
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        if (mLinearImage.getChildAt(i) == addView) {
                                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                            // Removes the pdf entry rather than matching by id,
                                            // since only one pdf can be attached. Clearing
                                            // hasPdfAttached lets the camera button open the photo
                                            // picker again.
                                            for (int j = 0; j < attachments.size(); j++) {
                                                if (attachments.get(j).isPdf()) {
                                                    attachments.remove(j);
                                                    hasPdfAttached = false;
                                                }

                                            }
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        } else {
            imageView.setImageBitmap(bitmap);
            // BitmapSaver writes the bitmap out, and the returned name is stored as the attachment
            // path. uploadAndSubmit later opens that path as a File for the upload.
            String fileName = new BitmapSaver().save(getActivity(), bitmap);
            attachments.add(new AttachedFile(nextImageId, fileName));
            mLinearImage.addView(addView);
            // The id stored on the cross button is the id of the matching AttachedFile. Removal
            // hides this view itself, since after the fragment is recreated the restored ids no
            // longer equal the positions in the row, which starts empty again.
            addView.findViewById(R.id.btnCross).setTag(nextImageId);
            nextImageId++;
            addView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int id = Integer.parseInt(view.getTag().toString());
                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                        if (mLinearImage.getChildAt(i) == addView) {
                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                            for (int j = 0; j < attachments.size(); j++) {
                                // Matches on the AttachedFile id stored in the tag, not on the
                                // view position. The photo's uri is dropped at the same index j,
                                // which relies on imageUris staying parallel to the photo entries
                                // in attachments.
                                if (id == attachments.get(j).getId()) {
                                    attachments.remove(j);
                                    imageUris.remove(j);
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Checked before both preview and save. The description must contain text other than
     * whitespace, and the from date must not be later than the due date; equal times pass. On
     * failure it shows a toast and returns false, so the caller stops. With the defaults from
     * onCreateView (from now, due tomorrow) only the description can fail.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
            Toast.makeText(context, "Please enter description", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (fromDate.getTime() > dueDate.getTime()) {
            Toast.makeText(context, "Due date should be greater then from date.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds the JSON body and enqueues assignWork. It runs only when the network check passes,
     * and it does nothing else otherwise. On a reply with Status "Success" it finishes the host
     * activity; any other reply shows a toast and dismisses the loading dialog.
     */
    private void submitWork() {
        JsonObject postParams = new JsonObject();

        JsonArray photos = new JsonArray();
        JsonObject photo;

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (uploadedFilePaths != null && uploadedFilePaths.size() > 0) {
                for (int i = 0; i < uploadedFilePaths.size(); i++) {
                    photo = new JsonObject();

                    photo.addProperty("FilePath", uploadedFilePaths.get(i));
                    // The type is chosen by substring, so any path containing ".pdf" anywhere
                    // counts as a pdf. For example "x/notes.pdf" becomes "pdf", and "x/photo.png"
                    // becomes "jpg".
                    photo.addProperty("TypeOfFile", uploadedFilePaths.get(i).contains(".pdf") ? "pdf" : "jpg");
                    photos.add(photo);
                }
            }

            postParams.addProperty("DbCon", PrefUtils.getDbCon(context));
            postParams.addProperty("Description", mEdtContent.getText().toString());
            postParams.addProperty("TeacherClassId", teacherClassId);
            postParams.addProperty("WorkDueDate", dueDateText);
            // With no uploaded paths the property is still added, and Gson stores a JSON null for
            // it.
            postParams.add("WorkImages", photos.size() <= 0 ? null : photos);
            postParams.addProperty("WorkTypeId", workTypeId);
            // The title field is hidden, so the title is taken from the description's first 30
            // characters. A 45-character description sends characters 0 to 29, and a 20-character
            // one is sent whole.
            postParams.addProperty("Title", mEdtContent.getText().toString().length() > 30 ? mEdtContent.getText().toString().substring(0, 30) : mEdtContent.getText().toString());
            postParams.addProperty("IsComment", enableNotification);
            postParams.addProperty("WorkFromDate", fromDateText);

            // Auth headers for the request, taken from AppUtils.getAuthToken for the host
            // activity.
            final Map<String, String> headers = AppUtils.getAuthToken(getActivity());

            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().assignWork(headers, postParams);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared to "Success" ignoring case. Any other status shows
                        // the server's Message text.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Work added successfully.", Toast.LENGTH_SHORT).show();
                            // For user type 1 it also sets the static
                            // ViewDetailsActivity.dataChanged flag and returns RESULT_OK with
                            // EXTRA_REFRESH set. Every user type then finishes the activity.
                            if (PrefUtils.getUserType(context) == 1) {
                                ViewDetailsActivity.dataChanged = true;
                                Intent intent = new Intent();
                                intent.putExtra(AppUtils.EXTRA_REFRESH, true);
                                ((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
                            }

                            ((AppCompatActivity) context).finish();
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // The loading dialog is dismissed on every outcome that reaches this callback
                    // while the fragment is attached.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            });
        }
    }

    /**
     * Copies the current form into extras and opens PreviewActivity. The work id is -1, the
     * teacher and selected date are empty, and the photo uris and pdf path go along so the preview
     * can show the attachments. Any exception while building the extras is printed, and the
     * preview is then not opened.
     */
    private void openPreview() {
        // Bundle values for the preview screen
        Bundle args = new Bundle();
        args.putString("TormeNix.intent.extra.TYPE", "Work");

        try {
            args.putString("TormeNix.intent.extra.DATE", mTxtAssignmentDummyDate.getText().toString());
            args.putString("TormeNix.intent.extra.SELECTED_DATE", "");
            args.putString("TormeNix.intent.extra.FROM_DATE", mTxtAssignmentFromDate.getText().toString());
            args.putString(AppUtils.EXTRA_TITLE, mEdtTitle.getText().toString());
            args.putString("TormeNix.intent.extra.DESCRIPTION", mEdtContent.getText().toString());
            args.putString("TormeNix.intent.extra.SUBJECT", subject);
            args.putString("TormeNix.intent.extra.TEACHER", "");
            args.putInt("TormeNix.intent.extra.WORK_ID", -1);
            args.putInt("TormeNix.intent.extra.APPROVAL_STATUS", 2);
            args.putString("TormeNix.intent.extra.CALL_FROM", "Work");
            args.putParcelableArrayList("TormeNix.intent.extra.IMAGES", imageUris);
            args.putBoolean("TormeNix.intent.extra.enable_comment", false);
            args.putBoolean("TormeNix.intent.extra.is_solution", false);
            args.putString(AppUtils.EXTRA_PDF_PATH, selectedFilePath);
            args.putBoolean("TormeNix.intent.extra.is_admin", true);
            args.putBoolean("TormeNix.intent.extra.is_delete", false);

            startActivity(new Intent(getActivity(), PreviewActivity.class).putExtras(args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any description text, a selected pdf path or an image in imageUris counts as unsaved.
     */
    private boolean hasUnsavedChanges() {
        // This check does not trim, so a description of only spaces counts as unsaved even though
        // isInputValid would reject it.
        return !TextUtils.isEmpty(mEdtContent.getText().toString()) || !TextUtils.isEmpty(selectedFilePath) || imageUris.size() > 0;
    }

    /**
     * Opens a chooser for an ACTION_SEND intent with fixed recipients, a fixed subject and the
     * given text as body. The message/rfc822 type limits the chooser to apps that accept email.
     */
    private void sendErrorEmail(String errors) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"first.developer@mail.example", "second.developer@mail.example"});
        Email.putExtra(Intent.EXTRA_SUBJECT, "Homework PDF selection Issue");
        Email.putExtra(Intent.EXTRA_TEXT, errors);

        Email.setType("message/rfc822");

        startActivity(Intent.createChooser(Email, "Choose an Email client :"));
    }

    /**
     * Uploads one file through workUpload, with the user token and school code as form fields and
     * the file under the part name "file". A successful reply stores the body in uploadedPath and
     * goes on to submitWork. A failed or unsuccessful reply shows the not-responding toast and
     * dismisses the dialog.
     */
    private void uploadSingleFile(String filePath) {
        loadingDialog.show();
        File file = new File(filePath);
        // Parsing any Media type file

        RequestBody userToken = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserToken(context));
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RequestBody schoolCode = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolCode(context));


        ApiClient.getInstance(context).getApiService().workUpload(userToken, schoolCode, part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (context == null) return;
                if (response.isSuccessful()) {
                    uploadedPath = response.body();
                    submitWork();
                } else {
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (context == null) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    private void openAttachmentPicker() {
        launchFilePicker();
    }

    /**
     * Opens the droidninja document picker for a single document, sorted by name, with no
     * preselected files. The result comes back to onActivityResult under request code 235.
     */
    private void launchFilePicker() {
        droidninja.filepicker.FilePickerBuilder
                .getInstance()
                .setMaxCount(1)
                .setSelectedFiles(new ArrayList<Uri>())
                .setActivityTitle("Please select pdf")
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, 235);
    }

    /**
     * Entry point for saving. It validates the form first, then takes one of three paths. With any
     * attachment it uploads them all in one multipart request. With no attachment but a pdf path
     * set, it uploads that single file. With neither it submits the work directly. Each upload
     * path calls submitWork only after a successful reply.
     */
    private void uploadAndSubmit() {
        if (!isInputValid())
            return;
        loadingDialog.show();
        if (attachments.size() > 0) {
            multipartParts = new ArrayList();
            for (int i = 0; i < attachments.size(); i++) {
                File file;
                if (attachments.get(i).isPdf()) {
                    // A pdf entry holds only the file name, so the full path comes from
                    // selectedFilePath. Photo entries use their own saved path.
                    file = new File(selectedFilePath);
                } else {
                    file = new File(attachments.get(i).getPath());
                }
                // Parsing any Media type file
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every file goes under the part name "files[]", so the server receives them as
                // one array.
                MultipartBody.Part part = MultipartBody.Part.createFormData("files[]", file.getName(), fileBody);
                multipartParts.add(part);
            }
            loadingDialog.show();
            RequestBody userToken = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserToken(getActivity()));
            RequestBody schoolCode = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolCode(context));

            ApiClient.getInstance(getActivity()).getApiService().workUploadMultiple(userToken, schoolCode, multipartParts).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (context == null) return;
                    if (response.isSuccessful()) {
                        assert response.body() != null;
                        // The reply is a comma separated list of server paths. For example
                        // "a.jpg,b.pdf" appends two entries to the list reset by the save click.
                        // split always returns at least one element, so an empty body adds one
                        // empty path and submitWork still runs.
                        List<String> uploadedPaths = Arrays.asList(response.body().split(","));
                        if (uploadedPaths.size() > 0) {
                            uploadedFilePaths.addAll(uploadedPaths);
                            submitWork();
                        }

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (context == null) return;
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(getActivity());
                }
            });
        } else if (!TextUtils.isEmpty(selectedFilePath)) {
            uploadSingleFile(selectedFilePath);
        } else {
            submitWork();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the form and its defaults. Homework is checked, the fragment arguments are read,
        // the title is hidden, the counter is wired, the from date is set to now and the due date
        // to tomorrow, and the notification box is shown only when the preference allows it.
        final View view = inflater.inflate(R.layout.fragment_new_homework, container, false);

        bindViews(view);
        mChkHomework.setChecked(true);
        Bundle bundle = getArguments();

        if (bundle != null) {
            teacherClassId = bundle.getInt("TormeNix.intent.extra.TEACHER_CLASS_ID");
            hasDateExtra = bundle.getBoolean("TormeNix.intent.extra.DATE");
            subject = bundle.getString("TormeNix.intent.extra.SUBJECT");
        }

        mEdtTitle.setVisibility(View.GONE);

        // While the description has focus, the parent is asked not to intercept touches, so
        // dragging scrolls the text inside the box instead of the outer layout. Returning false
        // lets the EditText still handle every event.
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtContent.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                return false;
            }
        });

        mEdtContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 2000. For example 150 characters shows
                // "1850/2000". At 2000 or more the label keeps its last value.
                if ((2000 - s.toString().length()) > 0)
                    mTxtChanger.setText((2000 - s.toString().length()) + "/2000");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The due default is the same time tomorrow, and the from default is the current moment.
        // Both texts are formatted the same way onDateSet formats them.
        dueCalendar.add(Calendar.DAY_OF_YEAR, 1);
        dueCalendar.set(Calendar.SECOND, 0);
        dueCalendar.set(Calendar.MILLISECOND, 0);
        fromDate = new Date();
        dueDate = dueCalendar.getTime();
        dueDateText = DateUtils.formatDate("MMM dd, yyyy", dueDate.getTime());
        fromDateText = DateUtils.formatDate("MMM dd, yyyy", fromDate.getTime());

        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", dueCalendar.getTimeInMillis()));
        mTxtAssignmentFromDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        if (savedInstanceState != null) {
            // Only the id counter is restored, so ids of new attachments keep rising past those
            // handed out before recreation.
            nextImageId = savedInstanceState.getInt("imageId", nextImageId);
        }
        loadingDialog = new LoadingDialog(context, "Please wait...");

        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        enableNotification = false;

        mChkEnableNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableNotification = isChecked;
            }
        });

        // The notification box is shown only when PrefUtils allows the notification option.
        // Hidden, it keeps enableNotification false, as set above.
        if (PrefUtils.isNotificationOptionEnabled(context)) {
            mChkEnableNotification.setVisibility(View.VISIBLE);
        } else {
            mChkEnableNotification.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed picks are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 234:
                // Single image result: a null bitmap adds nothing. Otherwise the thumbnail is
                // added and the returned uri is kept for the preview.
                Bitmap bitmap = ImagePickerUtils.getImageFromResult(context, resultCode, intent);
                if (bitmap != null) {
                    addImageView(bitmap, false);
                    imageUris.add(intent.getData());
                }
                break;
            case 200:
                try {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        ClipData clipData = intent.getClipData();
                        assert clipData != null;
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uri = clipData.getItemAt(i).getUri();
                            selectedFilePath = FileUtils.getPath(getActivity(), uri);
                            selectedFilePath = selectedFilePath + "++++++++++ testing android";
                        }
                    } else {
                        selectedFilePath = FileUtils.getPath(getActivity(), uri);
                    }

                    sendErrorEmail(uri.toString() + "***" + selectedFilePath);

                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorEmail(e.toString());
                }
                break;
            // Pdf result from launchFilePicker. Only the first selected document is used.
            case 235:
                if (intent != null) {
                    ArrayList<Uri> docPaths = intent.getParcelableArrayListExtra("SELECTED_DOCS");
                    if (docPaths != null)
                        try {

                            selectedFilePath = droidninja.filepicker.utils.ContentUriUtils.INSTANCE.getFilePath(getActivity(), docPaths.get(0));

                            // An empty path means the content uri could not be turned into a local
                            // file path, so nothing is attached.
                            if (TextUtils.isEmpty(selectedFilePath)) {
                                Toast.makeText(context, "We are unable to get the file. Please make sure that file should exist in local phone storage.", Toast.LENGTH_LONG).show();
                            } else {
                                File file = new File(selectedFilePath);
                                // The limit is 2,000,000 bytes. For example a 2,500,000 byte file
                                // only shows the dialog, while a 1,900,000 byte file is added as a
                                // pdf thumbnail.
                                if (file.length() > 2000000) {
                                    new AlertDialog.Builder(getActivity())
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .setMessage("You can only choose pdf upto 2Mb. if pdf is larger than 2Mb then please upload this to google drive and share link in homework detail.")
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                } else {
                                    addImageView(null, true);
                                }
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }


                }
                break;
            // Photo result from AlbumSelectActivity, opened by the camera button. Files that
            // BitmapFactory cannot decode are skipped for thumbnails and uris.
            case 222:
                ArrayList<File> imagefiles = new ArrayList<File>();
                try {
                    ArrayList<com.darsh.multipleimageselect.models.Image> images = intent.getParcelableArrayListExtra("images");
                    assert images != null;
                    int images_size = images.size();
                    for (int i = 0; i < images_size; i++) {
                        imagefiles.add(new File(images.get(i).path));
                        Bitmap imageBitmap = BitmapFactory.decodeFile(images.get(i).path);
                        if (imageBitmap != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addImageView(imageBitmap, false);
                            // imagefiles gets one entry per image before this point, so index i
                            // still matches the current image even when earlier ones were skipped.
                            imageUris.add(Uri.fromFile(imagefiles.get(i)));
                        }
                    }
                    for (int i = 0; i < imagefiles.size(); i++) {
                        // Parsing any Media type file
                        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imagefiles.get(i));
                        MultipartBody.Part part = MultipartBody.Part.createFormData("files[]", imagefiles.get(i).getName(), fileBody);
                        multipartParts.add(part);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so callbacks can tell when the fragment has been detached.
        this.context = context;
    }

    /**
     * Serves both date labels; pickingFromDate decides which date changes. The picked day is
     * always written into dueCalendar first. A due pick must be later than the current moment:
     * since dueCalendar keeps the time of day from onCreateView, picking today lands at or before
     * now and is refused, while picking tomorrow passes. From picks skip that check.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

        final Calendar currentDate = Calendar.getInstance();
        final Calendar calendarTime = Calendar.getInstance();
        calendarTime.set(Calendar.YEAR, year);
        calendarTime.set(Calendar.MONTH, month);
        calendarTime.set(Calendar.DAY_OF_MONTH, day);

        dueCalendar.set(Calendar.YEAR, year);
        dueCalendar.set(Calendar.MONTH, month);
        dueCalendar.set(Calendar.DAY_OF_MONTH, day);

        if ((currentDate.getTimeInMillis()) >= (dueCalendar.getTimeInMillis()) && !pickingFromDate) {
            Toast.makeText(context, "Due date should be greater then current date.", Toast.LENGTH_SHORT).show();
        } else {
            String simpleDate = DateUtils.formatDate("MMM dd, yyyy", dueCalendar.getTimeInMillis());
            // The time part comes from calendarTime, which carries the current time of day.
            // convertDate then formats the combined string back to "MMM dd, yyyy", so only the
            // date survives.
            String time = DateUtils.formatDate("hh:mm a", calendarTime.getTimeInMillis());

            String dateTime = simpleDate + " " + time;

            try {
                if (pickingFromDate) {
                    // A from pick stores dueCalendar's time as fromDate, since the picked day was
                    // written there.
                    fromDate = dueCalendar.getTime();
                    fromDateText = DateUtils.convertDate("MMM dd, yyyy hh:mm a", dateTime, "MMM dd, yyyy");
                } else {
                    dueDate = dueCalendar.getTime();
                    dueDateText = DateUtils.convertDate("MMM dd, yyyy hh:mm a", dateTime, "MMM dd, yyyy");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            (pickingDummyDate ? mTxtAssignmentDummyDate : mTxtAssignmentFromDate).setText(simpleDate);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm")
                    .setMessage("Your changes will be discarded, are you sure you want to go back ?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().finish();
                        }
                    }).create().show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The picker opens on the date currently shown in the label, parsed with the same pattern
        // it was written in. The flags are set before showing so that onDateSet updates the due
        // date.
        mTxtAssignmentDummyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingDummyDate = true;
                pickingFromDate = false;

                Calendar now = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentDummyDate.getText().toString())) {
                    now.setTimeInMillis(DateUtils.parseDate("MMM dd, yyyy", mTxtAssignmentDummyDate.getText().toString()).getTime());
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        NewHomeworkFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
                AppUtils.setupDatePicker(context, dpd);

            }
        });

        // Same as the due label, but it sets the flags so that onDateSet updates the from date and
        // its label.
        mTxtAssignmentFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingDummyDate = false;
                pickingFromDate = true;

                Calendar now = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentFromDate.getText().toString())) {
                    now.setTimeInMillis(DateUtils.parseDate("MMM dd, yyyy", mTxtAssignmentFromDate.getText().toString()).getTime());
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        NewHomeworkFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
                AppUtils.setupDatePicker(context, dpd);

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id counter is written to the saved state.
        outState.putInt("imageId", nextImageId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the stored context so this fragment no longer references the host; a save or
        // upload answer that arrives after this is dropped.
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    @OnCheckedChanged({R.id.chkAssignment, R.id.chkHomework, R.id.chkTest})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chkAssignment:
                if (isChecked) {
                    workTypeId = 3;
                    mChkTest.setChecked(false);
                    mChkHomework.setChecked(false);
                    mChkAssignment.setChecked(true);
                }
                break;
            case R.id.chkHomework:
                if (isChecked) {
                    workTypeId = 1;
                    mChkTest.setChecked(false);
                    mChkHomework.setChecked(true);
                    mChkAssignment.setChecked(false);
                }
                break;
            case R.id.chkTest:
                if (isChecked) {
                    workTypeId = 2;
                    mChkTest.setChecked(true);
                    mChkHomework.setChecked(false);
                    mChkAssignment.setChecked(false);
                }
                break;
        }
    }

    @OnClick({R.id.btnCancel, R.id.btnPreview, R.id.btnSave, R.id.imgAttachment, R.id.imgCamera, R.id.imgVideo})
    void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                ((AppCompatActivity) context).finish();
                break;

            case R.id.btnPreview:
                if (isInputValid()) {
                    openPreview();
                }
                break;

            case R.id.btnSave:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    uploadedFilePaths = new ArrayList<>();
                    uploadAndSubmit();
                } else {
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgAttachment:
                // Any attachment, photo or pdf, makes attachments non-empty, so this branch shows
                // the toast instead of the picker.
                if (attachments.size() < 1) {
                    if (hasPdfAttached == false) {
                        openAttachmentPicker();
                    } else {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        builder.setTitle("")
                                .setMessage("You have already selected an file. Are you sure you want to replace this file with new file ?")
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            {
                                                for (int j = 0; j < attachments.size(); j++) {
                                                    if (attachments.get(j).isPdf()) {
                                                        attachments.remove(j);
                                                        hasPdfAttached = false;
                                                        mLinearImage.getChildAt(j).setVisibility(View.GONE);
                                                    }

                                                }
                                            }
                                        }
                                        dialog.dismiss();
                                        openAttachmentPicker();
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } else {
                    Toast.makeText(context, "At a time you can only select photos or pdf. Please remove photos to select pdf. ", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgCamera:
                if (hasPdfAttached == false) {
                    if (attachments.size() < 5) {
                        Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                        // The remaining slots are passed as the picker limit. For example with 3
                        // photos attached the picker allows 2 more, and with 5 the snackbar is
                        // shown instead.
                        intent.putExtra("limit", 5 - attachments.size());
                        startActivityForResult(intent, 222);
                    } else {
                        Snackbar.make(mBtnCancel, "Maximum selection limit is 5 and you already reached the limit.", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "At a time you can only select photos or pdf. Please remove pdf to select photos. ", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgVideo:
                Toast.makeText(context, "Coming soon..", Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
