package com.tormenix.db;

import android.content.Context;

import com.tormenix.utils.PrefUtils;

/**
 * Reads the school's flags that the sign-in answer carried (such as "IsEasyFee") from the
 * signed-in session PrefUtils keeps.
 */
public class PreferenceStore {

    public boolean getBoolean(Context context, String key) {
        return PrefUtils.getFlag(context, key);
    }
}
