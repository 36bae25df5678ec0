package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice as the server lists it: its dates come as MM/dd/yyyy, the recipients' kind
 * (School, Class, Student, Teacher, Driver, Boarder) and the attached files.
 */
public class Notice {

    @SerializedName("NoticeId")
    private int noticeId;

    @SerializedName("NoticeType")
    private String type;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("NoticeDate")
    private String date;

    @SerializedName("SelectedDate")
    private String selectedDate;

    @SerializedName("ForEntity")
    private String entityFor;

    @SerializedName("IsComment")
    private boolean commentEnabled;

    @SerializedName("NoticeImages")
    private ArrayList<ImageItem> images;

    @SerializedName("SendTo")
    private ArrayList<SendToItem> sendToList;

    public int getNoticeId() {
        return noticeId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getSelectedDate() {
        return selectedDate == null ? "" : selectedDate;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<ImageItem> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    /** The recipients: the classes, students, teachers or drivers the notice went to. */
    public ArrayList<SendToItem> getSendToList() {
        return sendToList;
    }
}
