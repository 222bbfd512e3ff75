/*
 * Carries two endpoint URLs read from the "B2C" and "ACCOUNT" JSON keys. Each getter turns an
 * empty string into null, so callers need to test only for null.
 */
package com.draletro.android.model;

import com.google.gson.annotations.SerializedName;

public class DomainResponse {

    @SerializedName("B2C")
    String b2cEndPointUrl;
    @SerializedName("ACCOUNT")
    String accountEndPointUrl;

    public String getB2cEndPointUrl() {
        return (b2cEndPointUrl == null || b2cEndPointUrl.length() == 0) ? null : b2cEndPointUrl;
    }

    /**
     * Stores the value as given; the empty-to-null step happens only when it is read back.
     */
    public void setB2cEndPointUrl(String b2cEndPointUrl) {
        this.b2cEndPointUrl = b2cEndPointUrl;
    }

    public String getAccountEndPointUrl() {
        return (accountEndPointUrl == null || accountEndPointUrl.length() == 0) ? null : accountEndPointUrl;
    }

    public void setAccountEndPointUrl(String accountEndPointUrl) {
        this.accountEndPointUrl = accountEndPointUrl;
    }
}
