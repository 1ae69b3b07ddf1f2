/*
 * Carries one snapshot of offline transfer progress; all five fields are final and set only in the
 * constructor, so an event cannot change after it is built.
 */
package com.pritarel.edraw.bean;

/**
 * EventBus event with the progress of the board's offline data transfer, tagged by kind (e.g.
 * "OFF_LINE_DATA_PROGRESS").
 */
public class PenDataEvent {
    private final String tag;
    private final int progress;
    private final int dotProgress;
    private final int lineProgress;
    private final int totalCount;

    /**
     * Stores the values as given, with no range checks; the tag tells which kind of progress the
     * numbers describe.
     */
    public PenDataEvent(String tag, int progress, int dotProgress, int lineProgress, int totalCount) {
        this.tag = tag;
        this.progress = progress;
        this.dotProgress = dotProgress;
        this.lineProgress = lineProgress;
        this.totalCount = totalCount;
    }

    public String getTag() {
        return tag;
    }

    public int getProgress() {
        return progress;
    }

    public int getDotProgress() {
        return dotProgress;
    }

    public int getLineProgress() {
        return lineProgress;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
