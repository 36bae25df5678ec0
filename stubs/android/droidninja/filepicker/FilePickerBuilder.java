/*
 * Stand-in for Android-FilePicker's builder (com.droidninja:filepicker, not served by Maven
 * Central): pickFile starts FilePickerActivity, which lets the user pick documents with the
 * system's document picker and returns their Uris under the "SELECTED_DOCS" extra.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;

public class FilePickerBuilder {

    private final Intent options = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        options.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** The documents already picked; the system picker starts with none ticked. */
    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        options.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /** With document support only PDF files are offered, else files of any type. */
    public FilePickerBuilder enableDocSupport(boolean enabled) {
        options.putExtra(FilePickerActivity.EXTRA_TYPE, enabled ? "application/pdf" : "*/*");
        return this;
    }

    /** The system picker offers its own select-all. */
    public FilePickerBuilder enableSelectAll(boolean enabled) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        options.putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    public void pickFile(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(options).setClass(context, FilePickerActivity.class), requestCode);
    }

    /** The result comes back to the fragment. */
    public void pickFile(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(options).setClass(fragment.requireContext(), FilePickerActivity.class), requestCode);
    }
}
