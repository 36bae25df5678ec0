package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject of a class with the number of its syllabus entries the class has covered.
 */
public class SyllabusItem {

    @SerializedName("SubjectId")
    private int id;

    @SerializedName("SubjectName")
    private String name;

    @SerializedName("CoveredCount")
    private String count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
