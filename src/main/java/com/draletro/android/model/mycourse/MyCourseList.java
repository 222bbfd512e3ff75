/*
 * Holds the courses read from a JSON response's my_courses key, renamed to a camel-case field.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCourseList {

    @SerializedName("my_courses")
    private List<MyCourse> myCourses;

    public List<MyCourse> getMyCourses() {
        return myCourses;
    }
}
