/*
 * Stand-in for MultipleImageSelect's AlbumSelectActivity (com.github.darsh2:MultipleImageSelect,
 * not served by Maven Central): lists the device's images from the media store, lets the user tick
 * up to the "limit" extra of them, and returns them as an ArrayList<Image> under the "images" extra.
 * It asks for the permission to read them first where it is not granted yet.
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {

    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(READ_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_IMAGES}, 1);
        } else {
            showImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        showImages();
    }

    private void showImages() {
        int limit = getIntent().getIntExtra("limit", 10);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        // This stub shows one flat list of every image's file name, newest first, with a Done
        // button above it. The library's AlbumSelectActivity first shows a grid of albums and
        // picks the images on a further screen.
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > limit) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "You can select up to " + limit + " images.", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(view -> {
            ArrayList<Image> images = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    images.add(new Image(paths.get(i)));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list);
        setContentView(layout);
    }
}
