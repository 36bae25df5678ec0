package com.tormenix.model;

/**
 * One row of a legend: an icon, its meaning and an optional tint ("#RRGGBB", or "" for none).
 */
public class MenuItemData {

    private final int iconRes;
    private final String title;
    private final String color;

    public MenuItemData(int iconRes, String title, String color) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
