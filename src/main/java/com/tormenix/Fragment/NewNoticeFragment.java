/*
 * Composes and sends a notice: a title, a description, an optional SMS text, an optional date,
 * image and audio attachments, and recipients picked on a list screen. Checkbox clicks choose the
 * target kind and open StudentListActivity, whose results fill the id lists that validateInput and
 * buildRequestBody read. On Save, validateInput runs and a confirm dialog follows.
 * uploadAttachment then sends the attachments one by one through chained callbacks, collecting
 * server paths, and only after the last one does sendNotice post the JSON built by
 * buildRequestBody. The attachments list, the id lists, selectedEntity, noticeDateTime and
 * calendar are shared by these steps, and context is set only between onAttach and onDetach, so
 * every network callback returns early once it is null.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import base.utils.NetworkUtils;
import base.ui.fragment.BackHandlingFragment;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.data.AudioFileManager;
import com.tormenix.model.AttachedFile;
import com.tormenix.ui.AudioRecorderActivity;
import com.tormenix.ui.PreviewActivity;
import com.tormenix.ui.StudentListActivity;
import com.tormenix.ui.widget.GoEditText;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.BitmapSaver;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Hosts the compose form and receives the picked date through onDateSet, since it is the listener
 * passed to DatePickerDialog.newInstance. onBackPressed overrides BackHandlingFragment and returns
 * true when it has consumed the back press.
 */
