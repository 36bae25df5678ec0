/*
 * Stand-in for Android-FilePicker's sort order (com.droidninja:filepicker, not served by Maven
 * Central). The system document picker the stand-in hands on to keeps its own order.
 */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name
}
