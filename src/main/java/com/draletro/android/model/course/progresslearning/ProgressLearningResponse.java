/*
 * Wraps the progress_learning list from a response and answers per-chapter status lookups through
 * a SparseArray built lazily from that list on the first lookup or update. Later updates change
 * only that map, never the list, and a chapter once FINISHED stays FINISHED.
 */
package com.draletro.android.model.course.progresslearning;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProgressLearningResponse {
    @SerializedName("progress_learning")
    private List<ProgressLearning> progressLearningList;
    private SparseArray<ProgressLearningStatus> progressLearningHashMap;
    private String error;

    public List<ProgressLearning> getProgressLearningList() {
        return progressLearningList;
    }

    public void setProgressLearningList(List<ProgressLearning> progressLearningList) {
        this.progressLearningList = progressLearningList;
    }

    /**
     * Reorders the list itself, not a copy. Example: chapter 5 listed as finished, then
     * unfinished, sorts to unfinished, finished, so the later put leaves 5 mapped to FINISHED.
     */
    private void convertListToHashMap() {
        progressLearningHashMap = new SparseArray<>();
        // Unfinished entries first, so finished ones win for the same chapter
        Collections.sort(progressLearningList, new Comparator<ProgressLearning>() {
            @Override
            public int compare(ProgressLearning o1, ProgressLearning o2) {
                int p1 = o1.getProgress() ? 1 : 0;
                int p2 = o2.getProgress() ? 1 : 0;
                return p1 - p2;
            }
        });

        for (ProgressLearning progressLearning : progressLearningList) {
            progressLearningHashMap.put(progressLearning.getChapterId(),
                    progressLearning.getProgressLearningStatus());
        }
    }

    /**
     * Returns null for a chapter id absent from the map, not NOT_START.
     */
    public ProgressLearningStatus getProgressLearningById(int chapterId) {
        if (progressLearningHashMap == null) {
            convertListToHashMap();
        }
        return progressLearningHashMap.get(chapterId);
    }

    public void updateProgressLearning(ProgressLearning progressLearning) {
        if (progressLearningHashMap == null) {
            convertListToHashMap();
        }

        // A chapter not yet in the map defaults to NOT_START, so the new status is stored; only an
        // existing FINISHED blocks the overwrite.
        ProgressLearningStatus progressLearningStatus = this.progressLearningHashMap.get(
                progressLearning.getChapterId(), ProgressLearningStatus.NOT_START);

        if (progressLearningStatus != ProgressLearningStatus.FINISHED) {
            this.progressLearningHashMap.put(progressLearning.getChapterId(), progressLearning.getProgressLearningStatus());
        }

    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
