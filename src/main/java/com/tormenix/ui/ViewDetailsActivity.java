/*
 * Shows one homework item ("work") or notice, either built from values the launching Intent
 * carries or fetched from the server when the Intent holds only an id. onCreate picks the mode,
 * fills the bound views and sets itemType, callFrom, editable and the Save/Cancel labels. Those
 * fields then steer the button handler, the options menu and which Retrofit call runs. Every
 * request posts a JSON body with the stored DbCon value and the item id; a successful update,
 * approve, reject or delete sets the static dataChanged flag and closes the screen. Attachments
 * appear as thumbnails: images open a slideshow, and PDF or audio files open in an outside viewer,
 * with PDFs first downloaded into a TormeNix folder on external storage by one of two background
 * tasks.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tormenix.Fragment.ApprovedWorkFragment;
import com.tormenix.Fragment.HomeworkNoticeFragment;
import com.tormenix.Fragment.PreviousHomeworkFragment;
import com.tormenix.Fragment.PreviousNoticeFragment;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.HomeworkModel;
import com.tormenix.model.ImageItem;
import com.tormenix.model.Notice;
import com.tormenix.model.SendToItem;
import com.tormenix.ui.widget.CircleImageView;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.FileDownloader;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewDetailsActivity extends BaseActivity {
    /**
     * Whether the description may be edited. It also decides the delete icon when delete was not
     * granted for work, and whether onCreate attaches the scroll-sharing touch listener to
     * mEdtContent. It is first read from the approval-status extra, and previous homework with
     * status 0 forces it true.
     */
    private boolean editable;
    /**
     * Static, so the value outlives this instance and can still be read after the screen closes.
     * onCreate resets it to false, and each successful update, approve, reject or delete sets it
     * true.
     */
    public static boolean dataChanged = false;
    /**
     * Server id of the shown work or notice. Requests send it as WorkId or NoticeId, and it is
     * forwarded to the submit, comment and seen screens.
     */
    private int itemId;
    /**
     * Read from the is_admin extra and only forwarded to CommentActivity.
     */
    private boolean isAdmin;
    /**
     * callFrom names the launching screen and picks the layout mode and the seen-list target.
     * itemType starts empty, which hides the seen icon, and later holds "work" or "notice" in some
     * case. solutionFileName is a bare name looked up under TormeNix/. sendToType is the recipient
     * kind used in the "Sent to" heading.
     */
    private String callFrom, teacherId, itemType = "", solutionFileName = "", sendToType;
    /**
     * seenHideEnabled defaults to true, so a type-3 user sees the seen icon unless the launching
     * extra turns it off. commentEnabled drives the comment icon. workSubmitted picks the submit
     * button label and is passed on to SubmitHomeworkActivity.
     */
    private boolean deleteAllowed, seenHideEnabled = true, commentEnabled, workSubmitted;
    /**
     * Created once in onCreate. It is shown before each request that blocks the user or before a
     * download, and dismissed on every callback path and in onDestroy.
     */
    private LoadingDialog loadingDialog;
    //-------------Views
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    /**
     * Cancel and Save are reused. onCreate relabels them Reject and Approve, or Update, and
     * onClick chooses the action by comparing the label text, so changing those strings changes
     * what the buttons do.
     */
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtlblTime)
    TextView mTxtlblTime;
    /**
     * Editable copy of the description. Wherever editing is not wanted, it is hidden and
     * mTxtContent, which renders the HTML, is shown instead; the copy button still reads its text.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtType)
    TextView mTxtType;
    /**
     * Serves as both the label and the tap target for the solution file. Its text says whether a
     * cached copy already exists.
     */
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    /**
     * showSendTo clears this container and fills it with one row per recipient.
     */
    @BindView(R.id.layoutSendTo)
    LinearLayout mLayoutSendTo;
    /**
     * showImages clears this container and fills it with one inflated row per attachment.
     */
    @BindView(R.id.llImage)
    LinearLayout mLinearImage;
    //-------------

    private boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling such as "TormeNix2/a.pdf" from passing as
        // inside "TormeNix". Canonical paths resolve ".." and symlinks before the
        // comparison. An IOException from either path propagates to the caller.
        String base = folder.getCanonicalPath() + File.separator;
        // Example: for folder <storage>/TormeNix and a name "../x.pdf", the canonical file path is
        // <storage>/x.pdf. That does not start with "<storage>/TormeNix/", so the method returns
        // false.
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Takes the text after the last dot as the extension and asks Android's MimeTypeMap for its
     * type. For a path ending in "files/a.m4a", the extension is "m4a". With no dot, the whole
     * string is used as the extension, and the lookup returns null when the map has no entry for
     * it.
     */
    private String getMimeType(String url) {
        String mimeType = null;
        String[] parts = url.split("\\.");
        String extension = parts[parts.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Uses the default time zone and clears everything below the day. A time of 14:35:10.250
     * becomes 00:00:00.000 on the same calendar day, so comparisons made with it ignore the time
     * of day.
     */
    public static Date truncateToDay(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);    // set hour to midnight
        cal.set(Calendar.MINUTE, 0);         // set minute in hour
        cal.set(Calendar.SECOND, 0);         // set second in minute
        cal.set(Calendar.MILLISECOND, 0);    // set millisecond in second
        return cal.getTime();                   // return the date
    }

    /**
     * Rebuilds the attachment strip from scratch, so calling it twice does not duplicate rows. A
     * null or empty list leaves the strip empty and keeps the photo heading and note in their
     * layout visibility.
     */
    private void showImages(final ArrayList<ImageItem> items) {
        mLinearImage.removeAllViews();
        final ArrayList<String> imageUrls = new ArrayList<>();
        if (items != null && items.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            // i and id advance together, so id always equals i. It becomes the thumbnail's view
            // id, and the click listener uses it to find the same item again.
            for (int i = 0, id = 0; i < items.size(); i++, id++) {
                ImageItem item = items.get(i);
                String path = item.getFileName();
                // A value that is not already a full URL is treated as a bare name under the
                // server base URL. The folder is NoticeImages/ when itemType is "Notice" in any
                // case, otherwise WorkImages/, followed by the school code.
                if (itemType.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(path))
                        path = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/"
                                + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + path;
                } else if (!URLUtil.isValidUrl(path))
                    path = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/"
                            + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + path;
                String documentType = item.getFileType();
                // An image's place among the images in imageUrls, where its slideshow opens.
                final int slide = imageUrls.size();
                // A new inflater lookup and row are made per item. The row's delete cross is
                // hidden because this screen only displays attachments.
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View itemView = vi.inflate(R.layout.image_view_home_work, null);
                ImageView mImgView = itemView.findViewById(R.id.imageviewMain);
                itemView.findViewById(R.id.btnCross).setVisibility(View.GONE);
                mImgView.setId(id);
                // An item with both type and path empty gets no icon and no click handler, but its
                // row is still added below.
                if (!TextUtils.isEmpty(documentType) || !TextUtils.isEmpty(path)) {
                    if (documentType.equalsIgnoreCase("jpg") || documentType.equalsIgnoreCase("jpeg") ||
                            documentType.equalsIgnoreCase("png")) {
                        // Only image types join imageUrls. For items [pdf, jpg, png], the pdf gets
                        // no slide, the jpg gets slide 0 and the png slide 1, while their view ids
                        // are 0, 1 and 2.
                        imageUrls.add(path);
                        mImgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));
                        // The placeholder drawable set first stays visible until Glide finishes.
                        // Spaces are escaped as %20 so names containing blanks still form a
                        // loadable URL.
                        Glide.with(this).load(path.replace(" ", "%20")).dontAnimate().into(mImgView);
                    } else if (documentType.equalsIgnoreCase("pdf"))
                        mImgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.pdf));
                    else if (documentType.equalsIgnoreCase("m4a"))
                        mImgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_speaker));
                    // Each listener captures items and imageUrls. By the time it runs, the loop
                    // has finished, so imageUrls holds every image of the item.
                    mImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // view.getId() is the index that setId gave this row, so this is the
                            // row's own item. Its path is resolved again here with the same rules
                            // as above.
                            ImageItem item = items.get(view.getId());
                            // PDF and m4a items open outside the app. Everything else, including
                            // types that got no icon above, opens the slideshow at slide.
                            if (item.getFileType().contains("pdf") || item.getFileType().contains("m4a")) {
                                // Resolves the full URL the same way as the thumbnail did. The
                                // file name alone is still used below as the local cache name.
                                String filePath = item.getFileName();
                                if (itemType.equalsIgnoreCase("Notice")) {
                                    if (!URLUtil.isValidUrl(filePath))
                                        filePath = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/"
                                                + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + filePath;
                                } else if (!URLUtil.isValidUrl(filePath))
                                    filePath = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/"
                                            + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + filePath;
                                // Only paths containing ".pdf" are cached locally, under
                                // TormeNix/ by file name. A file already there is opened
                                // instead of being downloaded again.
                                if (filePath.contains(".pdf")) {
                                    // If PDF is already downloaded
                                    File file = new File(Environment.getExternalStorageDirectory()
                                            + "/TormeNix/" + item.getFileName());
                                    // The cache lookup uses the item's raw file name, so two
                                    // attachments with the same name share one cached file.
                                    if (file.exists()) {
                                        // The type is chosen from filePath. Because this block is
                                        // only entered for paths containing ".pdf", the viewer
                                        // receives application/pdf.
                                        Intent target = new Intent(Intent.ACTION_VIEW);
                                        if (filePath.contains("pdf")) {
                                            target.setDataAndType(Uri.fromFile(file), "application/pdf");
                                        } else if (filePath.contains("doc")) {
                                            target.setDataAndType(Uri.fromFile(file), "application/msword");
                                        }
                                        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the
                                        // back stack once the user leaves it.
                                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        PackageManager packageManager = getPackageManager();
                                        // Resolving the intent first means a device without a PDF
                                        // handler shows a toast instead of throwing
                                        // ActivityNotFoundException.
                                        List<ResolveInfo> activities = packageManager.queryIntentActivities(target, 0);
                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        // With at least one matching activity, the system picks or
                                        // asks for the viewer. Otherwise only the toast appears.
                                        if (activities.size() > 0)
                                            startActivity(target);
                                        else
                                            Toast.makeText(ViewDetailsActivity.this,
                                                    "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Download file to external storage
                                        if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                                            // Starts the download with the full URL and the bare
                                            // name. The task saves the file under TormeNix/ with
                                            // that name, so the next tap finds the cached copy and
                                            // opens it directly.
                                            if (filePath.contains(".pdf"))
                                                new DownloadSolutionTask().execute(filePath, item.getFileName());
                                            else if (filePath.contains(".doc"))
                                                new DownloadSolutionTask().execute(filePath, item.getFileName());
                                        } else
                                            Toast.makeText(ViewDetailsActivity.this,
                                                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Reached for audio files, and for PDFs whose path lacks
                                    // ".pdf". The remote URL goes straight to a viewer with a MIME
                                    // type guessed from the extension; a null type still lets the
                                    // intent resolve by scheme.
                                    Intent target = new Intent(Intent.ACTION_VIEW);
                                    // Uri.parse keeps the remote URL as it is; nothing is
                                    // downloaded on this branch.
                                    target.setDataAndType(Uri.parse(filePath), getMimeType(filePath));
                                    try {
                                        startActivity(target);
                                    } catch (ActivityNotFoundException e) {
                                        // Instruct the user to install a PDF reader here, or something
                                        Toast.makeText(ViewDetailsActivity.this,
                                                "There is no application to view this document.",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // The slideshow receives every image URL of this item, so the user
                                // can swipe through all of them, starting at this row's slide.
                                startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class)
                                        .putStringArrayListExtra("TormeNix.intent.extra.IMAGES", imageUrls)
                                        .putExtra(AppUtils.EXTRA_POSITION, slide));
                            }
                        }
                    });
                }
                // Rows are added in list order, so the strip order matches the server order and
                // the view ids.
                mLinearImage.addView(itemView);
            }
        }
    }

    /**
     * Shows the "Sent to" heading and one row per recipient. The caller must set sendToType to a
     * non-null value first, since it is compared before anything else.
     */
    @SuppressLint("SetTextI18n")
    private void showSendTo(ArrayList<SendToItem> items) {
        // Cleared first so a later call, such as after a notice loads, replaces the rows instead
        // of appending.
        mLayoutSendTo.removeAllViews();
        // School-wide items only show "Sent to School" and return before any rows are built, even
        // when a list was passed.
        if (sendToType.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + sendToType);
            return;
        } else if (items != null && items.size() > 0) {
            mTxtSendTo.setText("Sent to " + sendToType);
            // The plural form depends on the type. With two items, "class" becomes "Sent to
            // classes" and "Student" becomes "Sent to Students"; a single item keeps the singular.
            if (items.size() > 1) {
                if (sendToType.equalsIgnoreCase("class")) {
                    mTxtSendTo.setText("Sent to " + sendToType + "es");
                } else {
                    mTxtSendTo.setText("Sent to " + sendToType + "s");
                }
            }
        } else {
            // An empty or null list hides the heading. The loop below then adds nothing for null
            // and nothing for an empty list.
            mTxtSendTo.setVisibility(View.GONE);
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SendToItem person = items.get(i);
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams")
                View itemView = vi.inflate(R.layout.layout_send_to, null);
                TextView mUserName = itemView.findViewById(R.id.txt_titile);
                itemView.findViewById(R.id.txt_main).setVisibility(View.GONE);
                CircleImageView imgUser = itemView.findViewById(R.id.imgKid);
                mUserName.setText(person.getName());
                String mImageUrl = person.getImage();
                if (!TextUtils.isEmpty(mImageUrl)) {

                    // The picture URL is the base URL, then "Pics/", the school code and the
                    // stored name. It is built even for class rows, which hide the picture.
                    String imageUrl = PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                            + "Pics/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                            + "/" + mImageUrl;
                    // Class recipients have no picture, so their avatar is hidden whether or not a
                    // name is present.
                    if (!sendToType.equalsIgnoreCase("class"))
                        Glide.with(this).load(imageUrl).dontAnimate().into(imgUser);
                    else imgUser.setVisibility(View.GONE);

                } else {
                    // Person recipients without a picture get the empty-person drawable, so the
                    // row keeps a consistent size.
                    if (!sendToType.equalsIgnoreCase("class"))
                        imgUser.setImageResource(R.drawable.person_image_empty);
                    else imgUser.setVisibility(View.GONE);
                }
                mLayoutSendTo.addView(itemView);
            }
        }
    }

    /**
     * Fetches a notice by id and fills the screen with it. It is used when the Intent carries only
     * an ID extra. Without a network it shows a toast and makes no request, and the loading dialog
     * is never shown.
     */
    private void loadNotice(int noticeId) {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the call is queued. Each callback branch below dismisses it, including the
        // early return for status OK.
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("NoticeId", noticeId);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(ViewDetailsActivity.this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(ViewDetailsActivity.this));
        ApiClient.getInstance(this).getApiService()
                .getNoticeDetails(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A successful HTTP response can still carry a failure. The JSON Status field
                // decides what happens next.
                if (response.isSuccessful() && response.body() != null) {
                    // A Status of OK returns early after dismissing the dialog, so no view is
                    // updated for it.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        // On Success the Notice object is required. The save and cancel buttons
                        // are hidden because notices here are read-only.
                        JsonObject noticeJson = response.body().get("Notice").getAsJsonObject();
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("NOTICE");
                        //Convert JsonObject to Object
                        Notice item = new GsonBuilder().serializeNulls()
                                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                .create()
                                .fromJson(noticeJson, Notice.class);
                        // Notices have no from-date, so that row is hidden. The notice type and
                        // its EntityFor text also fill the type and dummy label.
                        layoutFromDate.setVisibility(View.GONE);
                        mTxtType.setText(item.getType());
                        // The description goes to the edit field, which stays visible here, so the
                        // copy button can read it.
                        mEdtContent.setText(item.getDescription());
                        mtxtDummyNoticeFor.setText(item.getEntityFor());
                        // The Date field may arrive with literal quote characters; they are
                        // stripped before the month/day/year text is parsed and shown as
                        // abbreviated month, day and year. Without a date, both the label and the
                        // value are made invisible but keep their space.
                        if (!TextUtils.isEmpty(item.getDate())) {
                            String date = DateUtils.formatDate("MMM dd, yyyy",
                                    DateUtils.parseDate("MM/dd/yyyy",
                                            item.getDate().replace("\"", "")).getTime());
                            mTxtTime.setText(date);
                        } else {
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }
                        // The creation date is read from the raw JSON rather than from the Notice
                        // model. It is converted from month/day/year to the same display format as
                        // the date above.
                        String noticeCreatedDate = DateUtils.convertDate("MM/dd/yyyy",
                                noticeJson.get("NoticeCreationDate").getAsString().replace("\"", ""),
                                "MMM dd, yyyy");
                        mTxtCreatedDate.setText(noticeCreatedDate);
                        // Called after the response arrives because showImages reads itemType,
                        // which onCreate set to "Notice" before this request, so bare names
                        // resolve under NoticeImages/.
                        showImages(item.getImages());
                        // Only switches comments on. A notice with comments disabled leaves the
                        // flag as it was, and invalidateOptionsMenu makes onPrepareOptionsMenu
                        // apply the flag.
                        if (item.isCommentEnabled()) commentEnabled = true;
                        invalidateOptionsMenu();
                        //-------------------------------------
                        sendToType = item.getEntityFor();
                        if (sendToType != null && !TextUtils.isEmpty(sendToType))
                            showSendTo(item.getSendToList());
                        else mTxtSendTo.setVisibility(View.GONE);
                        //-------------------------------------
                    } else {
                        // Any Status other than OK or Success is treated as an error, and the
                        // server's Message field is shown.
                        Toast.makeText(ViewDetailsActivity.this,
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                // Reached on every path except the early OK return, which has already dismissed
                // the dialog.
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failures land here. The screen keeps whatever it showed
                // before.
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Sends the edited description for the current work id. On Success it closes with RESULT_OK,
     * so a caller waiting for a result sees the change.
     */
    private void updateWork() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        // Reads the text at the time of the tap, so unsaved edits are exactly what gets sent.
        jsonObject.addProperty("Description", mEdtContent.getText().toString());
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(this).getApiService()
                .updateWorkDescription(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // As in loadNotice, OK returns early, Success acts, and any other status shows
                    // the server Message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        // The static flag is set before finish(), so it is already true when the
                        // screen below this one resumes.
                        dataChanged = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                // Also runs after finish() on the Success path, so the dialog is closed before the
                // activity is destroyed.
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Marks the current work approved. It is reached from the Save button when its label is
     * Approve, which onCreate sets for pending work.
     */
    private void approveWork() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(this).getApiService()
                .markWorkApproved(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        // Leaves the result code unset; only the static dataChanged flag records
                        // the approval.
                        dataChanged = true;
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Marks the current work rejected. It is reached from the Cancel button when its label is
     * Reject, which onCreate sets for pending work.
     */
    private void rejectWork() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(this).getApiService()
                .markWorkRejected(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        // As with approval, only dataChanged records the change; no result code is
                        // set before finish().
                        dataChanged = true;
                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Deletes the current work. It runs only after the user confirms the dialog opened from menu
     * item 1.
     */
    private void deleteWork() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("WorkId", itemId);
        ApiClient.getInstance(this).getApiService()
                .deleteWork(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        // RESULT_OK plus the static flag lets the list that opened this screen
                        // drop the deleted entry.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Deletes the current notice. It is chosen over deleteWork when itemType equals "notice" in
     * any case.
     */
    private void deleteNotice() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        // Unlike the other notice calls, the body carries only DbCon and NoticeId, with no Entity
        // fields.
        jsonObject.addProperty("NoticeId", itemId);
        ApiClient.getInstance(this).getApiService()
                .deleteMyNotices(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(ViewDetailsActivity.this);
                        return;
                    } else if (response.body().get("Status").getAsString()
                            .equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Reports that the current student has seen this work. It is sent for user type 2 from
     * onCreate or after loadWork succeeds; no dialog is shown, and both callbacks ignore the
     * outcome.
     */
    private void recordWorkView() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("WorkId", itemId);
        // Identifies the viewer by the stored student id only.
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(ViewDetailsActivity.this));
        ApiClient.getInstance(this).getApiService()
                .markWorkSeen(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            // Empty callbacks: a failed seen-mark is neither retried nor shown to the user.
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Reports that the current user has seen this notice. onCreate sends it for user types 2 and 3
     * when opened from a notice list; like recordWorkView, its result is ignored.
     */
    private void recordNoticeView() {
        if (!NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
            Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("NoticeId", itemId);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(ViewDetailsActivity.this));
        // User type 2 is identified by the stored student id, and every other type by the user id.
        jsonObject.addProperty("Id", PrefUtils.getUserType(ViewDetailsActivity.this) == 2 ? PrefUtils.getStudentId(ViewDetailsActivity.this) : PrefUtils.getUserId(ViewDetailsActivity.this));
        ApiClient.getInstance(this).getApiService()
                .markNoticeSeen(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches a work by id and fills the screen read-only. It is used when the Intent carries an
     * ID extra with CALL_FROM Work. There is no network check here; an offline device ends in
     * onFailure.
     */
    public void loadWork(int workId) {
        JsonObject jsonObject = new JsonObject();
        Calendar cal = Calendar.getInstance();
        jsonObject.addProperty("WorkId", workId);
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(ViewDetailsActivity.this));
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(ViewDetailsActivity.this));
        jsonObject.addProperty("Entity", PrefUtils.getEntity(ViewDetailsActivity.this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(ViewDetailsActivity.this));
        ApiClient.getInstance(ViewDetailsActivity.this).getApiService()
                .getWorkDetailsNew(AppUtils.getAuthToken(ViewDetailsActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only Success is handled. Any other status shows the server Message, and the
                // screen stays unfilled.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null Work is skipped without a message, and the dialog is still
                        // dismissed below.
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");
                            //Convert JsonObject to Object
                            HomeworkModel details = new GsonBuilder().serializeNulls()
                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                    .create()
                                    .fromJson(response.body().get("Work").getAsJsonObject(), HomeworkModel.class);
                            mTxtTitleDetail.setText(details.getTitle());
                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);
                            //-----------------------------------------------
                            workSubmitted = details.isWorkSubmitted();
                            // Relabels the submit button only for a type-2 user with a submitted
                            // work. The button's visibility stays as set in the layout.
                            if (workSubmitted && PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                btnSubmitHomework.setText(workSubmitted ? "View Submitted Homework " : "Submit Homework ");
                            }
                            //-----------------------------------------------
                            mTxtContent.setText(Html.fromHtml(details.getDescription()));
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);
                            mTxtSubject.setText(details.getSubject());
                            mTxtTeacher.setText(details.getTeacher());
                            mTxtClass.setText(details.getClassName());
                            // A due date in month/day/year form is shown as abbreviated month, day
                            // and year. Without one, the label and value are removed from the
                            // layout (GONE, not INVISIBLE as for notices).
                            if (!TextUtils.isEmpty(details.getDueDate())) {
                                String date = DateUtils.convertDate("MM/dd/yyyy",
                                        details.getDueDate(), "MMM dd, yyyy");
                                mTxtTime.setText(date);
                            } else {
                                mTxtTime.setVisibility(View.GONE);
                                mTxtlblTime.setVisibility(View.GONE);
                            }
                            layoutFromDate.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(details.getCreatedDate())) {
                                String noticeCreatedDate = DateUtils.convertDate("MM/dd/yyyy",
                                        details.getCreatedDate(), "MMM dd, yyyy");
                                mTxtCreatedDate.setText(noticeCreatedDate);
                            }
                            // Records the solution name for the download handler. The label text
                            // depends on whether that name already exists under TormeNix/.
                            if (details.isSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFileName = details.getSolutionFile();
                                // The solution label reflects whether the file already exists in
                                // TormeNix/ on external storage.
                                if (new File(Environment.getExternalStorageDirectory()
                                        + "/TormeNix/" + solutionFileName).exists())
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                else
                                    mTxtDownloadSolution.setText("Click here to download solution");
                            } else mTxtDownloadSolution.setVisibility(View.GONE);
                            showImages(details.getImages());
                            // Marks the work seen only for user type 2, and only after details
                            // loaded successfully.
                            if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2)
                                recordWorkView();
                            // Only switches comments on. invalidateOptionsMenu then applies
                            // commentEnabled and itemType to the menu.
                            if (details.isCommentEnabled()) commentEnabled = true;
                            invalidateOptionsMenu();
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this,
                                response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * One ButterKnife handler for five views, dispatched by view id.
     */
    @OnClick({R.id.btnSubmitHomework, R.id.img_copy, R.id.textDownload, R.id.btnCancel, R.id.btnSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitHomework:
                // Forwards the work id and the current submitted flag, so the next screen can show
                // the existing submission or a new form.
                startActivity(new Intent(ViewDetailsActivity.this, SubmitHomeworkActivity.class)
                        .putExtra("TormeNix.intent.extra.WORK_ID", itemId)
                        .putExtra("TormeNix.intent.extra.is_work_submitted", workSubmitted));
                break;
            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label and text are both the description from the edit field, which
                // holds the text in every mode, even when hidden.
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                assert clipboard != null;
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ViewDetailsActivity.this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textDownload:
                File file;
                // The cached solution is looked up in TormeNix/ by name. If present, it is
                // opened as application/pdf whatever its extension.
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + solutionFileName);
                }
                // A cached file is opened directly with the same resolve-then-start checks used
                // for attachments.
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (activities.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only names containing ".pdf" or ".doc" are downloaded, from the base URL
                    // plus "UploadedPdf/". A name with neither does nothing when no cached copy
                    // exists.
                    if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                        if (solutionFileName.contains(".pdf"))
                            new DownloadPdfTask().execute(PrefUtils.getBaseUrl(this) +
                                    "UploadedPdf/" + solutionFileName, solutionFileName);
                        else if (solutionFileName.contains(".doc"))
                            new DownloadPdfTask().execute(PrefUtils.getBaseUrl(this) +
                                    "UploadedPdf/" + solutionFileName, solutionFileName);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this,
                                getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnCancel:
                // The label decides the action. "Reject" from the pending-work setup calls the
                // server, and any other label just closes the screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else {
                    finish();
                }
                break;
            case R.id.btnSave:
                // "Approve" is set for pending work and "Update" for previous homework with status
                // 0. Any other label makes the tap do nothing.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWork();
                }
                break;
        }
    }

    /**
     * Sets up the toolbar, reads the Intent extras and chooses one of two modes. Without an ID
     * extra, the screen is built from extras; with one, it is fetched from the server. Menu,
     * button and download behaviour all depend on the fields set here.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after super.onCreate, so the bound views must already be inflated
        // at this point.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(ViewDetailsActivity.this,
                    R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // Reset on each creation so a change flag left from an earlier instance is not seen as
        // new.
        dataChanged = false;
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);
        // With no extras at all, both modes are skipped and only the static layout, toolbar and
        // touch listener apply.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.enable_is_seen_hide"))
                seenHideEnabled = getIntent().getExtras()
                        .getBoolean("TormeNix.intent.extra.enable_is_seen_hide");
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.is_work_submitted"))
                workSubmitted = getIntent().getExtras().getBoolean("TormeNix.intent.extra.is_work_submitted");
            // Extras mode: the launching list supplies every displayed value. The else branch
            // below handles the id-only mode.
            if (!getIntent().getExtras().containsKey("TormeNix.intent.extra.ID")) {
                if (arguments.containsKey("TormeNix.intent.extra.is_admin"))
                    isAdmin = arguments.getBoolean("TormeNix.intent.extra.is_admin");
                if (arguments.containsKey("TormeNix.intent.extra.is_delete"))
                    deleteAllowed = arguments.getBoolean("TormeNix.intent.extra.is_delete");
                if (arguments.containsKey("TormeNix.intent.extra.TEACHER_ID"))
                    teacherId = arguments.getString("TormeNix.intent.extra.TEACHER_ID");
                //-------------------------------------
                if (PrefUtils.getUserType(this) == 2 || PrefUtils.getUserType(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    sendToType = arguments.getString("extra_entity_for");
                    if (sendToType != null && !TextUtils.isEmpty(sendToType))
                        showSendTo(arguments.getParcelableArrayList(AppUtils.EXTRA_SEND_TO_LIST));
                    else mTxtSendTo.setVisibility(View.GONE);
                }
                //-------------------------------------
                itemId = arguments.getInt("TormeNix.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(arguments.getString("TormeNix.intent.extra.TYPE"));
                mTxtType.setText(arguments.getString("TormeNix.intent.extra.TYPE"));
                mEdtContent.setText(arguments.getString("TormeNix.intent.extra.DESCRIPTION"));
                mTxtContent.setText(Html.fromHtml(arguments.getString("TormeNix.intent.extra.DESCRIPTION")));
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                // Comments are allowed only when the enable_comment extra is present. Without it,
                // commentEnabled stays false.
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.enable_comment")) {
                    commentEnabled = arguments.getBoolean("TormeNix.intent.extra.enable_comment");
                    // Today at midnight. Comments are switched off when the from-date is a later
                    // day; a from-date of today parses to midnight, which is not after this value,
                    // so comments stay on.
                    Date dateToCheck = truncateToDay(new Date());
                    if (arguments.containsKey("TormeNix.intent.extra.FROM_DATE")) {
                        Date dateFrom = DateUtils.parseDate("MMM dd, yyyy", arguments.getString("TormeNix.intent.extra.FROM_DATE"));
                        if (dateFrom != null && dateFrom.after(dateToCheck))
                            commentEnabled = false;
                        invalidateOptionsMenu();
                    }
                }
                // The solution row is shown only when is_solution is present and true. The file
                // name comes from a separate extra.
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.is_solution")
                        && arguments.getBoolean("TormeNix.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFileName = arguments.getString(AppUtils.EXTRA_SOLUTION_FILE);
                    if (new File(Environment.getExternalStorageDirectory()
                            + "/TormeNix/" + solutionFileName).exists())
                        mTxtDownloadSolution.setText("Click here to view solution");
                    else
                        mTxtDownloadSolution.setText("Click here to download solution");
                } else mTxtDownloadSolution.setVisibility(View.GONE);
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(arguments.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(arguments.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }
                // A missing or empty DATE removes both the time label and its value.
                if (arguments.containsKey("TormeNix.intent.extra.DATE") && !TextUtils.isEmpty(arguments.getString("TormeNix.intent.extra.DATE")))
                    mTxtTime.setText(arguments.getString("TormeNix.intent.extra.DATE"));
                else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }
                // A missing or empty FROM_DATE hides the whole from-date row.
                if (arguments.containsKey("TormeNix.intent.extra.FROM_DATE") && !TextUtils.isEmpty(arguments.getString("TormeNix.intent.extra.FROM_DATE")))
                    mTxtFromDate.setText(arguments.getString("TormeNix.intent.extra.FROM_DATE"));
                else
                    layoutFromDate.setVisibility(View.GONE);
                mTxtCreatedDate.setText(arguments.getString("TormeNix.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(arguments.getString("TormeNix.intent.extra.SUBJECT"));
                mTxtTeacher.setText(arguments.getString("TormeNix.intent.extra.TEACHER"));
                mTxtClass.setText(arguments.getString("TormeNix.intent.extra.CLASS_NAME"));
                // callFrom drives the mode switch below, the seen-list target and the value passed
                // to CommentActivity.
                callFrom = arguments.getString("TormeNix.intent.extra.CALL_FROM");
                int approvalStatus = arguments.getInt("TormeNix.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(arguments.getString("extra_entity_for"));
                // editable is first taken from the approval-status key as a boolean. Status 0
                // below then forces it true regardless.
                if (arguments.containsKey("TormeNix.intent.extra.APPROVAL_STATUS")) {
                    editable = arguments.getBoolean("TormeNix.intent.extra.APPROVAL_STATUS");
                }
                // A student (type 2) opening homework gets the submit button, labelled by the
                // submitted flag from the extras, and a seen-mark.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && PrefUtils.getUserType(this) == 2) {
                    btnSubmitHomework.setText(workSubmitted ? "View Submitted Homework " : "Submit Homework ");
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    recordWorkView();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment")) &&
                        (PrefUtils.getUserType(this) == 2 || PrefUtils.getUserType(this) == 3)) {
                    // Notice seen-marks apply to types 2 and 3, and only for the two notice call
                    // sources.
                    recordNoticeView();
                }
                // Previous homework: the int approval status picks the mode. A missing status
                // reads as 0, so such a launch is treated as editable.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    itemType = "work";
                    switch (approvalStatus) {
                        // Status 0 makes the description editable and shows Save as "Update",
                        // which onClick sends through updateWork.
                        case 0:
                            mBtnSave.setVisibility(View.VISIBLE);
                            mBtnSave.setText("Update");
                            editable = true;
                            mEdtContent.setFocusable(true);
                            mEdtContent.setEnabled(true);
                            invalidateOptionsMenu();
                            break;
                        // Status 1 relabels the time row as the due date, then falls through to
                        // status 2's read-only setup. Statuses other than 0, 1 and 2 leave the
                        // buttons as laid out.
                        case 1:
                            mTxtlblTime.setText("Due Date");
                        case 2:
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);
                            break;
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName())
                        || callFrom.equalsIgnoreCase("Homework")
                        || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    // Read-only work views from the homework lists: no action buttons, and the
                    // description is rendered as HTML.
                    itemType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    // Lower-case "notice" still matches the case-insensitive checks in showImages
                    // and the menu, so attachments resolve under NoticeImages/ and delete goes to
                    // deleteNotice.
                    itemType = "notice";
                    //previous notice
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    // The notice view hides the subject, teacher and class block, which only work
                    // items fill.
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    // Any other call source is treated as work awaiting review: Save becomes
                    // Approve and Cancel becomes Reject, and onClick acts on those labels.
                    itemType = "work";
                    //pending work
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }
                // Runs after itemType is set because showImages picks the image folder from it.
                showImages(arguments.getParcelableArrayList("TormeNix.intent.extra.IMAGES"));
            } else {
                // Id-only mode: a CALL_FROM of Work in any case loads work details. Anything else,
                // including a missing CALL_FROM, loads a notice.
                if (getIntent().getExtras().containsKey("TormeNix.intent.extra.CALL_FROM") &&
                        getIntent().getExtras().getString("TormeNix.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("TormeNix.intent.extra.ID");
                    // Lower-case "work" still matches the case-insensitive "Work" test in the seen
                    // menu, so this mode opens WorkSeenActivity.
                    callFrom = "work";
                    itemType = "work";
                    loadWork(getIntent().getExtras().getInt("TormeNix.intent.extra.ID"));
                } else {
                    // callFrom "Notice" makes the seen menu open NoticeSeenActivity and is passed
                    // unchanged to CommentActivity.
                    callFrom = "Notice";
                    itemType = "Notice";
                    itemId = getIntent().getExtras().getInt("TormeNix.intent.extra.ID");
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("TormeNix.intent.extra.ID"));
                }
            }
        }
        // While a finger is down on the description field, the parent is asked not to intercept
        // touches, so the field scrolls its own text. The request is released on ACTION_UP.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int id = view.getId();
                if (id == R.id.edtContent) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the field still handles taps and
                // scrolling normally.
                return false;
            }
        };
        // editable is read only after the whole setup above, so status-0 previous homework, which
        // becomes editable, does not get this listener.
        if (!editable)
            mEdtContent.setOnTouchListener(onTouchListener);
        // The keyboard stays hidden when the screen opens. ADJUST_RESIZE shrinks the window when
        // the keyboard appears, so the edit field stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Adds all three action icons unconditionally: delete (1), comment (2) and seen (3).
     * onPrepareOptionsMenu then decides which are visible, and invalidateOptionsMenu calls re-run
     * it after data arrives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, 1, "")
                .setIcon(getResources().getDrawable(android.R.drawable.ic_menu_delete))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_comment))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_eye_white))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog in case a request or download is still running when the screen goes
        // away.
        if (loadingDialog != null)
            loadingDialog.dismiss(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the ids given in onCreateOptionsMenu. The toolbar's up arrow just closes the
     * screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == 1) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            // itemType decides which delete call runs after confirmation. "No" only closes the
            // dialog.
            if (itemType.equalsIgnoreCase("notice")) {
                b.setTitle("Confirm").setMessage("Do you want to delete notice ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteNotice();
                            }
                        }).create().show();
            } else {
                b.setTitle("Confirm").setMessage("Do you want to delete work ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteWork();
                            }
                        }).create().show();
            }
            return true;
        } else if (id == 2) {
            // Passes callFrom, the item id, the teacher id from the extras and the admin flag. The
            // teacher id is null in id-only mode, since only the extras path reads it.
            Intent intent = new Intent(ViewDetailsActivity.this, CommentActivity.class);
            intent.putExtra("TormeNix.intent.extra.CALL_FROM", callFrom);
            intent.putExtra("TormeNix.intent.extra.WORK_ID", itemId);
            intent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
            intent.putExtra("TormeNix.intent.extra.is_admin", isAdmin);
            startActivity(intent);
            return true;
        } else if (id == 3) {
            Intent intent;
            // Work call sources open the work seen list. For example, "work" set in id-only mode
            // matches "Work" here, while "Notice" or "PreviousNoticeFragment" go to the notice
            // list.
            if (callFrom.equalsIgnoreCase("Work") ||
                    callFrom.equalsIgnoreCase("PreviousHomeworkFragment") ||
                    callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                intent = new Intent(ViewDetailsActivity.this, WorkSeenActivity.class);
            } else {
                intent = new Intent(ViewDetailsActivity.this, NoticeSeenActivity.class);
            }
            // Both seen screens receive the same id and call-source extras.
            intent.putExtra("TormeNix.intent.extra.ID", itemId);
            intent.putExtra("TormeNix.intent.extra.CALL_FROM", callFrom);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every menu invalidation, so the visibility rules below follow the latest itemType,
     * editable, deleteAllowed and commentEnabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete shows for work when the launcher allowed it. Otherwise it follows editable; for
        // example, previous homework with status 0 shows delete even without the is_delete extra.
        if (itemType.equalsIgnoreCase("work") && deleteAllowed)
            menu.findItem(1).setVisible(true);
        else
            menu.findItem(1).setVisible(editable);
        // commentEnabled is only ever switched on by the server responses, or set from the extra
        // in onCreate.
        menu.findItem(2).setVisible(commentEnabled);
        // Seen icon: user types 1, 9 and 10 always get it, and type 3 only when seenHideEnabled.
        // itemType must also be "work" or "notice" in any case, so the empty default hides it.
        if ((PrefUtils.getUserType(ViewDetailsActivity.this) == 1 ||
                (PrefUtils.getUserType(ViewDetailsActivity.this) == 3 && seenHideEnabled)
                || PrefUtils.getUserType(ViewDetailsActivity.this) == 9
                || PrefUtils.getUserType(ViewDetailsActivity.this) == 10)
                && (itemType.equalsIgnoreCase("work") || itemType.equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * Downloads the solution file into TormeNix/. Parameters are (url, fileName), and the
     * result is "OK" on success.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadPdfTask extends AsyncTask {
        /**
         * Runs off the main thread with the parameters (url, fileName) and returns the download
         * status string.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String) objects[0], (String) objects[1]);
        }

        /**
         * Returns "OK" only when FileDownloader reports it. Any exception, or a name that resolves
         * outside TormeNix/, leaves the empty status, which showDownloadResult reports as an
         * error.
         */
        protected String downloadFile(String... sUrl) {
            String status = "";
            try {
                String url = sUrl[0];
                String fileName = sUrl[1];
                String dir = Environment.getExternalStorageDirectory().toString();
                // The result of mkdir is not checked: an existing folder is fine, and a folder
                // that cannot be made surfaces as an exception caught below.
                File fileFolder = new File(dir, "TormeNix");
                fileFolder.mkdir();
                File outputFile = new File(fileFolder, fileName);
                // Rejects names that resolve outside TormeNix/ before any file is created. For
                // example, "../x.pdf" returns the empty status here.
                if (!isInsideFolder(fileFolder, outputFile))
                    return status;
                try {
                    // A failure to pre-create the file is only logged; the download is still
                    // attempted on the same path.
                    outputFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                FileDownloader fileDownloader = new FileDownloader();
                status = fileDownloader.downloadFile(url, outputFile);
                // Any status other than "OK" removes the partial file, so the existence check in
                // onClick will not later open a broken copy.
                if (!status.equals("OK")) {
                    File delete = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + fileName);
                    if (delete.exists())
                        delete.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        /**
         * Runs on the main thread, so the result handling can touch views and start activities.
         */
        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(Object response) {
            showDownloadResult((String) response);
        }

        /**
         * Dismisses the dialog shown in onPreExecute, relabels the solution row on success and
         * opens the downloaded file as a PDF when a viewer exists.
         */
        @SuppressLint("SetTextI18n")
        protected void showDownloadResult(String result) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // The empty status from a rejected name or an exception lands in the else branch and
            // shows the retry toast.
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded",
                        Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                // Reopens the file by the solution name kept on the activity, since this task does
                // not store the name it was given.
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + solutionFileName);
                }
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (activities.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                // AsyncTask's own onPostExecute is called on the success path only.
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows the shared loading dialog on the main thread before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same download flow as DownloadPdfTask, used for attachment files from showImages rather than
     * for the solution file.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadSolutionTask extends AsyncTask {
        /**
         * Holds the name passed to execute, so showDownloadResult opens the attachment just
         * downloaded instead of the work's solution file.
         */
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String) objects[0], (String) objects[1]);
        }

        protected String downloadFile(String... sUrl) {
            String status = "";
            try {
                String url = sUrl[0];
                // Stored on the task before the download so the result handler on the main thread
                // can read it.
                fileName = sUrl[1];
                String dir = Environment.getExternalStorageDirectory().toString();
                File fileFolder = new File(dir, "TormeNix");
                fileFolder.mkdir();
                File outputFile = new File(fileFolder, fileName);
                if (!isInsideFolder(fileFolder, outputFile))
                    return status;
                try {
                    outputFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                FileDownloader fileDownloader = new FileDownloader();
                status = fileDownloader.downloadFile(url, outputFile);
                // On any status other than "OK", the partial file is deleted, so a later tap on
                // the attachment downloads it again instead of opening a broken copy.
                if (!status.equals("OK")) {
                    File delete = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + fileName);
                    if (delete.exists())
                        delete.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(Object response) {
            showDownloadResult((String) response);
        }

        @SuppressLint("SetTextI18n")
        protected void showDownloadResult(String result) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded",
                        Toast.LENGTH_SHORT).show();
                // The solution row is relabelled here too, after an attachment download succeeds.
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                // Builds the path from this task's own file name. Both branches produce the same
                // TormeNix/ path.
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() +
                            "/TormeNix/" + fileName);
                }
                if (file.exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // Opened as application/pdf with the same resolve check and StrictMode policy
                    // as the other file openers.
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(target, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (activities.size() > 0) {
                        startActivity(target);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows the loading dialog on the main thread before the background download begins;
         * showDownloadResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
