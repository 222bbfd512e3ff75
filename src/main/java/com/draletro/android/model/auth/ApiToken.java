/*
 * Wraps an API token string so that reading it gives an empty string rather than null.
 */
package com.draletro.android.model.auth;

public class ApiToken {

    public String token;

    public ApiToken() {
    }

    public ApiToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return isTokenValid() ? token : "";
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Checks only that the value is non-null and non-empty, not its form or expiry.
     */
    public boolean isTokenValid() {
        return token != null && token.length() > 0;
    }
}
