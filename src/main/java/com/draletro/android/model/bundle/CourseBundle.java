/*
 * Models a bundle of courses from the API: its prices, course count, share link and the list of
 * included courses. Text shown for the bundle, such as the highlight description and instructor
 * details, is taken from the first course in the list. The enrollment flag is not read from the
 * bundle's own JSON by any annotated key; CourseBundleResponse copies it in when its bundle is
 * fetched.
 */
package com.draletro.android.model.bundle;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.model.main.HighlightCourse;

import java.util.List;

public class CourseBundle {

    private int id;
    private String name;
    /**
     * Prices and the course count are whole-number ints taken directly from the JSON, with no unit
     * conversion.
     */
    @SerializedName("full_price")
    private int fullPrice;
    @SerializedName("price")
    private int price;
    @SerializedName("course_amount")
    private int courseAmount;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("courses")
    private List<HighlightCourse> courses;

    /**
     * Starts false and stays false unless setEnrollmentStatus is called, such as from
     * CourseBundleResponse.getCourseBundle.
     */
    private boolean enrollmentStatus = false;

    public boolean isEnrollment() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(boolean enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    /**
     * Uses only the first course; for courses [X, Y], X's description is returned and Y is
     * ignored. Returns "" when the list is null or empty.
     */
    public String getHighLightDescription() {
        return validateData() ? courses.get(0).getHighLightDescription() : "";
    }

    public String getInstructorImagePath() {
        return validateData() ? courses.get(0).getInstructorImagePath() : "";
    }

    public String getInstructorName() {
        return validateData() ? courses.get(0).getInstructorName() : "";
    }

    public String getInstructorDesc() {
        return validateData() ? courses.get(0).getInstructorDesc() : "";
    }

    /**
     * Shared guard for the four first-course getters, so none of them throws on a missing or empty
     * list.
     */
    private boolean validateData() {
        return courses != null && !courses.isEmpty();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(int fullPrice) {
        this.fullPrice = fullPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCourseAmount() {
        return courseAmount;
    }

    public void setCourseAmount(int courseAmount) {
        this.courseAmount = courseAmount;
    }

    public List<HighlightCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<HighlightCourse> courses) {
        this.courses = courses;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
