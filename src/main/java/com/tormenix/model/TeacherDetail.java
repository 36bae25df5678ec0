/*
 * Holds a teacher's profile as Gson reads it from the server, with a nested TeacherClass for each
 * class and subject pair taught. Every String getter of the outer class turns null into an empty
 * string, and getClasses turns null into an empty list, so a screen can show each field without
 * null checks. Only the mobile number can be changed after parsing.
 */
package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's profile as the server answers it: dates as "MMM dd yyyy hh:mma", the photo's file
 * name, and the classes and subjects the teacher teaches.
 */
public class TeacherDetail {

    @SerializedName("Name")
    private String name;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("ECode")
    private String eCode;

    @SerializedName("MobileNo")
    private String mobileNo;

    @SerializedName("AadharNo")
    private String aadharNo;

    @SerializedName("Qualification")
    private String qualification;

    @SerializedName("PpfNumber")
    private String ppfNumber;

    @SerializedName("Dob")
    private String dob;

    @SerializedName("JoiningDate")
    private String joiningDate;

    @SerializedName("RetirementDate")
    private String retirementDate;

    @SerializedName("Designation")
    private String designation;

    @SerializedName("Email")
    private String email;

    @SerializedName("BloodGroup")
    private String bloodGroup;

    @SerializedName("MaritalStatus")
    private String maritalStatus;

    @SerializedName("InchargeClass")
    private String inchargeClass;

    @SerializedName("Pic")
    private String pic;

    @SerializedName("Address")
    private String address;

    /**
     * Stays null if the response has no Classes; read it through getClasses.
     */
    @SerializedName("Classes")
    private List<TeacherClass> classes;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getECode() {
        return eCode == null ? "" : eCode;
    }

    public String getMobileNo() {
        return mobileNo == null ? "" : mobileNo;
    }

    /**
     * Stores the value as given; setting null makes getMobileNo return "" again.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAadharNo() {
        return aadharNo == null ? "" : aadharNo;
    }

    public String getQualification() {
        return qualification == null ? "" : qualification;
    }

    public String getPpfNumber() {
        return ppfNumber == null ? "" : ppfNumber;
    }

    public String getDob() {
        // Returns the raw server text, so a caller must parse it with the date pattern itself; ""
        // means the response had no date. The same holds for the joining and retirement dates.
        return dob == null ? "" : dob;
    }

    public String getJoiningDate() {
        return joiningDate == null ? "" : joiningDate;
    }

    public String getRetirementDate() {
        return retirementDate == null ? "" : retirementDate;
    }

    public String getDesignation() {
        return designation == null ? "" : designation;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getBloodGroup() {
        return bloodGroup == null ? "" : bloodGroup;
    }

    public String getMaritalStatus() {
        return maritalStatus == null ? "" : maritalStatus;
    }

    public String getInchargeClass() {
        return inchargeClass == null ? "" : inchargeClass;
    }

    public String getPic() {
        // Returns "" when there is no photo, so a caller can test for emptiness before building
        // the photo's path.
        return pic == null ? "" : pic;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public List<TeacherClass> getClasses() {
        // Returns a new empty list on each call while classes is null, so anything added to it is
        // not kept.
        return classes == null ? new ArrayList<>() : classes;
    }

    /**
     * The getters of this nested class, unlike the outer ones, return null for a missing field.
     */
    public static class TeacherClass {

        @SerializedName("ClassName")
        private String className;

        @SerializedName("SubjectName")
        private String subjectName;

        public String getClassName() {
            return className;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