public class NewNoticeFragment extends BackHandlingFragment implements DatePickerDialog.OnDateSetListener {
    public static String tag = "newNotice";
    /**
     * Request codes for the image picker and the audio recorder; they differ from the entity codes
     * 3 to 7, so onActivityResult can route each result.
     */
    private static final int IMAGE_REQUEST_CODE = 234;
    private static final int AUDIO_REQUEST_CODE = 103;
    /**
     * Holds the notice date and time. onCreateView moves it one day ahead and zeroes seconds and
     * milliseconds. onDateSet then replaces only year, month and day, so the hour and minute stay
     * those of the moment the fragment was created.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Local attachments in the order they were added, each keyed by the imageId it got in
     * addImageView. Images and the single audio clip share this list, and uploadAttachment walks
     * it by index. Deleting a thumbnail removes its entry here, so only the remaining entries are
     * uploaded.
     */
    private final ArrayList<AttachedFile> attachments = new ArrayList<>();
    @BindView(R.id.chkDate)
    CheckBox mChkDate;
    @BindView(R.id.txtDummyDate)
    TextView mTxtAssignmentDummyDate;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.edtContent)
    GoEditText mEdtContent;
    @BindView(R.id.chkNotifyMe)
    CheckBox mChkNotify;
    @BindView(R.id.chkAdminClass)
    CheckBox mCheckAdminClass;
    @BindView(R.id.chkStudent)
    CheckBox mChkStudent;
    @BindView(R.id.chkClass)
    CheckBox mChkClass;
    @BindView(R.id.txChanger)
    TextView mTxtChanger;
    @BindView(R.id.chkDriver)
    CheckBox mCheckDriver;
    @BindView(R.id.layoutDriverBoarders)
    RelativeLayout layoutDriverBoarders;
    @BindView(R.id.chkBoarders)
    CheckBox mcheckBoarders;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.imageScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.edtSms)
    GoEditText edtSms;
    @BindView(R.id.checkBoxSms)
    CheckBox checkBoxSms;
    @BindView(R.id.txtSmsCharLength)
    TextView txtSmsLength;
    @BindView(R.id.chkenableNotification)
    CheckBox mChkEnableNotification;

    /**
     * Receives a copy of each image entry with the same id and path; audio entries are not added
     * here.
     */
    private final ArrayList<AttachedFile> localAttachments = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private View rootView;
    /**
     * selectedEntity holds the label of the target chosen last, and its comparison with the
     * chkClass label decides whether buildRequestBody sends the class or the id lists.
     * noticeDateTime stays empty until a date is picked. subjectId starts as "-1", but getString
     * on the arguments can replace it with null, which buildRequestBody turns back into "-1".
     */
    private String selectedEntity, noticeDateTime = "", createdById, subjectId = "-1";
    private Context context;
    /**
     * classId is the entity id sent when the class target is chosen; teacherClassId is only
     * forwarded to StudentListActivity.
     */
    private int classId, teacherClassId;
    /**
     * notifyNow starts true to match chkNotifyMe, which onCreateView ticks; isComment follows
     * chkenableNotification; hasAudio makes a second recording go through the replace dialog.
     */
    private boolean isAdmin, showDate, notifyNow = true, isOptional, isComment,hasAudio;
    /**
     * Server paths returned by the upload chain, filled in upload order and read by
     * buildRequestBody. Save clears both lists before a new chain, so a repeated send does not
     * carry paths from an earlier attempt.
     */
    private final ArrayList<AttachedFile> uploadedAttachments = new ArrayList<>();
    private final ArrayList<AttachedFile> uploadedAudio = new ArrayList<>();
    /**
     * Index of the attachment being uploaded; the upload callback advances it and compares it with
     * attachments.size() to decide whether to upload again or send.
     */
    private int uploadIndex;
    /**
     * Scratch builder for comma-joined ids. Each click handler and each entity group in
     * buildRequestBody replaces it with a new instance, so no value carries over between uses.
     */
    private StringBuilder entityIdsBuilder;
    // Request codes for the entity selection screens
    private final int adminClassRequestCode = 3, classRequestCode = 3, studentRequestCode = 4, teacherRequestCode = 5,
            driverRequestCode = 6, boarderRequestCode = 7;

    /**
     * Builds the form from the arguments and the stored user profile. It relies on context having
     * been set by onAttach, which runs first, because every PrefUtils call and the LoadingDialog
     * use it. Without arguments the ids stay 0, the flags stay false and createdById stays null.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_notice, container, false);
        bindViews(rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 and getBoolean false for a missing key, while getString returns
            // null, so a missing SUBID overwrites the "-1" default with null.
            teacherClassId = bundle.getInt("TormeNix.intent.extra.TEACHER_CLASS_ID");
            classId = bundle.getInt("TormeNix.intent.extra.CLASS_ID");
            subjectId = bundle.getString("TormeNix.intent.extra.SUBID");
            showDate = bundle.getBoolean("TormeNix.intent.extra.DATE");
            isOptional = bundle.getBoolean(AppUtils.EXTRA_IS_OPTIONAL);
            // Stores the class id as the current entity id; for type-1 users that are not admins,
            // the block below replaces it with the school id.
            PrefUtils.setEntityId(context, String.valueOf(classId));
            if (bundle.containsKey("TormeNix.intent.extra.is_admin")) {
                isAdmin = bundle.getBoolean("TormeNix.intent.extra.is_admin");
            }
            // Without an explicit teacher id, the notice is credited to the logged-in user.
            if (bundle.containsKey("TormeNix.intent.extra.TEACHER_ID")) {
                createdById = bundle.getString("TormeNix.intent.extra.TEACHER_ID");
            } else {
                createdById = PrefUtils.getUserId(context);
            }
        }

        // Starts ticked, matching the true default of notifyNow.
        mChkNotify.setChecked(true);
        // The comment option shows when notification options are enabled for a user whose type is
        // not 1, or for any admin; the same test is repeated in the target checkbox click
        // handlers.
        if ((PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) != 1) || isAdmin) {
            mChkEnableNotification.setVisibility(View.VISIBLE);
        } else {
            mChkEnableNotification.setVisibility(View.GONE);
        }

        // Type-1 users that are not admins get relabelled boxes: chkClass reads School, chkStudent
        // reads Teacher and chkAdminClass reads Class, and the driver and boarder row appears.
        // selectedEntity takes these labels, and validateInput and buildRequestBody compare
        // against them.
        if (PrefUtils.getUserType(context) == 1 && !isAdmin) {
            mChkClass.setText("School");
            mChkStudent.setText("Teacher");
            mCheckAdminClass.setText("Class");
            PrefUtils.setEntityId(context, String.valueOf(PrefUtils.getSchoolId(context)));
            mCheckAdminClass.setVisibility(View.VISIBLE);
            layoutDriverBoarders.setVisibility(View.VISIBLE);
        } else {
            mCheckAdminClass.setVisibility(View.GONE);
            layoutDriverBoarders.setVisibility(View.GONE);
        }
        // Placeholder text; the SMS watcher replaces it with the remaining count after the first
        // edit.
        txtSmsLength.setText("Character Limit : 150");
        // Shows today, because calendar is only moved to tomorrow further down.
        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
        // While the description box has focus, the parent is asked not to intercept touches, so
        // the box can scroll its own text instead of the outer layout; an ACTION_SCROLL event
        // hands interception back. Returning false keeps the normal EditText touch handling.
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtContent.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        setupTextWatchers();
        mTxtAssignmentDummyDate.setVisibility(View.GONE);
        // The default target is the chkClass label, so a fresh form passes the recipient check in
        // validateInput without any list being picked.
        selectedEntity = mChkClass.getText().toString();
        // Example: created at 10:15:42.500 on some day, calendar becomes the next day at
        // 10:15:00.000, and a picked date keeps that 10:15.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Type-1 users that are not admins always see Save and Cancel. For the others, showDate
        // false makes the form read-only by hiding both buttons and disabling the main checkboxes
        // and text fields.
        if (PrefUtils.getUserType(context) == 1 && !isAdmin) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            if (!showDate) {
                mBtnCancel.setVisibility(View.GONE);
                mBtnSave.setVisibility(View.GONE);
                mChkEnableNotification.setClickable(false);
                mChkNotify.setClickable(false);
                mChkClass.setClickable(false);
                mChkStudent.setClickable(false);
                mChkDate.setClickable(false);
                mEdtContent.setEnabled(false);
                mEdtTitle.setEnabled(false);
            }
        }
        // Restores the id counter, so thumbnails added after recreation do not reuse ids already
        // handed out.
        if (savedInstanceState != null) {
            imageId = savedInstanceState.getInt("imageId", imageId);
        }
        // Shown by Save and by uploadAttachment; onStop and the network callbacks dismiss it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // AppUtils.TEXT_INPUT_FILTER limits what can be typed into the SMS box.
        edtSms.setFilters(new InputFilter[]{AppUtils.TEXT_INPUT_FILTER});
        // The SMS box appears only for SMS-enabled type-1 users. The SMS text and its counter
        // start hidden and are toggled by the checkBoxSms handler.
        if (PrefUtils.isSmsEnabled(context) && PrefUtils.getUserType(context) == 1) {
            checkBoxSms.setVisibility(View.VISIBLE);
            edtSms.setVisibility(View.GONE);
            txtSmsLength.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Routes results by request code, and only when the result is RESULT_OK, so a cancelled picker
     * or recorder leaves the form unchanged. Image and audio results add thumbnails. Entity
     * results replace the stored id list and untick the box when nothing was picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Each picked path yields a preview Uri and, when it decodes, a thumbnail with its
            // attachment entry; a path whose bitmap is null keeps its Uri but gets no attachment.
            // Example: three picked images where one fails to decode add three Uris and two
            // thumbnails.
            if (requestCode == IMAGE_REQUEST_CODE) {
                try {
                    List<File> files = new ArrayList<>();
                    // A null data or a missing extra throws here and lands in the catch below;
                    // images processed before the failure stay added.
                    ArrayList<com.darsh.multipleimageselect.models.Image> images = data.getParcelableArrayListExtra("images");
                    int size = images.size();
                    for (int i = 0; i < size; i++) {
                        files.add(new File(images.get(i).path));
                        imageUris.add(Uri.fromFile(new File(images.get(i).path)));
                        Bitmap myBitmap = BitmapFactory.decodeFile(images.get(i).path);
                        if (myBitmap != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addImageView(myBitmap, false);
                        }
                    }
                    final ArrayList<MultipartBody.Part> fileParts = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                        MultipartBody.Part body = MultipartBody.Part.createFormData("files[]", files.get(i).getName(), requestFile);
                        fileParts.add(body);
                    }
                    // Counts only the batch just picked, not the total across picks.
                    imageCount = files.size();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Some of the picked images could not be added.", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == AUDIO_REQUEST_CODE) {
                // The recorder saved its clip where AudioFileManager points, and addImageView
                // reads that path for the audio entry.
                mImageScroll.setVisibility(View.VISIBLE);
                addImageView(null, true);
            } else {
                // Each entity screen returns its selection under the STUDENT_LIST extra, which
                // replaces the stored list; without that extra the previous list stays. An empty
                // list unticks the matching box, while a non-empty one returns and leaves it
                // ticked. adminClassRequestCode and classRequestCode are both 3, so code 3 always
                // takes the first branch.
                CheckBox box;
                if (requestCode == adminClassRequestCode) {
                    if (data.hasExtra("TormeNix.intent.extra.STUDENT_LIST")) {
                        classIds = data.getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST");
                    }
                    if (classIds.isEmpty()) {
                        box = mCheckAdminClass;
                    } else {
                        return;
                    }
                } else if (requestCode == studentRequestCode) {
                    if (data.hasExtra("TormeNix.intent.extra.STUDENT_LIST")) {
                        studentIds = data.getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST");
                    }
                    if (studentIds.isEmpty()) {
                        box = mChkStudent;
                    } else {
                        return;
                    }
                } else if (requestCode == teacherRequestCode) {
                    if (data.hasExtra("TormeNix.intent.extra.STUDENT_LIST")) {
                        teacherIds = data.getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST");
                    }
                    // The teacher branch unticks mChkStudent because that box carries the Teacher
                    // label for type-1 users that are not admins.
                    if (teacherIds.isEmpty()) {
                        box = mChkStudent;
                    } else {
                        return;
                    }
                } else if (requestCode == driverRequestCode) {
                    if (data.hasExtra("TormeNix.intent.extra.STUDENT_LIST")) {
                        driverIds = data.getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST");
                    }
                    if (driverIds.isEmpty()) {
                        box = mCheckDriver;
                    } else {
                        return;
                    }
                } else {
                    if (requestCode == boarderRequestCode) {
                        if (data.hasExtra("TormeNix.intent.extra.STUDENT_LIST")) {
                            boarderIds = data.getStringArrayListExtra("TormeNix.intent.extra.STUDENT_LIST");
                        }
                        if (boarderIds.isEmpty()) {
                            box = mcheckBoarders;
                        } else {
                            return;
                        }
                    } else {
                        // Unknown request codes are ignored.
                        return;
                    }
                }
                // Only the box is unticked. selectedEntity keeps the label set when the list
                // opened, so validateInput then passes only if another list still holds ids or
                // that label meets the school or class test.
                box.setChecked(false);
            }
        }
    }

    /**
     * Keeps the host as context until onDetach nulls it; the network callbacks test this field to
     * skip work after detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Copies the picked day into calendar, keeping its hour and minute, then refreshes the label
     * and sets noticeDateTime, which buildRequestBody sends only while chkDate is ticked. The
     * stored pattern puts two spaces between the year and the hour.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
        noticeDateTime = DateUtils.formatDate("MMM dd yyyy  h:mm a", calendar.getTimeInMillis());
    }

    /**
     * Returns true to consume the back press while there is text or an attachment, and asks first:
     * Yes finishes the activity directly and No only closes the dialog. With nothing entered it
     * returns false, so the press is not consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (hasUnsavedContent()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm")
                    .setMessage("Your changes will be discarded, are you sure you want to go back ?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews(rootView);
        // The picker opens at the date shown, or at today when the label is empty, and that same
        // date becomes its minimum, so a later pick cannot go before the date currently displayed.
        mTxtAssignmentDummyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentDummyDate.getText().toString())) {
                    cal.setTimeInMillis(DateUtils.parseDate("MMM dd, yyyy", mTxtAssignmentDummyDate.getText().toString()).getTime());
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(NewNoticeFragment.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
                AppUtils.setupDatePicker(context, dpd);
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setMinDate(cal);
            }
        });
    }

    /**
     * Only the id counter is saved across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageId", imageId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Closes the loading dialog when the screen stops, even if an upload or send is still running;
     * those callbacks dismiss it again later unless context is gone by then.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    /**
     * chkNotifyMe feeds NotifyNow and chkenableNotification feeds IsComment in the request. The
     * SMS box only toggles visibility, so text typed before unticking stays in edtSms and is still
     * sent as SMSText.
     */
    @OnCheckedChanged({R.id.chkenableNotification, R.id.chkNotifyMe, R.id.checkBoxSms})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.chkNotifyMe:
                notifyNow = isChecked;
                break;
            case R.id.chkenableNotification:
                isComment = isChecked;
                break;
            case R.id.checkBoxSms:
                if (isChecked) {
                    edtSms.setVisibility(View.VISIBLE);
                    txtSmsLength.setVisibility(View.VISIBLE);
                } else {
                    txtSmsLength.setVisibility(View.GONE);
                    edtSms.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Dispatches every button and target checkbox. The target boxes act like choices backed by
     * lists: each one ticks itself, unticks chkClass, records selectedEntity and opens
     * StudentListActivity with the current selection, while chkClass clears every list.
     */
    @OnClick({R.id.btnSave, R.id.btnPreview, R.id.chkClass, R.id.chkStudent, R.id.chkDate, R.id.chkAdminClass,
            R.id.chkDriver, R.id.chkBoarders, R.id.btnCancel, R.id.imgCamera, R.id.imgVideo, R.id.imgAttachment})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgAttachment:
                // At most one audio clip is kept. With none yet, the recorder opens directly;
                // otherwise the dialog hides the old clip's thumbnail row and drops its audio
                // entries before opening the recorder again.
                if (!hasAudio) {
                    intent = new Intent(context, AudioRecorderActivity.class);
                    startActivityForResult(intent, AUDIO_REQUEST_CODE);
                } else {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("You have already created an audio message. Are you sure to replace that message with new message?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The thumbnail row is found through its delete button, whose
                                    // tag is the entry id, and it is hidden rather than removed
                                    // from mLinearImage.
                                    for (int j = 0; j < attachments.size(); j++) {
                                        if (attachments.get(j).isAudio()) {
                                            ((View) mLinearImage.findViewWithTag(attachments.get(j).getId()).getParent()).setVisibility(View.GONE);
                                            attachments.remove(j);
                                            hasAudio=false;
                                        }
                                    }
                                    dialog.dismiss();
                                    startActivityForResult(new Intent(context, AudioRecorderActivity.class), AUDIO_REQUEST_CODE);

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                break;
            // Asks the picker for at most 5 images per pick; later picks add more, since nothing
            // here caps the total.
            case R.id.imgCamera:
                intent = new Intent(getActivity(), AlbumSelectActivity.class);
                intent.putExtra("limit", 5);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case R.id.imgVideo:
                Toast.makeText(context, "Coming soon..", Toast.LENGTH_SHORT).show();
                break;
            // Cancel finishes the host at once, without the discard dialog that onBackPressed
            // shows.
            case R.id.btnCancel:
                ((AppCompatActivity) context).finish();
                break;
            // Preview opens only for input that passes validateInput, the same check Save uses.
            case R.id.btnPreview:
                if (validateInput()) {
                    openPreview();
                }
                break;
            // Save validates first, then asks in a dialog that cannot be cancelled. Yes shows the
            // loading dialog and starts the upload chain at index 0, which ends in sendNotice.
            case R.id.btnSave:
                if (validateInput()) {
                    new androidx.appcompat.app.AlertDialog.Builder(context).setTitle("Confirm").setCancelable(false).setMessage("Are you sure you want to send this notice ? ")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No closes the loading dialog if one is showing, then this
                                    // dialog, and sends nothing.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingDialog.show();
                            // a chain cut off earlier starts again with nothing uploaded
                            uploadedAttachments.clear();
                            uploadedAudio.clear();
                            uploadAttachment(0);
                        }
                    }).create().show();
                }
                break;
            case R.id.chkDate:
                // Ticking the box shows today's date, and drops a date picked before, so
                // NoticeDateTime is sent as "" (today) until one is picked. Unticking clears the
                // text, so the picker reopens at today and NoticeDateTime is sent as "".
                if (mChkDate.isChecked()) {
                    noticeDateTime = "";
                    mTxtAssignmentDummyDate.setVisibility(View.VISIBLE);
                    mTxtAssignmentDummyDate.setClickable(true);
                    mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", Calendar.getInstance().getTimeInMillis()));
                } else {
                    mTxtAssignmentDummyDate.setClickable(false);
                    mTxtAssignmentDummyDate.setVisibility(View.GONE);
                    mTxtAssignmentDummyDate.setText("");
                }
                break;
            // For type-1 users this box is labelled Class. The clicked view is the checkbox
            // itself, so findViewById returns it and selectedEntity takes its label.
            case R.id.chkAdminClass:
                if ((PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mCheckAdminClass.setChecked(true);
                mChkClass.setChecked(false);
                selectedEntity = ((CheckBox) view.findViewById(R.id.chkAdminClass)).getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "class");
                // A previous selection goes back as a comma-terminated string; for example, ids 4
                // and 9 become "4,9,".
                if (classIds != null && classIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String id : classIds) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                    intent.putExtra("TormeNix.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                }
                // The label text is empty while chkDate is unticked, so the list screen then
                // receives an empty date.
                intent.putExtra("TormeNix.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                startActivityForResult(intent, adminClassRequestCode);
                break;
            case R.id.chkBoarders:
                if ((PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mChkClass.setChecked(false);
                mcheckBoarders.setChecked(true);
                // Boarder uses a fixed label and activity tag instead of the checkbox text.
                selectedEntity = "Boarder";
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "Boarder");
                if (boarderIds != null && boarderIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String id : boarderIds) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                    intent.putExtra("TormeNix.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                }
                intent.putExtra("TormeNix.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                startActivityForResult(intent, boarderRequestCode);
                break;
            case R.id.chkClass:
                mChkClass.setChecked(true);
                if ((PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                if (mChkClass.isChecked()) {
                    mChkStudent.setChecked(false);
                    mCheckAdminClass.setChecked(false);
                    mCheckDriver.setChecked(false);
                    mcheckBoarders.setChecked(false);
                    // Points the stored entity id back at classId.
                    PrefUtils.setEntityId(context, String.valueOf(classId));
                    selectedEntity = mChkClass.getText().toString();
                }
                // Every picked list is emptied, so after choosing two students and then Class,
                // buildRequestBody sends only the class entity.
                boarderIds = new ArrayList<>();
                driverIds = new ArrayList<>();
                teacherIds = new ArrayList<>();
                studentIds = new ArrayList<>();
                classIds = new ArrayList<>();
                break;
            case R.id.chkDriver:
                if ((PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mChkClass.setChecked(false);
                mCheckDriver.setChecked(true);
                // Uses the checkbox label as selectedEntity, unlike the boarder case.
                selectedEntity = mCheckDriver.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "driver");
                if (driverIds != null && driverIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String id : driverIds) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                    intent.putExtra("TormeNix.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                }
                intent.putExtra("TormeNix.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                startActivityForResult(intent, driverRequestCode);

                break;

            case R.id.chkStudent:
                // isChecked here already reflects this click's toggle. For type-1 users that are
                // not admins and have the option enabled, the comment box is only ever shown,
                // never hidden, and only when the Teacher box ends up ticked. For everyone else it
                // is shown when the Student box is ticked and hidden otherwise.
                if (PrefUtils.isNotificationOptionEnabled(context) && PrefUtils.getUserType(context) == 1 && !isAdmin) {
                    if (mChkStudent.getText().toString().equalsIgnoreCase("teacher")
                            && mChkStudent.isChecked()) {
                        mChkEnableNotification.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mChkStudent.getText().toString().equalsIgnoreCase("Student")
                            && mChkStudent.isChecked()) {
                        mChkEnableNotification.setVisibility(View.VISIBLE);
                    } else {
                        mChkEnableNotification.setVisibility(View.GONE);
                    }
                }
                // Forced ticked after the test above, so a click never leaves it unticked.
                mChkStudent.setChecked(true);
                mChkClass.setChecked(false);
                selectedEntity = mChkStudent.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                // The activity tag is the lowercased label, "teacher" or "student". Type-1 users
                // that are not admins send their teacher ids and get teacherRequestCode; everyone
                // else sends student ids and gets studentRequestCode.
                intent.putExtra("extra_activity_from", selectedEntity.toLowerCase());
                if (PrefUtils.getUserType(context) == 1 && !isAdmin) {
                    if (teacherIds != null && teacherIds.size() > 0) {
                        entityIdsBuilder = new StringBuilder();
                        for (String id : teacherIds) {
                            entityIdsBuilder.append(id);
                            entityIdsBuilder.append(",");
                        }
                        intent.putExtra("TormeNix.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                    }
                } else {
                    if (studentIds != null && studentIds.size() > 0) {
                        entityIdsBuilder = new StringBuilder();
                        for (String id : studentIds) {
                            entityIdsBuilder.append(id);
                            entityIdsBuilder.append(",");
                        }
                        intent.putExtra("TormeNix.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                    }
                }

                intent.putExtra("TormeNix.intent.extra.SUBID", subjectId);
                intent.putExtra("TormeNix.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                if (PrefUtils.getUserType(context) == 1 && !isAdmin) {
                    startActivityForResult(intent, teacherRequestCode);
                } else {
                    startActivityForResult(intent, studentRequestCode);
                }
                break;
        }
    }

    /**
     * Size of the last image batch picked.
     */
    int imageCount = 0;

    /**
     * Builds one thumbnail, records it in attachments with the current imageId, tags its delete
     * button with that id, then advances imageId. Deletion looks for the child of mLinearImage
     * whose delete button carries the tag (a restored imageId need not be its position), and
     * deleted thumbnails stay as GONE children instead of being removed.
     */
    private void addImageView(Bitmap bitmap, boolean isAudio) {
        // Inflated without a parent; addView below then gives it the LinearLayout's default layout
        // params.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView imageView = view.findViewById(R.id.imageviewMain);

        // The audio entry takes its path from AudioFileManager, where the recorder just wrote, and
        // sets hasAudio, so the next recording asks to replace it.
        if(isAudio){
            hasAudio = true;
            imageView.setImageResource(R.drawable.ic_speaker);
            String audioPath= AudioFileManager.getInstance().getFilePath();
            view.findViewById(R.id.btnCross).setTag(audioPath);
            attachments.add(new AttachedFile(imageId, audioPath, true));
            mLinearImage.addView(view);
            // This numeric id replaces the path tag set above, and both delete handlers match on
            // it.
            view.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure you want to delete this audio message?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Here view is the tapped delete button. Its tag is read back
                                    // as an int and compared through equals with each row's button
                                    // tag, an Integer.
                                    int id = Integer.parseInt(view.getTag().toString());
                                    for (int pos = 0; pos < mLinearImage.getChildCount(); pos++) {
                                        if (mLinearImage.getChildAt(pos).findViewById(R.id.btnCross).getTag().equals(id)) {
                                            mLinearImage.getChildAt(pos).setVisibility(View.GONE);
                                            // Every audio entry is removed, not only the one with
                                            // this id, since the form keeps a single clip.
                                            for (int i = 0; i < attachments.size(); i++) {
                                                if (attachments.get(i).isAudio()) {
                                                    attachments.remove(i);
                                                    hasAudio = false;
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
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(AudioFileManager.getInstance().getFile()), "audio/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    List<ResolveInfo> availableApps = context.getPackageManager().queryIntentActivities(intent, 0);
                    // Relaxed VM policy so the file:// Uri can be handed to another app
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    // Grants the receiving app read access to the clip's Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (availableApps.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "There is no application to view this file.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {

            imageView.setImageBitmap(bitmap);
            // The bitmap is saved to a file, and the returned name becomes the attachment path
            // that uploadAttachment later opens with new File.
            String fileName = new BitmapSaver().save(getActivity(), bitmap);
            attachments.add(new AttachedFile(imageId, fileName));
            localAttachments.add(new AttachedFile(imageId, fileName));
            mLinearImage.addView(view);
            view.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure to delete this image ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same row matching as for audio, but only entries whose id
                                    // equals the tag are dropped, so the other images stay.
                                    int id = Integer.parseInt(view.getTag().toString());
                                    for (int pos = 0; pos < mLinearImage.getChildCount(); pos++) {
                                        if (mLinearImage.getChildAt(pos).findViewById(R.id.btnCross).getTag().equals(id)) {
                                            mLinearImage.getChildAt(pos).setVisibility(View.GONE);
                                            for (int i = 0; i < attachments.size(); i++) {
                                                if (id == attachments.get(i).getId()) {
                                                    attachments.remove(i);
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
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }
    }

    /**
     * Next attachment id. It starts at 0, grows by one per thumbnail and is saved with the
     * instance state, so each id in attachments is distinct.
     */
    private int imageId = 0;

    /**
     * Posts the notice built from the uploaded attachment paths. When Status equals "Success"
     * (case-insensitive), the host gets result code 3 with EXTRA_RELOAD and is finished.
     * Otherwise the server's Message is shown.
     */
    private void sendNotice() {
        // The body is built now, after the upload chain has finished, so it contains the server
        // paths from uploadedAttachments and uploadedAudio.
        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().createNotice(AppUtils.getAuthToken(getActivity()), buildRequestBody());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A detached fragment ignores the response; onStop has already dismissed the
                // loading dialog by then.
                if (context == null) return;
                if (response.isSuccessful()) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);

                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Notice created successfully.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra(AppUtils.EXTRA_RELOAD, true);
                            // The host activity returns result code 3 with EXTRA_RELOAD set to
                            // true, then finishes.
                            getActivity().setResult(3, intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful response without a body shows the HTTP status message.
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                Toast.makeText(context, NewNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * The preview gets only the title, the description and the picked image Uris; audio,
     * recipients, date and SMS text are not passed.
     */
    private void openPreview() {
        Bundle bundle = new Bundle();
        bundle.putString("TormeNix.intent.extra.TYPE", "NOTICE");
        bundle.putString(AppUtils.EXTRA_TITLE, mEdtTitle.getText().toString());
        bundle.putString("TormeNix.intent.extra.DESCRIPTION", mEdtContent.getText().toString());
        bundle.putString("TormeNix.intent.extra.CALL_FROM", "Notice");
        bundle.putParcelableArrayList("TormeNix.intent.extra.IMAGES", imageUris);
        startActivity(new Intent(context, PreviewActivity.class).putExtras(bundle));
    }

    /**
     * Untrimmed text counts, so a title of only spaces still triggers the discard dialog; SMS text
     * alone does not.
     */
    private boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(mEdtContent.getText().toString()) || !TextUtils.isEmpty(mEdtTitle.getText().toString()) ||
                attachments.size() > 0;
    }

    /**
     * Both counters show the characters left: for example, 1,950 description characters show
     * "50/2000" and 140 SMS characters show "10/150".
     */
    private void setupTextWatchers() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable content) {
                mTxtChanger.setText((2000 - content.toString().length()) + "/2000");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mEdtContent.setPasteCallback(new GoEditText.PasteCallback() {
            @Override
            public void onPaste() {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData.Item clipItem = clipboardManager.getPrimaryClip().getItemAt(0);
                String pasteData = String.valueOf(clipItem.getText());
                // Only warns; the pasted text is left in the field.
                if (pasteData != null && pasteData.length() > 2000) {
                    AppUtils.showMessage(context, "The notice text cannot exceed 2000 characters in length.");
                }
            }
        });
        edtSms.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable content) {
                txtSmsLength.setText((150 - content.toString().length()) + "/150");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        edtSms.setPasteCallback(new GoEditText.PasteCallback() {
            @Override
            public void onPaste() {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData.Item clipItem = clipboardManager.getPrimaryClip().getItemAt(0);
                String pasteData = String.valueOf(clipItem.getText());
                if (pasteData != null && pasteData.length() > 150) {
                    AppUtils.showMessage(context, "The message text cannot exceed 150 characters in length.");
                }
            }
        });
    }

    /**
     * Uploads attachments one at a time. Each successful upload stores the returned string and
     * calls this method again with the next index. After the last one, sendNotice runs. A failed
     * upload, or a missing network, shows a toast, closes the loading dialog and ends the chain,
     * so the notice is not sent.
     */
    private void uploadAttachment(int index) {
        // Without a network the chain stops here with a toast and the dialog closed; nothing is
        // retried.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss(context);
        } else {
            // With no attachments the notice goes out at once with empty upload lists, so
            // NoticeImages is sent as null.
            if (attachments.size() > 0) {
                loadingDialog.show();
                uploadIndex = index;
                // For images the stored path is opened as a file; an audio entry instead uses the
                // current AudioFileManager file, not its stored path.
                File file = new File(attachments.get(uploadIndex).getPath());
                // noticeUpload receives the user token, the school code and the file.
                RequestBody schoolCodePart = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolCode(context));
                MultipartBody.Part fileToUpload;
                boolean audio = false;

                // Both kinds go in the same form field, named file, under the file's own name.
                if(attachments.get(uploadIndex).isAudio()){
                    RequestBody requestFile= RequestBody.create(MediaType.parse("multipart/form-data"), AudioFileManager.getInstance().getFile());
                    fileToUpload  = MultipartBody.Part.createFormData("file", AudioFileManager.getInstance().getFile().getName(), requestFile);
                      audio = true;
                }else {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                     fileToUpload=MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                }
                // Copied to a final local, so the callback records whether this upload was audio.
                final boolean finalaudio= audio;
                // The upload authenticates with the stored user token as a form part, while
                // sendNotice uses the auth token from AppUtils.
                Call<String> call = ApiClient.getInstance(context).getApiService().noticeUpload(RequestBody.create(MultipartBody.FORM, PrefUtils.getUserToken(context)), schoolCodePart, fileToUpload);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (context == null) return;
                        if (response != null && response.isSuccessful()) {
                            // Results go to uploadedAudio only when the first attachment's id is
                            // -2, otherwise to uploadedAttachments. Each gets id 0, the response
                            // body as its path, and the audio flag that buildRequestBody turns
                            // into m4a or jpg.
                            if (attachments.get(0).getId() == -2){
                                uploadedAudio.add(new AttachedFile(0, response.body(),finalaudio));
                            }else {
                                uploadedAttachments.add(new AttachedFile(0, response.body(),finalaudio));
                            }
                            // The next upload starts only from this callback, so uploads run one
                            // after another in list order. Example: with three attachments,
                            // indexes 0, 1 and 2 upload in turn, and the third response calls
                            // sendNotice.
                            uploadIndex++;
                            if (uploadIndex < attachments.size()) {
                                uploadAttachment(uploadIndex);
                            } else
                                sendNotice();
                        } else {
                            Toast.makeText(context, NewNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null)
                                loadingDialog.dismiss(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (context == null) return;
                        Toast.makeText(context, NewNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                });
            } else {
                sendNotice();
            }

        }
    }

    /**
     * Checks, in order, a recipient, a non-blank title, then either the SMS text or the
     * description, showing a toast for the first failure and returning false. With the SMS box
     * ticked the description is not required, but the SMS text must be non-empty and at most 150
     * characters; 151 characters fail with the limit toast. The SMS text is not trimmed, so spaces
     * alone pass.
     */
    private boolean validateInput() {
        // The class target (classId) passes the recipient check by itself.
        if (selectedEntity.equalsIgnoreCase("school") || selectedEntity.equalsIgnoreCase(mChkClass.getText().toString()) || classIds.size() > 0 || studentIds.size() > 0 || teacherIds.size() > 0
                || driverIds.size() > 0 || boarderIds.size() > 0) {
            if (!TextUtils.isEmpty(mEdtTitle.getText().toString().trim())) {
                if (checkBoxSms.isChecked()) {
                    if (TextUtils.isEmpty(edtSms.getText().toString())) {
                        Toast.makeText(context, "Please enter the SMS text.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (edtSms.getText().toString().length() <= 150) {
                            return true;
                        } else {
                            Toast.makeText(context, "Kindly adhere to the character limit of 150 for SMS message.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mEdtContent.getText().toString().trim()))
                        return true;
                    else
                        Toast.makeText(context, "Please enter the description.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "Please enter the title.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please select at least one entity for send notice.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Ids picked per target kind. Each list is replaced by a StudentListActivity result, and a
     * Class click empties them all. Entries equal to "-1" are skipped when the request is built.
     */
    private ArrayList<String> studentIds = new ArrayList<>();
    private ArrayList<String> classIds = new ArrayList<>();
    private ArrayList<String> teacherIds = new ArrayList<>();
    private ArrayList<String> driverIds = new ArrayList<>();
    private ArrayList<String> boarderIds = new ArrayList<>();
    /**
     * Uris of every image picked, kept for the preview screen.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Builds the createNotice body from the form, the uploaded paths and the picked ids. When
     * selectedEntity matches the chkClass label, a single entity with classId is sent and the id
     * lists are ignored; otherwise each non-empty list becomes one entity. It runs after the
     * upload chain, since it includes only uploaded paths.
     */
    private JsonObject buildRequestBody() {
        JsonObject request = new JsonObject();

        JsonArray items = new JsonArray();
        entityIdsBuilder = new StringBuilder();
        // Each uploaded path becomes an item with TypeOfFile m4a for audio and jpg otherwise;
        // uploadedAttachments come first, then uploadedAudio.
        if (uploadedAttachments.size() > 0) {
            for (int i = 0; i < uploadedAttachments.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("FilePath", uploadedAttachments.get(i).getPath());
                item.addProperty("TypeOfFile", uploadedAttachments.get(i).isAudio() ? "m4a" : "jpg");
                items.add(item);
            }
        }
        if (uploadedAudio.size() > 0) {
            for (int i = 0; i < uploadedAudio.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("FilePath", uploadedAudio.get(i).getPath());
                item.addProperty("TypeOfFile", uploadedAudio.get(i).isAudio() ? "m4a" : "jpg");
                items.add(item);
            }
        }
        JsonArray entities = new JsonArray();
        // The class entity is labelled with the chkClass text, which is School for type-1 users
        // that are not admins, and it carries classId; a classId of 42 gives ForEntityIds "42".
        if (selectedEntity.equalsIgnoreCase(mChkClass.getText().toString())) {
            entityIdsBuilder.append(classId);
            JsonObject item = new JsonObject();
            item.addProperty("ForEntityIds", entityIdsBuilder.toString());
            item.addProperty("ForEntity", mChkClass.getText().toString());
            entities.add(item);
        } else {
            entityIdsBuilder = new StringBuilder();
            JsonObject item = new JsonObject();
            if (classIds.size() > 0) {
                for (String id : classIds) {
                    // Ids equal to "-1" are skipped and the trailing comma is cut off, so "-1",
                    // "12" and "15" give "12,15". A list holding only "-1" gives a null
                    // ForEntityIds, but the entity is still added.
                    if (!id.equalsIgnoreCase("-1")) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                }
                item.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString())
                        ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                item.addProperty("ForEntity", "Class");
                entities.add(item);
            }

            entityIdsBuilder = new StringBuilder();
            JsonObject item1 = new JsonObject();
            // The Teacher, Student, Driver and Boarder groups follow the same pattern, each under
            // its own fixed ForEntity name.
            if (teacherIds.size() > 0) {
                for (String id : teacherIds) {
                    if (!id.equalsIgnoreCase("-1")) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                }
                item1.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString())
                        ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                item1.addProperty("ForEntity", "Teacher");
                entities.add(item1);
            }

            entityIdsBuilder = new StringBuilder();
            item1 = new JsonObject();
            if (studentIds != null && studentIds.size() > 0) {
                for (String id : studentIds) {
                    if (!id.equalsIgnoreCase("-1")) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                }
                item1.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString())
                        ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                item1.addProperty("ForEntity", "Student");
                entities.add(item1);
            }

            entityIdsBuilder = new StringBuilder();
            item1 = new JsonObject();
            if (driverIds.size() > 0) {
                for (String id : driverIds) {
                    if (!id.equalsIgnoreCase("-1")) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                }
                item1.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString())
                        ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                item1.addProperty("ForEntity", "Driver");
                entities.add(item1);
            }
            entityIdsBuilder = new StringBuilder();
            item1 = new JsonObject();
            if (boarderIds.size() > 0) {
                for (String id : boarderIds) {
                    if (!id.equalsIgnoreCase("-1")) {
                        entityIdsBuilder.append(id);
                        entityIdsBuilder.append(",");
                    }
                }
                item1.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString())
                        ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                item1.addProperty("ForEntity", "Boarder");
                entities.add(item1);
            }
        }
        request.add("Entities", entities);
        request.addProperty("DbCon", PrefUtils.getDbCon(context));
        request.addProperty("CreatedById", createdById);
        // The date is sent only while chkDate is ticked; ticked without a pick, it is empty.
        request.addProperty("NoticeDateTime", mChkDate.isChecked() ? noticeDateTime : "");
        // With no uploaded files, NoticeImages is sent as JSON null.
        request.add("NoticeImages", items.size() > 0 ? items : null);
        request.addProperty("NotifyNow", notifyNow);
        request.addProperty("SchoolCode", PrefUtils.getSchoolCode(context));
        request.addProperty("Title", mEdtTitle.getText().toString());
        // Admins are sent as user type 3, whatever type is stored.
        request.addProperty("UserTypeId", isAdmin ? 3 : PrefUtils.getUserType(context));
        request.addProperty("SchoolId", PrefUtils.getSchoolId(context));
        request.addProperty("IsComment", isComment);
        // A null subject id from the arguments goes out as "-1".
        request.addProperty("SubjectId", subjectId == null ? "-1" : subjectId);
        request.addProperty("IsOptional", isOptional);
        request.addProperty("IsSmS", checkBoxSms.isChecked());
        request.addProperty("SMSText", edtSms.getText().toString());
        // With SMS ticked and an empty description, the SMS text becomes the Description, so an
        // SMS of "School closed" with no description sends "School closed"; otherwise the
        // description is sent as typed.
        request.addProperty("Description", checkBoxSms.isChecked() ? TextUtils.isEmpty(mEdtContent.getText().toString()) ? edtSms.getText().toString() : mEdtContent.getText().toString() :
                mEdtContent.getText().toString());

        return request;
    }
}
