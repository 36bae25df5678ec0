/*
 * Stand-in for MultipleImageSelect's image model (com.github.darsh2:MultipleImageSelect, not served
 * by Maven Central): one picked image, handed back by AlbumSelectActivity. Only the member the app
 * reads, path, is kept.
 */
package com.darsh.multipleimageselect.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    /** The image file's absolute path. */
    public String path;

    public Image(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
