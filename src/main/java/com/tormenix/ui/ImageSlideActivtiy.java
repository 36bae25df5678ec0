/*
 * Full-screen swipeable gallery. The IMAGES extra supplies a list of URLs, and each page loads its
 * image through Glide, then records the bitmap with its position and guessed file name in
 * savedImages. Each menu action first looks up the bitmap of the page in view from savedImages.
 * Save writes it into a TormeNix folder on external storage and asks the media scanner to index
 * it; share writes it as image.jpg and opens a chooser. A circle indicator follows the pager's
 * current page.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormenix.R;
import com.tormenix.model.SlideImage;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import base.ui.activity.BaseActivity;

public class ImageSlideActivtiy extends BaseActivity {

  /**
   * Stays empty unless the IMAGES extra is present. The adapter receives this same list, and
   * instantiateItem reads URLs from this field by position.
   */
  ArrayList<String> imageUrls = new ArrayList<String>();
  @BindView(R.id.toolbar_actionbar)
  Toolbar mActionBarToolbar;
  int startPosition = 0;
  @BindView(R.id.pager)
  ViewPager myPager;
  @BindView(R.id.indicator)
  CirclePageIndicator mIndicator;
  /**
   * currentBitmap and currentImageName hold the result of the last lookup in savedImages. If the
   * page in view has no entry yet, they keep an earlier page's values, or null.
   */
  private Bitmap currentBitmap;
  private String currentImageName;
  /**
   * Filled from Glide callbacks, with at most one entry per pager position.
   */
  private ArrayList<SlideImage> savedImages = new ArrayList<>();

  /**
   * Writes the bitmap as a quality-100 JPEG to image.jpg in the external storage root, truncating
   * any earlier share, and sends it with ACTION_SEND as a file Uri. If the write throws, nothing
   * is shared.
   */
  private void shareImage(Bitmap currentBitmap) {
    // default VM policy so a file:// Uri can be handed to other apps
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/jpeg");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    File f = new File(Environment.getExternalStorageDirectory()
        + File.separator + "image.jpg");
    try {
      f.createNewFile();
      FileOutputStream fo = new FileOutputStream(f);
      fo.write(bytes.toByteArray());
      fo.close();
    } catch (IOException e) {
      e.printStackTrace();
      // no file to share
      return;
    }

    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
    startActivity(Intent.createChooser(share, "Share Image"));
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The start position is read only when the image list is present; otherwise the pager is empty
    // and starts at 0.
    if (this.getIntent().getStringArrayListExtra("TormeNix.intent.extra.IMAGES") != null) {
      imageUrls = this.getIntent().getStringArrayListExtra("TormeNix.intent.extra.IMAGES");
      startPosition = this.getIntent().getExtras().getInt(AppUtils.EXTRA_POSITION);
      this.invalidateOptionsMenu();
    }
    if (mActionBarToolbar != null) {
      setSupportActionBar(mActionBarToolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
    }
    ImagePagerAdapter adapter = new ImagePagerAdapter(ImageSlideActivtiy.this, imageUrls);
    myPager.setAdapter(adapter);
    myPager.setCurrentItem(startPosition);
    mIndicator.setViewPager(myPager);
    // The radius of 4 and stroke of 2 are in dp and are scaled by screen density; at density 2 the
    // dots get an 8 px radius and a 4 px stroke.
    final float density = getResources().getDisplayMetrics().density;
    mIndicator.setBackgroundColor(Color.TRANSPARENT);
    mIndicator.setRadius(4 * density);
    mIndicator.setPageColor(getResources().getColor(android.R.color.white));
    mIndicator.setStrokeColor(Color.BLACK);
    mIndicator.setStrokeWidth(2 * density);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_menu_image_share, menu);
    return true;
  }

  /**
   * Each action works on currentBitmap and currentImageName, which are refreshed below for the
   * page currently in view.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int position = myPager.getCurrentItem();

    // pick the loaded bitmap of the page currently shown
    if (savedImages.size() > 0) {
      for (int i = 0; i < savedImages.size(); i++) {
        if (savedImages.get(i).getPosition() == position) {
          currentBitmap = savedImages.get(i).getBitmap();
          currentImageName = savedImages.get(i).getImageName();
          break;
        }
      }
    }
    // Save returns false only when writing throws. Every other path returns true, including
    // unknown items.
    int id = item.getItemId();
    switch (id) {
      case R.id.action_save: {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String targetPath = root + "/TormeNix";
        File destDir = new File(targetPath);

        // The TormeNix folder is created when missing. If creation fails, the FileOutputStream
        // below throws, and save returns false without a toast.
        if (!destDir.exists()) {
          destDir.mkdirs();
        }
        // The name is "TormeNix" followed by the guessed file name, so "a.jpg" becomes
        // "TormeNixa.jpg".
        File imageFile = new File(destDir, "TormeNix" + currentImageName);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
          // Written as PNG, so the quality value 85 is ignored, whatever extension the guessed
          // name has. If no page has loaded yet, currentBitmap is null and the exception is caught
          // below.
          currentBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
          out.flush();
          Toast.makeText(this, "Image saved to gallery successfully.", Toast.LENGTH_SHORT).show();
          // Scanning the new path lets gallery apps list the file.
          MediaScannerConnection.scanFile(this, new String[]{imageFile.getPath()}, null, null);
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
        return true;
      }
      case R.id.action_share: {
        // Share does nothing until a loaded bitmap has been found for some page.
        if (currentBitmap != null) {
          shareImage(currentBitmap);
        }
        return true;
      }
      case android.R.id.home: {
        finish();
        return true;
      }
    }
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.slider_layout;
  }

  /**
   * Creates one zoomable image page per URL and starts the bitmap load for it. The returned key
   * for each page is the page view itself, which is why isViewFromObject compares by identity.
   */
  class ImagePagerAdapter extends PagerAdapter {

    ArrayList<String> urls;
    Activity activity;

    public ImagePagerAdapter(Activity context, ArrayList<String> urls) {
      this.urls = urls;
      this.activity = context;
    }

    @Override
    public int getCount() {
      return urls.size();
    }

    /**
     * Returning null means the adapter keeps no state across recreation.
     */
    @Override
    public Parcelable saveState() {
      return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      View itemView = null;
      LayoutInflater layoutInflater = (LayoutInflater) ImageSlideActivtiy.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      itemView = layoutInflater.inflate(R.layout.zoom_image_view, null);
      final ImageView imageView = itemView.findViewById(R.id.myZoomageView);
      itemView.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      // Spaces are encoded as %20 before both name guessing and loading. The guessed name is
      // stored in the view's tag so the asynchronous callback can read it.
      imageView.setTag(URLUtil.guessFileName(imageUrls.get(position).replace(" ", "%20"), null, null));
      Glide.with(this.activity).asBitmap().load(imageUrls.get(position).replace(" ", "%20")).into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> animation) {
          imageView.invalidate();
          // A page loaded again replaces its earlier entry, so each position has one.
          for (int i = savedImages.size() - 1; i >= 0; i--) {
            if (savedImages.get(i).getPosition() == position) {
              savedImages.remove(i);
            }
          }
          savedImages.add(new SlideImage(position, bitmap, (String) imageView.getTag()));
          imageView.setImageBitmap(bitmap);
        }
      });
      // The page view is added to the container and returned as the key that isViewFromObject and
      // destroyItem use.
      container.addView(itemView);
      return itemView;
    }

    /**
     * Removes only the page view. Its savedImages entry stays, so save and share can still find
     * that bitmap later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

  }
}
