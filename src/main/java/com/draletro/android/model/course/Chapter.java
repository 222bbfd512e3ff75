/*
 * One chapter of a course as read from JSON, with its id, name, length and three flags mapped from
 * snake-case keys.
 */
package com.draletro.android.model.course;

import com.google.gson.annotations.SerializedName;

public class Chapter {

    private int id;
    private String name;
    /**
     * Length in seconds.
     */
    private int duration;
    /**
     * A key missing from the JSON leaves its flag false, because Gson sets only the fields it
     * finds.
     */
    @SerializedName("preview")
    private boolean preview;
    @SerializedName("coming_soon")
    private boolean comingSoon;
    @SerializedName("default_chapter_for_subscription")
    private boolean defaultChapterForSubscription;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    public boolean isDefaultChapterForSubscription() {
        return defaultChapterForSubscription;
    }
}
