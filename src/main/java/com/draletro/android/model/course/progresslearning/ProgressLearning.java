/*
 * Holds one chapter's learning progress as parsed by Gson from chapter_id and progress, and turns
 * the boolean flag into a display status.
 */
package com.draletro.android.model.course.progresslearning;

import com.google.gson.annotations.SerializedName;

public class ProgressLearning {
    @SerializedName("chapter_id")
    private int chapterId;

    @SerializedName("progress")
    private boolean progress;

    public ProgressLearning() {
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean getProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    /**
     * True maps to FINISHED and false to IN_PROGRESS, so this method never yields NOT_START.
     */
    public ProgressLearningStatus getProgressLearningStatus() {
        return (progress) ? ProgressLearningStatus.FINISHED : ProgressLearningStatus.IN_PROGRESS;
    }
}
