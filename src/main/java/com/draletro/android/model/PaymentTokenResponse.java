/*
 * Holds the single url field read from a JSON response.
 */
package com.draletro.android.model;

public class PaymentTokenResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
