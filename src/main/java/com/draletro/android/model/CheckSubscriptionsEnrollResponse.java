/*
 * Holds the boolean read from a response's "status" key and exposes it through isEnroll.
 */
package com.draletro.android.model;

import com.google.gson.annotations.SerializedName;

public class CheckSubscriptionsEnrollResponse {

    @SerializedName("status")
    boolean enroll;

    public boolean isEnroll() {
        return enroll;
    }

    public void setEnroll(boolean enroll) {
    }
}
