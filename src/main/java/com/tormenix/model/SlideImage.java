package com.tormenix.model;

import android.graphics.Bitmap;

/**
 * The loaded bitmap of one page of the image slides, with the file name it is saved under.
 */
public class SlideImage {

    private final int position;
    private final Bitmap bitmap;
    private final String imageName;

    public SlideImage(int position, Bitmap bitmap, String imageName) {
        this.position = position;
        this.bitmap = bitmap;
        this.imageName = imageName;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageName() {
        return imageName;
    }
}
