package com.tormenix.data;

import android.content.Context;

import java.io.File;

/**
 * Holds the one voice clip recorded for a notice: AudioRecorderActivity records into a new file
 * and keeps it here; the notice form shows, plays and uploads it from here.
 */
public class AudioFileManager {

    private static AudioFileManager instance;

    private File file;

    public static synchronized AudioFileManager getInstance() {
        if (instance == null) {
            instance = new AudioFileManager();
        }
        return instance;
    }

    /** A new .m4a file in the app's cache for the next recording. */
    public File newFile(Context context) {
        return new File(context.getCacheDir(), "notice_audio_" + System.currentTimeMillis() + ".m4a");
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
