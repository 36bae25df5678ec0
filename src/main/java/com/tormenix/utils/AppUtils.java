package com.tormenix.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tormenix.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static final String EXTRA_POSITION = "TormeNix.intent.extra.POSITION";
    public static final String EXTRA_TITLE = "TormeNix.intent.extra.TITLE";
    /** The solution file of a work, handed on to its details. */
    public static final String EXTRA_SOLUTION_FILE = "TormeNix.intent.extra.SOLUTION_FILE";
    public static final String EXTRA_NOTE = "TormeNix.intent.extra.NOTE";
    /** The recipients of a notice, handed on to its details. */
    public static final String EXTRA_SEND_TO_LIST = "TormeNix.intent.extra.SEND_TO_LIST";
    /** Whether the notice form opens for an optional (dashboard) notice. */
    public static final String EXTRA_IS_OPTIONAL = "TormeNix.intent.extra.IS_OPTIONAL";
    public static final String PHOTO = "TormeNix.intent.extra.PHOTO";
    /** A created notice asks the list it came from to reload. */
    public static final String EXTRA_RELOAD = "TormeNix.intent.extra.RELOAD";
    public static final String EXTRA_REFRESH = "TormeNix.intent.extra.REFRESH";
    /** The picked PDF's path a draft hands on to its preview. */
    public static final String EXTRA_PDF_PATH = "TormeNix.intent.extra.PDF_PATH";
    /** The JSON a screen hands on to its tabs. */
    public static final String EXTRA_JSON_DATA = "TormeNix.intent.extra.JSON";
    public static final String EXTRA_ISTEACHERCLASS = "TormeNix.intent.extra.IS_TEACHER_CLASS";
    /** The CALL_FROM value of the screens a notification opens. */
    public static final String CALL_FROM_NOTIFICATION = "Notification";
    /** The extras of a tapped push notification (all Strings). */
    public static final String EXTRA_NOTIFICATION_TYPE = "TormeNix.intent.extra.NOTIFICATION_TYPE";
    public static final String EXTRA_NOTIFICATION_ID = "TormeNix.intent.extra.NOTIFICATION_ID";
    public static final String EXTRA_CLASS_ID = "TormeNix.intent.extra.NOTIFICATION_CLASS_ID";
    public static final String EXTRA_STUDENT_ID = "TormeNix.intent.extra.NOTIFICATION_STUDENT_ID";
    public static final String EXTRA_ADDITIONAL_INFO = "TormeNix.intent.extra.ADDITIONAL_INFO";

    /** SMS text keeps to plain characters: anything outside printable ASCII is dropped. */
    public static final InputFilter TEXT_INPUT_FILTER = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '\n' || (c >= ' ' && c <= '~')) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    };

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

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Calls the number; where the call permission is missing, the dialer opens with it.
     */
    public static void callNumber(Context context, String number) {
        try {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (SecurityException e) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    /**
     * Whether the date lies in the signed-in session (SessionStartDate to SessionEndDate,
     * MM/dd/yyyy); true when the session's bounds are not known.
     */
    public static boolean isInSession(Date date, Context context) {
        Date start = DateUtils.parseDate("MM/dd/yyyy", PrefUtils.getSessionStartDate(context));
        Date end = DateUtils.parseDate("MM/dd/yyyy", PrefUtils.getSessionEndDate(context));
        return date != null && (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /** Gives a shown date picker the app's colour. */
    public static void setupDatePicker(Context context, DatePickerDialog dialog) {
        dialog.setAccentColor(ContextCompat.getColor(context, R.color.theme_primary));
    }

    /**
     * Puts the icon at the start of a search field.
     */
    public static void setSearchIcon(EditText editText, @DrawableRes int id, Context context) {
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, id), null, null, null);
    }

    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]{11})");

    /**
     * The 11-character id of a YouTube video from its link (watch?v=, youtu.be/, embed/) or the id
     * itself; "" when there is none.
     */
    public static String getYoutubeVideoId(String link) {
        if (link == null) {
            return "";
        }
        Matcher matcher = YOUTUBE_ID.matcher(link);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return link.trim().matches("[\\w-]{11}") ? link.trim() : "";
    }
}
