package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A class of the school (name and section), with the teacher-class id when it comes from a
 * teacher's timetable.
 */
public class ClassInfo {

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("Section")
    private String section;

    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }
}
