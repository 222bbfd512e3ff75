/*
 * Holds one status string, with a getter and setter.
 */
package com.draletro.android.model;

public class StatusResponse {

    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
