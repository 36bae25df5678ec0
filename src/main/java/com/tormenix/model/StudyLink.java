package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A study link of a class subject; a new one has no id yet.
 */
public class StudyLink {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Url")
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
