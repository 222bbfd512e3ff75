package com.draletro.android.model;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.model.main.HighlightCourse;

import java.util.List;

/**
 * One page of courses; "count" is the number of matches over all pages.
 */
public class SearchCourseResponse {

    @SerializedName("courses")
    private List<HighlightCourse> courses;

    @SerializedName("count")
    private int totalCount;

    public List<HighlightCourse> getCourses() {
        return courses;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
