/*
 * Lists the three progress states, each matched by Gson from its lowercase JSON string and tied to
 * a drawable resource id that getValue returns for showing the state.
 */
package com.draletro.android.model.course.progresslearning;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.R;

public enum ProgressLearningStatus {
    @SerializedName("not_start")
    NOT_START(R.drawable.progresslearning_empty),

    @SerializedName("in_progress")
    IN_PROGRESS(R.drawable.progresslearning_half),

    @SerializedName("finished")
    FINISHED(R.drawable.progresslearning_full);

    public int getValue() {
        return value;
    }

    private final int value;

    ProgressLearningStatus(int value) {
        this.value = value;
    }
}
