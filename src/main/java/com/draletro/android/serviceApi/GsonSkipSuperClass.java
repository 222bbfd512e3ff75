/*
 * Gson ExclusionStrategy that returns false for every field and every class, so it excludes
 * nothing and Gson behaves as it would without it.
 */
package com.draletro.android.serviceApi;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class GsonSkipSuperClass implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
