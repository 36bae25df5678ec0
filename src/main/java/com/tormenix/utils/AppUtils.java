package com.tormenix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    public static final String EXTRA_POSITION = "TormeNix.intent.extra.POSITION";
    public static final String EXTRA_TITLE = "TormeNix.intent.extra.TITLE";
    /** One key under two names: the picked PDF's path a draft hands on to its preview. */
    public static final String EXTRA_PDF_PATH = "TormeNix.intent.extra.PDF_PATH";
    public static final String EXTRA_FILE_PATH = EXTRA_PDF_PATH;
    /** One key under two names: the JSON a screen hands on to its tabs. */
    public static final String EXTRA_JSON = "TormeNix.intent.extra.JSON";
    public static final String EXTRA_JSON_DATA = EXTRA_JSON;
    public static final String EXTRA_ISTEACHERCLASS = "TormeNix.intent.extra.IS_TEACHER_CLASS";
    /** The CALL_FROM value of the screens a notification opens. */
    public static final String CALL_FROM_NOTIFICATION = "Notification";
    /** The extras of a tapped push notification (all Strings). */
    public static final String EXTRA_NOTIFICATION_TYPE = "TormeNix.intent.extra.NOTIFICATION_TYPE";
    public static final String EXTRA_NOTIFICATION_ID = "TormeNix.intent.extra.NOTIFICATION_ID";
    public static final String EXTRA_CLASS_ID = "TormeNix.intent.extra.NOTIFICATION_CLASS_ID";
    public static final String EXTRA_STUDENT_ID = "TormeNix.intent.extra.NOTIFICATION_STUDENT_ID";
    public static final String EXTRA_ADDITIONAL_INFO = "TormeNix.intent.extra.ADDITIONAL_INFO";

    /**
     * The headers of every request after sign-in: the user token the server answered.
     */
    public static Map<String, String> getAuthToken(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("UserToken", PrefUtils.getUserToken(context));
        return headers;
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * A screen's title for the toolbar, in bold.
     */
    public static CharSequence formatTitle(String title) {
        SpannableString text = new SpannableString(title);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The text field of a multipart upload.
     */
    public static RequestBody toTextPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * The file at the uri (a picked image) as the named part of a multipart upload.
     */
    public static MultipartBody.Part toFilePart(Context context, String name, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] content = Okio.buffer(Okio.source(in)).readByteArray();
            return MultipartBody.Part.createFormData(name, uri.getLastPathSegment(),
                    RequestBody.create(MediaType.parse("image/*"), content));
        }
    }

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static JsonArray toJsonArray(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
