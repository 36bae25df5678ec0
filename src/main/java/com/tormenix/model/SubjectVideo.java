package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject of a class that has videos or study links. Its id travels on as a String extra.
 */
public class SubjectVideo {

    @SerializedName("SubjectId")
    private String subjectId;

    @SerializedName("SubjectName")
    private String subjectName;

    @SerializedName("Url")
    private String url;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUrl() {
        return url;
    }
}
