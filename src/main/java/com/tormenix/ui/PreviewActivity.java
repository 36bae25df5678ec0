/*
 * Shows a read-only preview of a post passed in through the starting Intent's extras: title,
 * dates, time, HTML description, teacher, class, subject and attachment tiles. onCreate reads the
 * extras bundle and hands it to showDetails. showDetails fills or hides the text views, then calls
 * showImages and, when a PDF path is given, showPdf. Both attachment methods clear the same
 * container first, so a PDF tile replaces any image thumbnails added before it.
 */
package com.tormenix.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * All views are injected by ButterKnife.bind in onCreate, so none may be used before that call.
 */
public class PreviewActivity extends BaseActivity {

    @BindView(R.id.linearImageView)
    LinearLayout mLinearImage;

    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;

    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;

    @BindView(R.id.txtNoticeForvalue)
    TextView mTxtNoticeFor;

    @BindView(R.id.txtClass)
    TextView mTxtClass;

    @BindView(R.id.dateLbl)
    TextView mTxtDateFrom;

    @BindView(R.id.txtDate)
    TextView mTxtFromDate;

    @BindView(R.id.txtTime)
    TextView mTxtTime;

    @BindView(R.id.timeLbl)
    TextView mTxtlblTime;

    @BindView(R.id.txtPhotos)
    TextView txtDetailsPhoto;

    @BindView(R.id.txtSubject)
    TextView mTxtSubject;

    @BindView(R.id.txtSendcc)
    LinearLayout mLayoutSendTo;

    @BindView(R.id.txtSendto)
    TextView mTxtSendTo;

    @BindView(R.id.title)
    TextView mTxtTitle;

    @BindView(R.id.txtTitle)
    TextView mTxtTitleDetail;

    @BindView(R.id.txtType)
    TextView mTxtType;

    @BindView(R.id.txtDescription)
    TextView mTxtContent;

    @BindView(R.id.txtNoticeFor)
    TextView mtxtDummyNoticeFor;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    /**
     * The toolbar title is fixed to Preview, whatever the extras say.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PreviewActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }

        // With no extras at all, the screen keeps its layout defaults and nothing is filled.
        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            String title = mBundle
                    .getString("TormeNix.intent.extra.CALL_FROM");
            title.equalsIgnoreCase("Work");

            showDetails(mBundle);
        }
    }

    private void showDetails(Bundle mBundle) {
        // Optional fields are shown only when their key is present and non-empty. Otherwise the
        // value view is hidden together with its label, so no empty label stays on screen.
        if (mBundle.containsKey(AppUtils.EXTRA_TITLE)
                && !TextUtils.isEmpty(mBundle.getString(AppUtils.EXTRA_TITLE))) {

            mTxtTitleDetail.setText(mBundle.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }
        // DATE fills the time view, and FROM_DATE further down fills the date view.
        if (mBundle.containsKey("TormeNix.intent.extra.DATE")
                && !TextUtils.isEmpty(mBundle
                .getString("TormeNix.intent.extra.DATE"))) {
            mTxtTime.setText(mBundle.getString("TormeNix.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }
        if (mBundle.containsKey("TormeNix.intent.extra.FROM_DATE")
                && !TextUtils.isEmpty(mBundle
                .getString("TormeNix.intent.extra.FROM_DATE"))) {
            String fromDate = mBundle.getString("TormeNix.intent.extra.FROM_DATE");
            mTxtFromDate.setText(fromDate);
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }

        // The description is parsed as HTML and given LinkMovementMethod so that links inside it
        // can be tapped.
        mTxtContent.setText(Html.fromHtml(mBundle.getString("TormeNix.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(mBundle.getString("TormeNix.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(mBundle.getString("TormeNix.intent.extra.SUBJECT"));
        mTxtTeacher.setText(mBundle.getString("TormeNix.intent.extra.TEACHER"));
        mTxtClass.setText(mBundle.getString("TormeNix.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(mBundle.getString("extra_entity_for"));

        // Order matters: images come first, then the PDF, because showPdf clears the container.
        // For example, three image URIs plus a PDF path leave a single PDF tile.
        showImages(mBundle.getParcelableArrayList("TormeNix.intent.extra.IMAGES"));

        if (mBundle.containsKey(AppUtils.EXTRA_PDF_PATH)
                && !TextUtils.isEmpty(mBundle.getString(AppUtils.EXTRA_PDF_PATH))) {
            showPdf(mBundle.getString(AppUtils.EXTRA_PDF_PATH));
        }
    }

    /**
     * Builds one tile from the shared attachment layout, with its remove button hidden and a PDF
     * icon. Tapping the tile asks another app to view the file as application/pdf.
     */
    private void showPdf(final String pdfPath) {
        mLinearImage.removeAllViews();
        txtDetailsPhoto.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View relativeView = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView imageView = relativeView.findViewById(R.id.imageviewMain);
        View btnCross = relativeView.findViewById(R.id.btnCross);
        btnCross.setVisibility(View.GONE);
        imageView.setImageDrawable(AppUtils.getDrawable(PreviewActivity.this, R.drawable.pdf));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri path = Uri.fromFile(new File(pdfPath));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(path, "application/pdf");
                // default VM policy so a file:// Uri can be handed to other apps
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // If no installed app handles the intent, the ActivityNotFoundException is caught
                // and the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        mLinearImage.addView(relativeView);
    }

    /**
     * A null or empty list returns right after clearing the container, leaving the photos label in
     * whatever state it had.
     */
    private void showImages(ArrayList<Uri> images) {
        mLinearImage.removeAllViews();

        if (images != null && images.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        int count = 0;
        for (int i = 0; i < images.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View relativeView = inflater.inflate(R.layout.image_view_home_work, null);
            ImageView imageView = relativeView.findViewById(R.id.imageviewMain);
            View btnCross = relativeView.findViewById(R.id.btnCross);
            btnCross.setVisibility(View.GONE);
            // Ids run 0, 1, 2 in list order, so three images get ids 0 to 2.
            imageView.setId(count++);

            // The placeholder shows until Glide finishes loading the Uri as a bitmap into the same
            // view.
            imageView.setImageDrawable(AppUtils.getDrawable(PreviewActivity.this, R.drawable.gallery_info));
            Glide.with(this).asBitmap().load(images.get(i)).into(imageView);

            mLinearImage.addView(relativeView);
        }
    }
}
