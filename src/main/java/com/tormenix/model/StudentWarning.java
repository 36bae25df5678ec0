/*
 * Holds one student's row of a card report as Gson reads it, with a nested CardColor for each
 * colour that gives its code, name and count. Gson fills the fields from the JSON, and there are
 * no setters.
 */
package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A student with the number of cards of one type he or she holds in each card colour.
 */
public class StudentWarning {

    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("StudentName")
    private String studentName;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("Photo")
    private String photo;

    /**
     * Starts as an empty list, so a response without CardColors leaves it empty. An explicit null
     * in the JSON replaces it with null, though, and getCardColors returns that null.
     */
    @SerializedName("CardColors")
    private List<CardColor> cardColors = new ArrayList<>();

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getPhoto() {
        return photo;
    }

    public List<CardColor> getCardColors() {
        return cardColors;
    }

    public static class CardColor {

        @SerializedName("ColorCode")
        private String colorCode;

        @SerializedName("Name")
        private String name;

        /**
         * Defaults to 0 when the JSON has no Count.
         */
        @SerializedName("Count")
        private int count;

        public String getColorCode() {
            return colorCode;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
