/*
 * Groups four course lists from a highlight response, each bound by Gson from its own JSON key:
 * new_course, hot_course, hot_free_course and recommend_course. Getters return the stored list
 * itself, so callers share it, and a key missing from the JSON leaves its list null.
 */
package com.draletro.android.model.main;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Highlight {
    @SerializedName("new_course")
    private List<HighlightCourse> newCourseList;

    /**
     * The JSON key hot_course feeds the field named popular, and hot_free_course below feeds the
     * free list.
     */
    @SerializedName("hot_course")
    private List<HighlightCourse> popularCourseList;

    @SerializedName("hot_free_course")
    private List<HighlightCourse> freeCourseList;

    @SerializedName("recommend_course")
    private List<HighlightCourse> recommendCourseList;

    public List<HighlightCourse> getNewCourseList() {
        return newCourseList;
    }

    public void setNewCourseList(List<HighlightCourse> newCourseList) {
        this.newCourseList = newCourseList;
    }

    public List<HighlightCourse> getPopularCourseList() {
        return popularCourseList;
    }

    public void setPopularCourseList(List<HighlightCourse> popularCourseList) {
        this.popularCourseList = popularCourseList;
    }

    public List<HighlightCourse> getFreeCourseList() {
        return freeCourseList;
    }

    public void setFreeCourseList(List<HighlightCourse> freeCourseList) {
        this.freeCourseList = freeCourseList;
    }

    public List<HighlightCourse> getRecommendCourseList() {
        return recommendCourseList;
    }

    public void setRecommendCourseList(List<HighlightCourse> recommendCourseList) {
        this.recommendCourseList = recommendCourseList;
    }
}
