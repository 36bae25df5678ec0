package com.tormenix.model;

/**
 * A file picked to go with a work item or notice: an image saved to app storage, a PDF or a
 * recorded audio clip, under the id of its preview row.
 */
public class AttachedFile {

    private final int id;
    private final String path;
    private final boolean isAudio;
    private final boolean isPdf;

    public AttachedFile(int id, String path) {
        this(id, path, false, false);
    }

    public AttachedFile(int id, String path, boolean isAudio) {
        this(id, path, isAudio, false);
    }

    public AttachedFile(int id, String path, boolean isAudio, boolean isPdf) {
        this.id = id;
        this.path = path;
        this.isAudio = isAudio;
        this.isPdf = isPdf;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public boolean isPdf() {
        return isPdf;
    }
}
