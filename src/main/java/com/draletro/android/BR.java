/*
 * Integer ids of the data binding variables; the app mapper turns each id back into its name.
 */
package com.draletro.android;

public class BR {
    public static final int _all = 0;

    public static final int instructor = 1;

    public static final int user = 2;
}
