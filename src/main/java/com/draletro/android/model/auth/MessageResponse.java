/*
 * Holds the single message text read from a JSON response.
 */
package com.draletro.android.model.auth;

public class MessageResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
