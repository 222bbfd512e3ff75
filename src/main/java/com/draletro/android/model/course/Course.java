/*
 * Models a course from the API: prices, description, instructors, a curriculum of parts each
 * holding chapters, and glances. Helpers look up chapters in the curriculum, either by clamped
 * part and chapter indexes or by counting a chapter's row in a flat list of parts and chapters.
 * Other helpers give fallbacks for display: an empty name for null, a share URL built from the
 * app's B2C endpoint and the id, and instructor details taken from the first instructor.
 */
package com.draletro.android.model.course;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.DraleTroApp;
import com.draletro.android.model.instructor.Instructor;

import java.util.List;

public class Course {

    private int id;
    private String name;
    private String description;
    @SerializedName("commercial_message")
    private String commercialMessage;
    private String highlight_img;
    private String fb_share_img;
    @SerializedName("full_price")
    private int fullPrice;
    @SerializedName("price")
    private int price;
    @SerializedName("price_text")
    private String priceText;
    @SerializedName("share_url")
    private String shareUrl;

    private List<Instructor> instructors;
    private List<Part> parts;

    @SerializedName("course_identifier")
    private String courseIdentifier;
    /**
     * Course-level glances; CourseResponse also carries its own glances list from the response's
     * top level.
     */
    private List<Glance> glances;

    /**
     * Falls back to index 0 for any out-of-range index rather than throwing. For 3 parts,
     * partIndex 5 becomes 0; chapterIndex is then checked against that part's chapter count. Parts
     * and the chosen part's chapters must be non-null and non-empty, since get(0) on an empty list
     * still throws.
     */
    public Chapter getChapterWithSafetyIndex(int partIndex, int chapterIndex) {
        partIndex = validateArrayIndex(partIndex, getParts().size()) ? partIndex : 0;
        // Validated after partIndex has been corrected, so the chapter bound always comes from the
        // part that is actually read.
        chapterIndex = validateArrayIndex(chapterIndex, getParts().get(partIndex).getChapters().size()) ? chapterIndex : 0;
        return getParts().get(partIndex).getChapters().get(chapterIndex);
    }

    /**
     * Counts a flat list in which each part takes one row, followed by its chapters. For parts [A:
     * c1, c2] and [B: c3], the order is A=0, c1=1, c2=2, B=3, c3=4. A chapter id found in no part
     * gives -1. A chapterId that is not numeric throws NumberFormatException.
     */
    public int getPositionOfChapterInCurriculum(String chapterId) {
        int idInt = Integer.parseInt(chapterId);
        int positionOfChapter = -1;

        for (Part part : getParts()) {
            // Counts the part's own header row before its chapters, which shifts every chapter
            // after the first part by one.
            positionOfChapter++;
            for (Chapter chapter : part.getChapters()) {
                positionOfChapter++;
                if (idInt == chapter.getId()) {
                    return positionOfChapter;
                }

            }
        }

        return -1;
    }

    /**
     * True only when the price is strictly below the full price; price 890 with full price 1290
     * gives true, while equal prices give false.
     */
    public boolean isDiscountCourse() {
        return price < fullPrice;
    }

    public int getDataId() {
        return id;
    }

    public void setDataId(int id) {
        this.id = id;
    }

    /**
     * Returns "" instead of null so display code can use the name directly.
     */
    public String getName() {
        return name == null ? "" : name;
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

    public String getCommercialMessage() {
        return commercialMessage;
    }

    public void setCommercialMessage(String commercialMessage) {
        this.commercialMessage = commercialMessage;
    }

    public String getHighlight_img() {
        return highlight_img;
    }

    public void setHighlight_img(String highlight_img) {
        this.highlight_img = highlight_img;
    }

    public String getFb_share_img() {
        return fb_share_img;
    }

    public void setFb_share_img(String fb_share_img) {
        this.fb_share_img = fb_share_img;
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

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public List<Instructor> getInstructors() {
        return instructors;
    }

    public void setInstructors(List<Instructor> instructors) {
        this.instructors = instructors;
    }

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }

    public List<Glance> getGlances() {
        return glances;
    }

    public void setGlances(List<Glance> glances) {
        this.glances = glances;
    }

    public String getCourseIdentifier() {
        return courseIdentifier;
    }

    public void setCourseIdentifier(String courseIdentifier) {
        this.courseIdentifier = courseIdentifier;
    }

    /**
     * A null or empty share_url is replaced by a link built from the B2C endpoint; for id 42 this
     * gives the endpoint followed by "/courses/42".
     */
    public String getShareUrl() {
        return (shareUrl == null || shareUrl.length() == 0) ? DraleTroApp.B2C_ENDPOINT_URL + "/courses/" + id : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Uses only the first instructor, and returns "" when the list is null or empty.
     */
    public String getInstructorImagePath() {
        return validateInstructor() ? instructors.get(0).getImagePath() : "";
    }

    public String getInstructorName() {
        return validateInstructor() ? instructors.get(0).getFullName() : "";
    }

    private boolean validateInstructor() {
        return instructors != null && !instructors.isEmpty();
    }

    /**
     * True only for 0 through sizeOfArray - 1; a size of 0 makes every index invalid.
     */
    private boolean validateArrayIndex(int index, int sizeOfArray) {
        return index < sizeOfArray && index > -1;
    }
}
