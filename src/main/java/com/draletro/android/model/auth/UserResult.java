/*
 * Wraps the user object read from a JSON response's user key.
 */
package com.draletro.android.model.auth;

public class UserResult {

    private User user;

    public User getUser() {
        return user;
    }
}
