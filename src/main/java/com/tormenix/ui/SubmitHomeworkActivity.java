/*
 * Lets a user attach up to ten images and one PDF of at most 2,000,000 bytes to a piece of work,
 * upload them, and view the files already submitted for that work in a two-column grid. onCreate
 * reads the work and student ids from the intent, then setupRecyclerView builds the grid and
 * loadSubmittedWorks fills it from the server. Picked files go into selectedItems and appear as
 * thumbnails in mLinearImage, where each item's id equals its thumbnail's child index. Submitting
 * runs uploadImages, whose comma-separated reply fills submittedItems, then submitImages posts
 * those names and reloads the grid.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.WorkImagesAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.AttachedFile;
import com.tormenix.model.SubmittedImage;
import com.tormenix.model.WorkItem;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.BitmapSaver;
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
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SubmitHomeworkActivity extends BaseActivity {

    @BindView(R.id.imgScroll)
    HorizontalScrollView mImageScroll;

    @BindView(R.id.imgPdf)
    ImageView imgPdf;

    @BindView(R.id.llImage)
    LinearLayout mLinearImage;

    @BindView(R.id.recylerView)
    RecyclerView mRecycleView;

    @BindView(R.id.btnAdd)
    Button btnAdd;

    @BindView(R.id.layoutAddImages)
    LinearLayout mLayoutAddImages;

    /**
     * Upload parts, one per file. uploadImages rebuilds this list from selectedItems on every
     * submit, so the parts appended after an image pick are replaced then. It is created in
     * onCreate, before any picker result can arrive.
     */
    ArrayList<MultipartBody.Part> multipartFiles;

    /**
     * Shared by loading, uploading, submitting and downloading; each network path shows it and its
     * callbacks dismiss it.
     */
    private LoadingDialog progressDialog;
    private WorkImagesAdapter adapter;
    /**
     * True while a PDF thumbnail is selected; the PDF button then asks before replacing it instead
     * of opening the picker straight away.
     */
    private boolean pdfSelected = false;
    private int imageCount = 0;
    /**
     * Stays -1 unless the intent supplies a work id; sent as WorkId in both server requests.
     */
    private int workId = -1;
    private int studentId = -1;
    /**
     * Next id for a thumbnail. Each addImageView call adds exactly one child to mLinearImage and
     * bumps this once, and children are only hidden, never removed, so an item's id equals its
     * view's child index.
     */
    private int imageIndex = 0;

    /**
     * Files picked but not yet uploaded, in pick order. Images carry the path of a saved bitmap
     * copy, the PDF only its file name. The ten-item limit on the add button counts the PDF too.
     */
    private ArrayList<AttachedFile> selectedItems = new ArrayList<>();
    /**
     * Names of the stored files returned by the last upload, passed on by submitImages; cleared
     * before each refill.
     */
    private final ArrayList<AttachedFile> submittedItems = new ArrayList<>();
    /**
     * Local path of the picked PDF, or empty when none; uploadImages reads the PDF's file from
     * here rather than from its list entry.
     */
    private String pdfPath = "";
    private ArrayList<WorkItem> workList = new ArrayList<>();

    /**
     * Takes the text after the last dot as the extension, so ".../notes.docx" gives "docx", which
     * the platform table maps to a MIME type; an unknown extension yields null, and text without
     * any dot is looked up whole.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] pathArray = url.split("\\.");
        String extension = pathArray[pathArray.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Both paths are resolved canonically, so ".." segments and symlinks are collapsed before
     * comparing. The trailing separator stops a sibling such as ".../TormeNixX/a.pdf" from
     * matching the folder ".../TormeNix". If either path cannot be resolved, the file
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds one thumbnail to the horizontal strip and the matching entry to selectedItems. A PDF
     * (null bitmap, isPdf true) shows a fixed icon and records the file name from pdfPath; an
     * image is written out through BitmapSaver and the returned path recorded. In both cases the
     * cross button's tag is the item id.
     */
    private void addImageView(Bitmap bitmap, boolean isPdf) {
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflator != null;
        final View view = inflator.inflate(R.layout.image_view_home_work, null);
        ImageView iv = view.findViewById(R.id.imageviewMain);
        mImageScroll.setVisibility(View.VISIBLE);
        if (isPdf) {
            pdfSelected = true;
            iv.setImageResource(R.drawable.ic_pdf);
            File file = new File(pdfPath);
            view.findViewById(R.id.btnCross).setTag(file);
            selectedItems.add(new AttachedFile(imageIndex, file.getName(), false, true));
            mLinearImage.addView(view);
            // This tag replaces the File set above, so the remove handler reads the index, not the
            // file.
            view.findViewById(R.id.btnCross).setTag(imageIndex);
            imageIndex++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder builder;
                    // From Lollipop on the Material alert theme is used; earlier versions get the
                    // default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(SubmitHomeworkActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(SubmitHomeworkActivity.this);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure you want to remove this file?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing pdfPath and, below, pdfSelected lets the PDF button
                                    // open the picker again without the replace prompt.
                                    pdfPath = "";
                                    // The tag is the id given when the thumbnail was added, which
                                    // is also the view's child index, so the loop hides exactly
                                    // that child; hiding rather than removing keeps every later
                                    // index valid.
                                    int selectedItemPosition = Integer.parseInt(v.getTag().toString());
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        if (i == selectedItemPosition) {
                                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                            for (int pos = 0; pos < selectedItems.size(); pos++) {
                                                // The PDF entry is found by its PDF flag rather than
                                                // by id.
                                                if (selectedItems.get(pos).isPdf()) {
                                                    selectedItems.remove(pos);
                                                    pdfSelected = false;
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
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            iv.setImageBitmap(bitmap);
            BitmapSaver bitmapSaver = new BitmapSaver();
            // The bitmap is written to a file and that path, not the picked original, is what
            // uploadImages later sends.
            String path = bitmapSaver.save(this, bitmap);
            selectedItems.add(new AttachedFile(imageIndex, path));
            mLinearImage.addView(view);
            view.findViewById(R.id.btnCross).setTag(imageIndex);
            imageIndex++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(SubmitHomeworkActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(SubmitHomeworkActivity.this);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure to delete this image ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // continue with delete
                                    int selectedItemPosition = Integer.parseInt(v.getTag().toString());
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        if (i == selectedItemPosition) {
                                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                            for (int pos = 0; pos < selectedItems.size(); pos++) {
                                                if (selectedItemPosition == selectedItems.get(pos).getId()) {
                                                    selectedItems.remove(pos);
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
     * Sets up the submitted-files grid and its tap handling, then starts the first load. The
     * adapter field is assigned before loadSubmittedWorks so its callback can fill it.
     */
    private void setupRecyclerView(boolean isSubmitted) {

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecycleView.setHasFixedSize(true);

        // use a two-column grid layout manager
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);

        // specify an adapter
        adapter = new WorkImagesAdapter(this, new WorkImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SubmittedImage item, int position) {
                // A type containing "pdf" counts as a document; everything else is treated as an
                // image for the slideshow.
                if (item.getType().contains("pdf")) {
                    String filePath = item.getName();
                    // Submitted files are served from the base URL plus "WorkSubmitImages/", the
                    // school id, "/" and the stored name; a name "h1.pdf" under school 7 ends in
                    // "WorkSubmitImages/7/h1.pdf".
                    String downloadUrl = PrefUtils.getBaseUrl(SubmitHomeworkActivity.this) + "WorkSubmitImages/" + PrefUtils.getSchoolId(SubmitHomeworkActivity.this) + "/" + filePath;
                    // A document whose URL has no ".pdf" is handed to any viewer by its remote URL
                    // and guessed MIME type; with no viewer only a toast appears.
                    if (!downloadUrl.contains(".pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(downloadUrl), getMimeType(downloadUrl));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SubmitHomeworkActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The local copy lives at external storage "/TormeNix/" plus the stored
                        // name. A name resolving outside that folder falls through to the download
                        // branch, where DownloadPdfTask refuses it by the same check.
                        File localFile = new File(Environment.getExternalStorageDirectory() + "/TormeNix/" + item.getName());
                        if (localFile.exists() && isInsideFolder(new File(Environment.getExternalStorageDirectory(), "TormeNix"), localFile)) {
                            // Pdf file exists in device start the pdf reader intent
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            pdfIntent.setDataAndType(Uri.fromFile(localFile), "application/pdf");
                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // Asking the package manager first means a device without a PDF viewer
                            // gets a toast instead of an exception.
                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(pdfIntent, 0);
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            if (resInfoList.size() > 0)
                                startActivity(pdfIntent);
                            else
                                Toast.makeText(SubmitHomeworkActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        } else {
                            if (NetworkUtils.isNetworkAvailable(SubmitHomeworkActivity.this)) {
                                // Arguments are the URL and the stored name, in that order, as
                                // doInBackground reads them; the task opens the file itself when
                                // it finishes.
                                new DownloadPdfTask().execute(downloadUrl, item.getName());
                            } else {
                                Toast.makeText(SubmitHomeworkActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Only non-PDF items (by the same test as the tap, so "application/pdf" is a
                    // PDF too) are collected for the slideshow, in adapter order; the PDFs before
                    // the tapped item do not count towards its slide.
                    ArrayList<String> urls = new ArrayList<>();
                    // For items image, pdf, image with the third tapped (position 2), urls gets
                    // two entries and slide drops to 1, the tapped image's index in urls.
                    int slide = position;
                    if (adapter.getItemCount() > 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (!adapter.getItem(i).getType().contains("pdf")) {
                                urls.add(PrefUtils.getBaseUrl(SubmitHomeworkActivity.this) + "WorkSubmitImages/" + PrefUtils.getSchoolId(SubmitHomeworkActivity.this) + "/" + adapter.getItem(i).getName());
                            } else if (i < position) {
                                slide--;
                            }
                        }
                    }
                    // The slideshow receives only the URL list and the start index.
                    startActivity(new Intent(SubmitHomeworkActivity.this, ImageSlideActivtiy.class).putStringArrayListExtra("TormeNix.intent.extra.IMAGES", urls).putExtra(AppUtils.EXTRA_POSITION, slide));
                }
            }
        });
        mRecycleView.setAdapter(adapter);

        // pre-load the data
        loadSubmittedWorks();
    }

    /**
     * One handler for the three buttons; ButterKnife routes their clicks here once bind has run.
     */
    @OnClick({R.id.btnAdd, R.id.btnAddPdf, R.id.btnSubmitHomework})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddPdf: {
                // With a PDF already selected, the user must confirm replacing it before the
                // picker opens.
                if (!pdfSelected) {
                    openFilePicker();
                } else {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle("")
                            .setMessage("You have already selected an file. Are you sure you want to replace this file with new file ?")
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // continue with delete
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        for (int pos = 0; pos < selectedItems.size(); pos++) {

                                            if (selectedItems.get(pos).isPdf()) {
                                                // the item id is the index of its view in mLinearImage
                                                int childIndex = selectedItems.get(pos).getId();
                                                selectedItems.remove(pos);
                                                pdfSelected = false;
                                                // Only hidden, so the child indices of all other
                                                // thumbnails stay valid.
                                                mLinearImage.getChildAt(childIndex).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    dialog.dismiss();
                                    // The old PDF is cleared before the picker opens, so a new
                                    // pick starts from an empty PDF slot.
                                    openFilePicker();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                break;
            }
            case R.id.btnAdd: {
                // The limit of 10 counts every selected item, PDF included; with 3 selected the
                // album picker is told to allow 7 more. Its result returns with request code 222.
                if (selectedItems.size() < 10) {
                    Intent intent = new Intent(this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 10 - selectedItems.size());
                    startActivityForResult(intent, 222);
                } else {
                    Snackbar.make(mRecycleView, "Maximum selection limit is 10 and you already reached the limit.", Snackbar.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnSubmitHomework: {
                // Nothing is uploaded while the selection is empty.
                if (selectedItems.size() == 0) {
                    Snackbar.make(mRecycleView, "Please select atleast one image or pdf.", Snackbar.LENGTH_SHORT).show();
                } else {
                    uploadImages();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 222 is the album picker started by the add button; 235 is the document picker from
            // openFilePicker.
            if (requestCode == 222) {
                try {
                    ArrayList<File> files = new ArrayList<>();
                    ArrayList<com.darsh.multipleimageselect.models.Image> images = data.getParcelableArrayListExtra("images");
                    assert images != null;
                    for (int i = 0, l = images.size(); i < l; i++) {
                        files.add(new File(images.get(i).path));
                        // Each picked file is decoded in full; a file that fails to decode gets no
                        // thumbnail and no selectedItems entry.
                        Bitmap imageBitmap = BitmapFactory.decodeFile(images.get(i).path);
                        if (imageBitmap != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addImageView(imageBitmap, false);
                        }
                    }

                    // These parts are replaced when uploadImages rebuilds multipartFiles from
                    // selectedItems, so the upload sends the saved bitmap copies, not these
                    // originals.
                    for (int j = 0; j < files.size(); j++) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(j));
                        MultipartBody.Part body = MultipartBody.Part.createFormData("files[]", files.get(j).getName(), requestFile);
                        multipartFiles.add(body);
                    }
                    imageCount += files.size();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Some of the picked images could not be added.", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 235) {
                if (data != null) {
                    // The picker returns content Uris under SELECTED_DOCS; only the first is used,
                    // matching setMaxCount(1) in openFilePicker.
                    ArrayList<Uri> list = data.getParcelableArrayListExtra("SELECTED_DOCS");
                    if (list != null) {
                        try {
                            // The Uri must resolve to a real file path; an empty result means the
                            // document is not in local storage and gets the toast below.
                            pdfPath = droidninja.filepicker.utils.ContentUriUtils.INSTANCE.getFilePath(this, list.get(0));
                            if (!TextUtils.isEmpty(pdfPath)) {
                                File file = new File(pdfPath);
                                long pdfFileLength = file.length();
                                // The cap is 2,000,000 bytes, not 2 MiB: a 1,999,999-byte file is
                                // attached, a 2,097,152-byte one is refused. On refusal pdfPath
                                // keeps the rejected path, but no PDF entry is added for it.
                                if (pdfFileLength <= 2000000) {
                                    addImageView(null, true);
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                                    dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                            .setMessage("You can only choose pdf upto 2Mb. if pdf is larger than 2Mb then please upload this to google drive and share link in homework detail.")
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                            } else {
                                Toast.makeText(this, "We are unable to get the file. Please make sure that file should exist in local phone storage.", Toast.LENGTH_LONG).show();
                            }
                        } catch (URISyntaxException e) {
                            // A path-resolution failure is only logged, with no message to the
                            // user.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads a submitted file into the TormeNix folder of external storage off the main thread,
     * then opens it as a PDF. doInBackground returns the downloader's status, where only "OK"
     * counts as success; the empty default reports an error.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadPdfTask extends AsyncTask<String, String, String> {
        /**
         * Kept from doInBackground so the UI-thread result handler can rebuild the file path.
         */
        String fileName = "";

        @Override
        protected String doInBackground(String... paths) {
            String fileDownloadStatus = "";
            try {
                String url = paths[0];
                String fileName = paths[1];
                this.fileName = fileName;
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "TormeNix");
                folder.mkdir();
                File file = new File(folder, fileName);
                // A server-supplied name such as "../x.pdf" resolves outside the folder; returning
                // the empty status skips the download and makes the result handler show the error
                // toast.
                if (!isInsideFolder(folder, file)) {
                    return fileDownloadStatus;
                }
                try {
                    // A creation failure is only logged; the downloader still gets the same File.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // download the file
                FileDownloader downloader = new FileDownloader();
                fileDownloadStatus = downloader.downloadFile(url, file);
                // A failed download's file is deleted, so the tap handler's exists() check does
                // not later open a broken file.
                if (!fileDownloadStatus.equals("OK")) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/TormeNix/" + fileName);
                    if (temp.exists()) {
                        temp.delete();
                    }
                }
            } catch (Exception e) { //Catch the download exception
                // Any exception leaves the status empty, which the UI reports as an error.
                e.printStackTrace();
            }
            return fileDownloadStatus;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download starts; showDownloadResult dismisses the
            // dialog again.
            progressDialog.show();
            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            showDownloadResult(result);
        }

        @SuppressLint("SetTextI18n")
        protected void showDownloadResult(String result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Only an "OK" status opens the file, and it is opened as application/pdf whatever its
            // extension.
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(SubmitHomeworkActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                File file;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/TormeNix/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/TormeNix/" + fileName);
                }
                if (file.exists()) {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Same viewer lookup and StrictMode reset as the tap handler's local-file
                    // branch.
                    List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(pdfIntent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resolveInfoList.size() > 0) {
                        startActivity(pdfIntent);
                    } else {
                        Toast.makeText(SubmitHomeworkActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(SubmitHomeworkActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so no view may be touched before it.
        ButterKnife.bind(this);

        // Created before any request, since loadSubmittedWorks shows it without a null check.
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Homework Images");
        }

        // Defaults to submitted, so an intent without the flag hides the add controls.
        boolean isWorkSubmitted = true;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.WORK_ID")) {
                workId = getIntent().getExtras().getInt("TormeNix.intent.extra.WORK_ID");
            }
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.STUDENT_ID")) {
                studentId = getIntent().getExtras().getInt("TormeNix.intent.extra.STUDENT_ID");
            }
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("TormeNix.intent.extra.is_work_submitted");
            }
        }

        // Only user type 2 on unsubmitted work gets the picking controls; loadSubmittedWorks may
        // later hide them if files already exist, or show them for type 2 if none do.
        if (PrefUtils.getUserType(SubmitHomeworkActivity.this) == 2 && !isWorkSubmitted) {
            btnAdd.setVisibility(View.VISIBLE);
            mLayoutAddImages.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);
            mLayoutAddImages.setVisibility(View.GONE);
        }

        // Must exist before onActivityResult appends image parts to it.
        multipartFiles = new ArrayList<>();

        setupRecyclerView(isWorkSubmitted);
    }

    /**
     * Opens a document picker limited to one file; its result arrives with request code 235.
     */
    private void openFilePicker() {
        droidninja.filepicker.FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(new ArrayList<Uri>())
                .setActivityTitle("Please select pdf")
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, 235);
    }

    /*
     * Submit Work Images to server
     * */
    private void submitImages() {
        // Offline, nothing is sent and only a toast appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);
        // This always sends the signed-in student's id, whatever studentId holds.
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(this));
        JsonArray jsonArray = new JsonArray();
        // Each uploaded name becomes an object with TypeOfFile "pdf" or "image" and FilePath set
        // to the name; a reply "a.jpg,b.pdf" yields two entries, the second typed pdf.
        if (submittedItems.size() > 0) {
            for (int i = 0; i < submittedItems.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("TypeOfFile", submittedItems.get(i).isPdf() ? "pdf" : "image");
                object.addProperty("FilePath", submittedItems.get(i).getPath());
                jsonArray.add(object);
            }
        }
        jsonObject.add("WorkImages", jsonArray);
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().submitWorkByStudent(AppUtils.getAuthToken(this), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A Status of "OK" ends quietly with the dialog dismissed; only "Success"
                    // reports completion and reloads the grid, and any other status shows the
                    // server's Message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(SubmitHomeworkActivity.this);
                        }
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work images submitted successfully", Toast.LENGTH_SHORT).show();
                        // Reloading shows the newly submitted files and, since the list is then
                        // non-empty, hides the add controls.
                        loadSubmittedWorks();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A non-2xx reply shows the HTTP reason phrase.
                    Toast.makeText(SubmitHomeworkActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(SubmitHomeworkActivity.this);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(SubmitHomeworkActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(SubmitHomeworkActivity.this);
                }
            }
        });
    }

    /*
     * Load Work submit for work with workId
     * */
    private void loadSubmittedWorks() {
        // Checked before the dialog is shown, so offline the dialog never appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);
        // -1 means no student id was passed in, so the signed-in student's id is sent instead.
        if (studentId == -1) {
            jsonObject.addProperty("StudentId", PrefUtils.getStudentId(this));
        } else {
            jsonObject.addProperty("StudentId", studentId);
        }
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getWorkSubmitDetails(AppUtils.getAuthToken(this),jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Same Status handling as submitImages: "OK" ends quietly, "Success" carries
                    // data, anything else shows Message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(SubmitHomeworkActivity.this);
                        }
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // WorksSubmits holds one object per stored file; a non-empty list means
                        // work was already submitted.
                        JsonArray jsonArray = response.body().get("WorksSubmits").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Existing submissions hide the add controls for every user type.
                            btnAdd.setVisibility(View.GONE);
                            mLayoutAddImages.setVisibility(View.GONE);
                            List<SubmittedImage> images = new ArrayList<>();
                            // serializeNulls only affects output; for reading, BooleanTypeAdapter
                            // is registered for primitive boolean fields while each object is
                            // mapped to SubmittedImage.
                            final Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                images.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), SubmittedImage.class));
                            }
                            adapter.setItems(images);
                            adapter.notifyDataSetChanged();
                            mRecycleView.setVisibility(View.VISIBLE);
                        } else {
                            // With nothing submitted, type-2 users get the controls back, even if
                            // the intent marked the work as submitted.
                            if (PrefUtils.getUserType(SubmitHomeworkActivity.this) == 2) {
                                btnAdd.setVisibility(View.VISIBLE);
                                mLayoutAddImages.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SubmitHomeworkActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(SubmitHomeworkActivity.this);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(SubmitHomeworkActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(SubmitHomeworkActivity.this);
                }
            }
        });
    }

    /**
     * Uploads every selected file as a multipart "files[]" part together with the user token and
     * school id; the reply names the stored files, which are then passed to submitImages. An empty
     * selection does nothing.
     */
    public void uploadImages() {
        if(selectedItems.size() > 0){
            multipartFiles = new ArrayList<>();
            for(int i=0; i<selectedItems.size(); i++) {
                File file;
                // The PDF entry stores only a file name, so its file is rebuilt from pdfPath;
                // images use the saved bitmap path.
                if(selectedItems.get(i).isPdf()) {
                    file = new File(pdfPath);
                } else {
                    file = new File(selectedItems.get(i).getPath());
                }
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData("files[]", file.getName(), requestFile);
                multipartFiles.add(body);
            }
            // Shown here and dismissed by submitImages' callbacks or by the failure branches
            // below.
            progressDialog.show();
            // add another part within the multipart request
            RequestBody userToken = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserToken(this));
            RequestBody schoolId = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolId(this));

            Call<String> call = ApiClient.getInstance(this).getApiService().uploadWorkSubmit(userToken, schoolId, multipartFiles);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        // The reply is a plain comma-separated list of stored names;
                        // "x1.jpg,x2.pdf" gives two items, the name containing ".pdf" with its
                        // final flag set, and both with id -1 since they have no thumbnail.
                        List<String> resultList = Arrays.asList(result.split(","));
                        submittedItems.clear();
                        if (resultList.size() > 0) {
                            for (int i = 0; i < resultList.size(); i++) {
                                if (resultList.get(i).contains(".pdf")) {
                                    submittedItems.add(new AttachedFile(-1, resultList.get(i), false, true));
                                } else {
                                    submittedItems.add(new AttachedFile(-1, resultList.get(i), false, false));
                                }
                            }
                            // The dialog stays up across this second request.
                            submitImages();
                        }
                    } else {
                        Toast.makeText(SubmitHomeworkActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(SubmitHomeworkActivity.this);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(SubmitHomeworkActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss(SubmitHomeworkActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_homework;
    }
}
