package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of classes (for example Primary), by which the class list is filtered.
 */
public class ClassCategory {

    @SerializedName("CategoryId")
    private int id;

    @SerializedName("CategoryName")
    private String name;

    public ClassCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
