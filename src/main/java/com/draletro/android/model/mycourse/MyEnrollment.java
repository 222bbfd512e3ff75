/*
 * Holds one enrollment from an enrollment list, binding enrollment_id, status, expiry_time and the
 * nested course object through Gson.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyEnrollment {

    @SerializedName("enrollment_id")
    private int enrollmentId;

    /**
     * The JSON key status fills enrollmentStatus; the integer is returned as is.
     */
    @SerializedName("status")
    private int enrollmentStatus;

    @SerializedName("expiry_time")
    private Date expiryDate;

    /**
     * MyCourse has its own enrollment fields, but this class keeps separate values and never
     * writes them into myCourse.
     */
    @SerializedName("course")
    private MyCourse myCourse;

    public MyCourse getMyCourse() {
        return myCourse;
    }

    public void setMyCourse(MyCourse myCourse) {
        this.myCourse = myCourse;
    }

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
}
