/*
 * A single review as read from JSON, with the snake-case keys for the reviewer's image, name and
 * update time mapped to camel-case fields.
 */
package com.draletro.android.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Review {

    @SerializedName("user_image")
    private String userImageFileName;
    @SerializedName("user_name")
    private String userName;
    private String comment;
    /**
     * Read as a float, so the JSON value need not be a whole number.
     */
    private float stars;
    /**
     * ISO 8601 in the JSON (e.g. "2024-05-01T09:30:00Z"), which a Gson without a date pattern reads.
     */
    @SerializedName("updated_at")
    private Date updatedAt;

    public String getUserImageFileName() {
        return userImageFileName;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public float getStars() {
        return stars;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
