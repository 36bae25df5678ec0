package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file a student submitted for a work item: its type ("pdf" or "image") and the name it is
 * stored under on the server.
 */
public class SubmittedImage {

    @SerializedName("TypeOfFile")
    private String type = "";

    @SerializedName("FilePath")
    private String name = "";

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
