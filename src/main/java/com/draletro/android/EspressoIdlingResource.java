/*
 * Holds one process-wide counter that Espresso tests register so they wait while it is above zero.
 * App code increments the counter when work starts and decrements it when that work ends.
 */
package com.draletro.android;

import androidx.test.espresso.IdlingResource;
import androidx.test.espresso.idling.CountingIdlingResource;

public class EspressoIdlingResource {

    private static final String RESOURCE = "GLOBAL";

    private static final CountingIdlingResource mCountingIdlingResource =
            new CountingIdlingResource(RESOURCE);

    public static void increment() {
        mCountingIdlingResource.increment();
    }

    /**
     * Each call must pair with an earlier increment; the resource counts as idle only when the
     * count is back at zero.
     */
    public static void decrement() {
        mCountingIdlingResource.decrement();
    }

    public static IdlingResource getIdlingResource() {
        return mCountingIdlingResource;
    }
}
