/*
 * Holds a list of course bundles from "course_bundles" together with a count. Both are read
 * separately from JSON, and nothing here keeps the count equal to the list size.
 */
package com.draletro.android.model.bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HighLightCourseBundle {
    /**
     * Taken from the JSON "count" key as sent; it is not computed from the courseBundles list.
     */
    int count;
    @SerializedName("course_bundles")
    List<CourseBundle> courseBundles;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CourseBundle> getCourseBundles() {
        return courseBundles;
    }

    public void setCourseBundles(List<CourseBundle> courseBundles) {
        this.courseBundles = courseBundles;
    }
}
