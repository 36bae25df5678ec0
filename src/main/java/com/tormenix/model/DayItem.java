package com.tormenix.model;

/**
 * One day of a week strip: its short name, its day of month, the selected day of month, and the
 * day's time.
 */
public class DayItem {

    public String day;
    public String date;
    public String selectedDay;
    public long timeInMillis;

    public DayItem(String day, String date, String selectedDay, long timeInMillis) {
        this.day = day;
        this.date = date;
        this.selectedDay = selectedDay;
        this.timeInMillis = timeInMillis;
    }
}
