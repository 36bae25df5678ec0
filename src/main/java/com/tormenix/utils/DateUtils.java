package com.tormenix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the English forms the server reads and writes.
 */
public class DateUtils {

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * The date the text gives in this pattern, or null when it does not fit it.
     */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The text's date in another pattern; the text as it is when it does not fit the first one.
     */
    public static String convertDate(String inPattern, String text, String outPattern) {
        Date date = parseDate(inPattern, text);
        return date == null ? text : formatDate(outPattern, date.getTime());
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, System.currentTimeMillis());
    }
}
