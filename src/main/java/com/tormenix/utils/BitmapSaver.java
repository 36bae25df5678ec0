package com.tormenix.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picked image to a JPEG file in the app's storage, to be uploaded from there.
 */
public class BitmapSaver {

    /**
     * The absolute path of the new file, or null when it could not be written.
     */
    public String save(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("IMG_", ".jpg", context.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
