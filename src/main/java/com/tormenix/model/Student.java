/*
 * Holds one student row, either filled by Gson from the server or built from just an id and a
 * name, and lets it cross to another screen as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same order: id, name, phone, admission code, parent id and then the
 * active flag, because the values are read back by position.
 */
package com.tormenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A student of a class list; handed to the profile screen as a Parcelable.
 */
public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("AdmissionCode")
    private String admissionCode;

    @SerializedName("ParentId")
    private String parentId;

    /**
     * Has no SerializedName, so Gson maps it by its field name. setActive can change it, and it
     * still travels in the parcel.
     */
    private boolean active;

    /**
     * The phone, admission code and parent id stay null, and active stays false.
     */
    public Student(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Student(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        admissionCode = in.readString();
        parentId = in.readString();
        active = in.readByte() != 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(admissionCode);
        dest.writeString(parentId);
        // The flag is written as a byte, 1 or 0, because the constructor reads it back as
        // readByte() != 0.
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
