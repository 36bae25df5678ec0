/*
 * Stand-in for Android-FilePicker's ContentUriUtils (com.droidninja:filepicker, not served by
 * Maven Central): the local file path of a picked document's Uri.
 */
package droidninja.filepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class ContentUriUtils {

    public static final ContentUriUtils INSTANCE = new ContentUriUtils();

    /**
     * A file:// Uri's own path; for a content:// Uri, the path of a copy of the document in the
     * app's cache, under the document's name. Null when the document cannot be read.
     */
    public String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            throw new URISyntaxException(uri.toString(), "neither a file nor a content Uri");
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
