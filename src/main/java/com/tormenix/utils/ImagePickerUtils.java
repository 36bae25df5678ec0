package com.tormenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks one image from the device's pictures and reads it back.
 */
public class ImagePickerUtils {

    public static Intent getPickImageIntent(Context context) {
        return Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select picture");
    }

    /**
     * The picked image, or null when the pick was cancelled or the image cannot be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
