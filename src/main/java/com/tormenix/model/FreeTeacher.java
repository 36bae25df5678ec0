package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher with the periods of a day in which he or she teaches no class.
 */
public class FreeTeacher {

    @SerializedName("TeacherName")
    private String teacherName;

    @SerializedName("FreePeriods")
    private String freePeriods;

    public String getTeacherName() {
        return teacherName;
    }

    public String getFreePeriods() {
        return freePeriods;
    }
}
