package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the user: its text, whether it was read, and what it points to.
 */
public class NotificationItem {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Message")
    private String message;

    @SerializedName("CreatedDate")
    private String date;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("Detail")
    private Detail detail;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * What the notification is about: its type, the id of the item it refers to and, for a
     * video, the video's link.
     */
    public static class Detail {

        @SerializedName("TypeId")
        private int typeId;

        @SerializedName("ReferenceId")
        private int referenceId;

        @SerializedName("VideoId")
        private String videoId;

        public int getTypeId() {
            return typeId;
        }

        public int getReferenceId() {
            return referenceId;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
