/*
 * Wraps the my_enrollment array of a response as a list of enrollments; Gson leaves it null if
 * that key is absent.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyEnrollmentList {
    @SerializedName("my_enrollment")
    private List<MyEnrollment> myEnrollments;

    public List<MyEnrollment> getMyEnrollments() {
        return myEnrollments;
    }

    public void setMyEnrollments(List<MyEnrollment> myEnrollments) {
        this.myEnrollments = myEnrollments;
    }
}
