/*
 * Wraps a course detail response: the course itself, the user's enrollment and subscription flags,
 * glances, preview media, and a flag that controls whether the intro video is shown. isFreeCourse
 * reads the price from the nested course, so that course must be present before it is called.
 */
package com.draletro.android.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseResponse {

    private Course course;
    /**
     * Field initializers give false when the key is missing from the JSON.
     */
    @SerializedName("enrollment_status")
    boolean enrollmentStatus = false;
    @SerializedName("is_subscription")
    boolean isSubscription = false;
    @SerializedName("glances")
    private List<Glance> glances;
    @SerializedName("preview_image")
    private String preview_image;
    @SerializedName("preview_video")
    private String preview_video;
    /**
     * Boxed so that a missing key stays null and can be told apart from an explicit false;
     * isVideoIntroEnabled treats both null and false as enabled.
     */
    @SerializedName("disable_intro")
    private Boolean disableIntro;

    public boolean isEnrollment() {
        return enrollmentStatus;
    }

    /**
     * Only a price of exactly 0 counts as free. This throws if the response had no "course"
     * object.
     */
    public boolean isFreeCourse() {
        return getCourse().getPrice() == 0;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getPreview_video() {
        return preview_video;
    }

    public void setPreview_video(String preview_video) {
        this.preview_video = preview_video;
    }

    /**
     * The inverse of the API's "disable_intro" flag; a response without the flag has the intro
     * enabled.
     */
    public Boolean isVideoIntroEnabled() {
        return disableIntro == null || !disableIntro;
    }

    public void setDisableIntro(Boolean disableIntro) {
        this.disableIntro = disableIntro;
    }

    public List<Glance> getGlances() {
        return glances;
    }

    public void setGlances(List<Glance> glances) {
        this.glances = glances;
    }
}
