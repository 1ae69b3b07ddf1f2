package com.pritarel.edraw.bean;

/**
 * A picture received from the board: its image file, the file of its stroke record, title, size,
 * pressure maximum (pm) and transfer progress (progress of max). savedPath is set once the
 * picture has been added to the pictures or notes.
 */
public class UploadPicRecord {
    private String imagePath;
    private String recordPath;
    private String title;
    private int width;
    private int height;
    private int pm;
    private int max;
    private int progress;
    private String savedPath;

    public UploadPicRecord() {
    }

    public UploadPicRecord(String imagePath, String recordPath, String title, int width, int height, int pm) {
        this.imagePath = imagePath;
        this.recordPath = recordPath;
        this.title = title;
        this.width = width;
        this.height = height;
        this.pm = pm;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPm() {
        return pm;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }
}
