/*
 * Describes one course as parsed by Gson, with identity, text, price strings, image paths and an
 * instructor list. Convenience getters read from the first instructor only and fall back to an
 * empty string when the list is null or empty, so a missing instructor list never throws here.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.model.instructor.Instructor;

import java.util.Date;
import java.util.List;

public class MyCourse {

    /**
     * These three fields have no SerializedName, so they bind only to JSON keys spelled exactly
     * enrollmentId, enrollmentStatus and expiryDate.
     */
    private int enrollmentId;
    private int enrollmentStatus;
    private Date expiryDate;
    @SerializedName("id")
    private String id;
    /**
     * name and description carry no SerializedName and bind to JSON keys spelled like the fields.
     */
    private String name;
    private String description;
    @SerializedName("price")
    private String price;

    public int getEnrollmentId() {
        return enrollmentId;
    }

    public void setEnrollmentId(int enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(int enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    /**
     * Image paths are read from fb_share_img and highlight_img; their getters return them
     * unchanged.
     */
    @SerializedName("fb_share_img")
    private String fbShareImage;

    @SerializedName("highlight_img")
    private String highlightImagePath;

    /**
     * Binds to the JSON key android_price, separate from price, which is read from the price key.
     */
    private String android_price;

    /**
     * Gson fills this list by field name; only index 0 is read by the instructor getters below.
     */
    private List<Instructor> instructors;

    /**
     * Delegates to the first instructor's getHighlight_desc; with no instructor it returns an
     * empty string, not null.
     */
    public String getHighLightDescription(){
        return validateInstructor() ? this.instructors.get(0).getHighlight_desc() : "";
    }

    public String getInstructorImagePath(){
        return validateInstructor() ? this.instructors.get(0).getImagePath() : "";
    }

    public String getInstructorName()
    {
        return validateInstructor() ? this.instructors.get(0).getFullName() : "";
    }

    public String getInstructorDesc() {
        return  validateInstructor() ? this.instructors.get(0).getBiography(): "";
    }

    /**
     * Guards every get(0) call above: true only when the list exists and has at least one element.
     */
    private boolean validateInstructor()
    {
        return (this.instructors != null && !this.instructors.isEmpty());
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHighlightImagePath() {
        return highlightImagePath;
    }

    public void setHighlightImagePath(String highlightImagePath) {
        this.highlightImagePath = highlightImagePath;
    }

    public String getFbShareImage() {
        return fbShareImage;
    }

    public void setFbShareImage(String fbShareImage) {
        this.fbShareImage = fbShareImage;
    }

    public String getAndroid_price() {
        return android_price;
    }

    public void setAndroid_price(String android_price) {
        this.android_price = android_price;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in the
     * instructor getters.
     */
    public List<Instructor> getInstructors() {
        return instructors;
    }

    public void setInstructors(List<Instructor> instructors) {
        this.instructors = instructors;
    }
}
