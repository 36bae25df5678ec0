package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A video of a class subject: the server's id and the YouTube link it plays.
 */
public class VideoItem {

    @SerializedName("VideoID")
    private int id;

    @SerializedName("Link")
    private String videoId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Chapter")
    private String chapter;

    public int getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getChapter() {
        return chapter;
    }
}
