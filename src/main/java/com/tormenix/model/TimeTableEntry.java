/*
 * Holds one timetable period as Gson reads it from the server; there are no setters. The time
 * arrives either as one Time range or as separate StartTime and EndTime. getTime returns "" when
 * the range is absent, while getStartTime and getEndTime may return null.
 */
package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * One period of a weekly timetable: the day, the time ("hh:mm a-hh:mm a", or StartTime and
 * EndTime as "HH:mm"), the class, the subject and the teacher who takes it.
 */
public class TimeTableEntry {

    /**
     * This and the other int ids read as 0 when the JSON lacks them.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("SubjectId")
    private int subjectId;

    @SerializedName("SubjectName")
    private String subjectName;

    @SerializedName("UserTeacherId")
    private int userTeacherId;

    /**
     * IsClassTeacher and IsTeacherClass are two separate flags with similar getters,
     * isClassTeacher and isTeacherClass; swapping the calls swaps their meanings.
     */
    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("TeacherName")
    private String teacherName;

    @SerializedName("Day")
    private String day;

    @SerializedName("Time")
    private String time;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("IsTeacherClass")
    private boolean teacherClass;

    /** The actions the period offers (TeacherTimetableDialog's numbers), comma-separated. */
    @SerializedName("MenuOptions")
    private String menuOptions;

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getDay() {
        return day == null ? "" : day;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isTeacherClass() {
        return teacherClass;
    }

    public String getMenuOptions() {
        // Returning "" rather than null lets TeacherTimetableDialog split the text without
        // failing, and "" leaves its menu with no rows.
        return menuOptions == null ? "" : menuOptions;
    }
}
