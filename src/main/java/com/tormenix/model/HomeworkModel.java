/*
 * Holds one work item as Gson fills it from a server response; it has no setters, so its values
 * are only those the JSON carries. The date getters and getImages turn a missing field into an
 * empty string or an empty list, so callers can format or iterate without null checks. The other
 * String getters can still return null.
 */
package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A work (homework, test or assignment) as the server lists it. Dates come as MM/dd/yyyy;
 * ApprovalStatus is 0 while pending, 1 approved, 2 not approved.
 */
public class HomeworkModel {

    @SerializedName("WorkId")
    private int workId;

    @SerializedName("WorkType")
    private String type;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("TeacherName")
    private String teacher;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("WorkDate")
    private String date;

    @SerializedName("SelectedDate")
    private String selectedDate;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("DueDate")
    private String dueDate;

    @SerializedName("CreatedDate")
    private String createdDate;

    /**
     * A response without ApprovalStatus leaves the int at 0, which reads as pending.
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;

    /**
     * Absent boolean flags such as this one, IsComment and IsSolution default to false.
     */
    @SerializedName("IsWorkSubmitted")
    private boolean workSubmitted;

    @SerializedName("IsComment")
    private boolean commentEnabled;

    @SerializedName("IsSolution")
    private boolean solution;

    /**
     * Stays null when the response has no SolutionFile.
     */
    @SerializedName("SolutionFile")
    private String solutionFile;

    @SerializedName("Note")
    private String note;

    /**
     * Null when the response has no WorkImages; read it through getImages.
     */
    @SerializedName("WorkImages")
    private ArrayList<ImageItem> images;

    public int getWorkId() {
        return workId;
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

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassName() {
        return className;
    }

    public String getDate() {
        // Returns "" rather than null, so a caller parsing this MM/dd/yyyy text can test for
        // emptiness first; the other date getters below do the same.
        return date == null ? "" : date;
    }

    public String getSelectedDate() {
        return selectedDate == null ? "" : selectedDate;
    }

    public String getFromDate() {
        return fromDate == null ? "" : fromDate;
    }

    public String getDueDate() {
        return dueDate == null ? "" : dueDate;
    }

    public String getCreatedDate() {
        return createdDate == null ? "" : createdDate;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    public String getSolutionFile() {
        // Unlike the date getters, this and getNote may return null.
        return solutionFile;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<ImageItem> getImages() {
        // A new empty list is returned on each call while the field is null, so anything added to
        // it is not kept.
        return images == null ? new ArrayList<>() : images;
    }
}
