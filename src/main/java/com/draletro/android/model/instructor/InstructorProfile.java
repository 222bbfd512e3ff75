/*
 * Extends the instructor model with a cover photo and short biography parsed by Gson, and supplies
 * a data-binding adapter that loads an image URL into an ImageView.
 */
package com.draletro.android.model.instructor;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.util.Utils;

public class InstructorProfile extends Instructor {

    @SerializedName("cover_photo")
    private String coverPhoto;
    public String getCoverPhoto() {
        return coverPhoto;
    }
    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }


    @SerializedName("short_biography")
    private String shortBiography;
    public String getShortBiography() {
        // Prefixes each line with a dash: text A, newline, B becomes " - A", newline, " - B".
        return (" - " + this.shortBiography).replace("\n", "\n - ");
    }
    public void setShortBiography(String shortBiography) {
        this.shortBiography = shortBiography;
    }


    @BindingAdapter({"imageUrl"})
    public static void loadImage(ImageView view, String imageUrl) {
        Utils.loadImageFromUrl(view.getContext(), imageUrl, view);
    }
}
