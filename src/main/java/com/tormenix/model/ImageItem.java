/*
 * Carries one attached file's stored name and type, filled by Gson from the server and passed
 * between Android components as a Parcelable. The Parcel constructor reads the two strings in the
 * same order that writeToParcel writes them, so the two must change together.
 */
package com.tormenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a notice or a work: its stored name and its type (jpg, jpeg, png, pdf, m4a).
 */
public class ImageItem implements Parcelable {

    @SerializedName("FilePath")
    private String fileName;

    @SerializedName("TypeOfFile")
    private String fileType;

    protected ImageItem(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public String getFileName() {
        // A null from the JSON or from a parcel becomes "", and getFileType does the same.
        return fileName == null ? "" : fileName;
    }

    public String getFileType() {
        return fileType == null ? "" : fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }
}
