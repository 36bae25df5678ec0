package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * An academic session; its DbCon names the session in every request.
 */
public class SessionItem {

    @SerializedName("DbCon")
    private String dbCon;

    @SerializedName("SessionName")
    private String sessionName;

    @SerializedName("IsDefault")
    private boolean isDefault;

    public String getDbCon() {
        return dbCon;
    }

    public String getSessionName() {
        return sessionName;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
