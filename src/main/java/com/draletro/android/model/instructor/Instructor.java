/*
 * An instructor as read from JSON; full_name and image_path are renamed to camel-case fields.
 */
package com.draletro.android.model.instructor;

import com.google.gson.annotations.SerializedName;

public class Instructor {

    private int id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("image_path")
    private String imagePath;
    private String biography;
    /**
     * There is no SerializedName here, so the field name itself, highlight_desc, is the JSON key.
     */
    private String highlight_desc;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getBiography() {
        return biography;
    }

    public String getHighlight_desc() {
        return highlight_desc;
    }
}
