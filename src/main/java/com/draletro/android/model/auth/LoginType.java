/*
 * Names three login kinds: email, Facebook and Google.
 */
package com.draletro.android.model.auth;

public enum LoginType {

    EMAIL,
    FACEBOOK,
    GOOGLE
}
