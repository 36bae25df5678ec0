package com.tormenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;

import java.util.Map;

/**
 * The signed-in session: every value of the server's sign-in answer, kept under the answer's own
 * key, and the server address.
 */
public class PrefUtils {

    private static final String PREFS = "TormeNix.prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setSession(Context context, JsonObject answer) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, JsonElement> entry : answer.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                editor.putString(entry.getKey(), entry.getValue().getAsString());
            }
        }
        editor.apply();
    }

    /**
     * A true/false value of the sign-in answer; false when the answer had none.
     */
    public static boolean getFlag(Context context, String key) {
        return Boolean.parseBoolean(get(context, key, "false"));
    }

    public static boolean isSignedIn(Context context) {
        return !getUserToken(context).isEmpty();
    }

    public static String getBaseUrl(Context context) {
        return get(context, "BaseUrl", context.getString(R.string.base_url));
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        prefs(context).edit().putString("BaseUrl", baseUrl).apply();
    }

    public static String getUserToken(Context context) {
        return get(context, "UserToken", "");
    }

    public static int getUserType(Context context) {
        return Integer.parseInt(get(context, "UserTypeId", "0"));
    }

    public static String getUserId(Context context) {
        return get(context, "UserId", "0");
    }

    /** A student's class. */
    public static String getClassId(Context context) {
        return get(context, "ClassId", "0");
    }

    public static String getSchoolCode(Context context) {
        return get(context, "SchoolCode", "");
    }

    /** The folder of the school's photos under Pics/: the school code. */
    public static String getImageFolder(Context context) {
        return getSchoolCode(context);
    }

    /**
     * The child a parent (user type 2) signed in for.
     */
    public static String getStudentId(Context context) {
        return get(context, "StudentId", "0");
    }

    public static String getSchoolId(Context context) {
        return get(context, "SchoolId", "0");
    }

    /** The signed-in teacher, "0" for other users. */
    public static String getTeacherId(Context context) {
        return get(context, "TeacherId", "0");
    }

    /** The id a staff member comments under: the sign-in answer's StaffId, else the teacher id. */
    public static String getStaffId(Context context) {
        return get(context, "StaffId", getTeacherId(context));
    }

    public static String getEntity(Context context) {
        return get(context, "Entity", "");
    }

    public static String getEntityId(Context context) {
        return get(context, "EntityId", "0");
    }

    /**
     * The session (database) every request names.
     */
    public static String getDbCon(Context context) {
        return get(context, "DbCon", "");
    }

    public static void setSwitchedDbCon(Context context, String dbCon) {
        prefs(context).edit().putString("DbCon", dbCon).apply();
    }

    public static void setSessionDefault(Context context, boolean isDefault) {
        prefs(context).edit().putBoolean("SessionDefault", isDefault).apply();
    }

    /** A parent's own id (user type 2). */
    public static String getParentId(Context context) {
        return get(context, "ParentId", "0");
    }

    /** A teacher (user type 3) who sees only the classes he or she teaches. */
    public static boolean isRestrictedAccess(Context context) {
        return getFlag(context, "IsRestrictedAccess");
    }

    public static void setEntityId(Context context, String entityId) {
        prefs(context).edit().putString("EntityId", entityId).apply();
    }

    public static String getSessionStartDate(Context context) {
        return get(context, "SessionStartDate", "");
    }

    public static String getSessionEndDate(Context context) {
        return get(context, "SessionEndDate", "");
    }

    /** The school lets notices and works be pushed as notifications. */
    public static boolean isNotificationOptionEnabled(Context context) {
        return getFlag(context, "IsNotificationEnabled");
    }

    public static boolean isSmsEnabled(Context context) {
        return getFlag(context, "IsSmsEnabled");
    }

    public static boolean isLeaveEnabled(Context context) {
        return getFlag(context, "IsLeaveEnabled");
    }

    public static boolean isCoordinator(Context context) {
        return getFlag(context, "IsCoordinator");
    }
}
