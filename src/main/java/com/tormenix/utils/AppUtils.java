package com.tormenix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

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

    /** The text a screen shows as its title. */
    public static CharSequence makeTitle(String title) {
        return title;
    }
}
