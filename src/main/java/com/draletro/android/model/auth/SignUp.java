package com.draletro.android.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request body; the keys are the ones User is read from.
 */
public class SignUp {

    private String email;
    private String password;
    @SerializedName("firstname")
    private String firstName;
    private String lastname;

    public SignUp(String email, String password, String firstName, String lastname) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastname = lastname;
    }
}
