/*
 * Gson fills the fields. The getters derive a discount flag from the two prices and check
 * validateInstructor before every instructor lookup.
 */
package com.draletro.android.model.main;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.model.instructor.Instructor;

import java.util.List;

/**
 * A course card. Instructor details come from the first instructor, as in MyCourse, and are ""
 * when there is none.
 */
public class HighlightCourse {

    private int id;
    private String name;
    @SerializedName("highlight_img")
    private String highlightImagePath;
    @SerializedName("price")
    private int price;
    @SerializedName("full_price")
    private int fullPrice;
    @SerializedName("price_text")
    private String priceText;
    private List<Instructor> instructors;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHighlightImagePath() {
        return highlightImagePath;
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * There is a discount only when the paid price is below the full one: price 80 and full_price
     * 100 give true, and equal prices give false.
     */
    public boolean isDiscountCourse() {
        return price < fullPrice;
    }

    /**
     * Returns full_price whether or not a discount applies, so it serves as a before-discount
     * price only when isDiscountCourse is true.
     */
    public int getBeforeDiscountPrice() {
        return fullPrice;
    }

    public String getHighLightDescription() {
        return validateInstructor() ? instructors.get(0).getHighlight_desc() : "";
    }

    public String getInstructorName() {
        return validateInstructor() ? instructors.get(0).getFullName() : "";
    }

    public String getInstructorImagePath() {
        return validateInstructor() ? instructors.get(0).getImagePath() : "";
    }

    public String getInstructorDesc() {
        return validateInstructor() ? instructors.get(0).getBiography() : "";
    }

    /**
     * Covers both a missing instructors key, which leaves the list null, and an empty list; the
     * first instructor's own fields may still be null.
     */
    private boolean validateInstructor() {
        return instructors != null && !instructors.isEmpty();
    }
}
