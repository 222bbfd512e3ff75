/*
 * Reads a wishlist response whose entries each wrap one course under a course key, and flattens
 * them into a plain list of courses.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.model.main.HighlightCourse;

import java.util.ArrayList;
import java.util.List;

public class WishListResponse {

    @SerializedName("wishlist")
    private List<InnerCourse> courses;

    public List<HighlightCourse> getCourses() {
        // Builds a new list on each call, keeping wishlist order; a wrapper whose course is absent
        // adds null.
        List<HighlightCourse> highlightCourses = new ArrayList<>();
        for (InnerCourse innerCourse: this.courses) {
            highlightCourses.add(innerCourse.getCourse());
        }
        return highlightCourses;
    }

    public void setCourses(List<InnerCourse> courses) {
        this.courses = courses;
    }

    public class InnerCourse {
        private HighlightCourse course;

        public HighlightCourse getCourse() {
            return course;
        }

        public void setCourse(HighlightCourse course) {
            this.course = course;
        }
    }
}
