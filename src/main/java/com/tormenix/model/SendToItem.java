/*
 * Holds one notice recipient's name and image as Gson reads them, and lets recipients be passed in
 * a Bundle or Intent as Parcelables. writeToParcel writes the name and then the image, and the
 * Parcel constructor reads them back in that order; adding a field means changing both.
 */
package com.tormenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One recipient of a notice: a class, student, teacher or driver, with a photo file name.
 */
public class SendToItem implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Image")
    private String image;

    protected SendToItem(Parcel in) {
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<SendToItem> CREATOR = new Creator<SendToItem>() {
        @Override
        public SendToItem createFromParcel(Parcel in) {
            return new SendToItem(in);
        }

        @Override
        public SendToItem[] newArray(int size) {
            return new SendToItem[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Unlike ImageItem's getters, these return null when the field is absent.
     */
    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
    }
}
