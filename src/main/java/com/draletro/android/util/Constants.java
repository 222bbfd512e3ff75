/*
 * Holds the shared string keys, request codes and tuning values the app uses when passing data
 * between screens and storing preferences, plus the UpdateMode enum for in-app update handling.
 */
package com.draletro.android.util;

public class Constants {

    public static final String COURSE_FULL_PRICE = "COURSE_FULL_PRICE";
    public static final String COURSE_PRICE = "COURSE_PRICE";


    public static final String COURSE_NAME = "COURSE_NAME";
    /**
     * These are boxed Integers used as +1 or -1 step tags for moving to the next or previous
     * video.
     */
    public static final Integer VIDEO_NEXT_TAG = 1;
    public static final Integer VIDEO_PREV_TAG = -1;
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String WEB_URL = "WEB_URL";
    public static final String API_TOKEN = "API_TOKEN";
    public static final String COURSE_ID = "courseID";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String INSTRUCTOR_ID = "INSTRUCTOR_ID";
    public static final String FROM_BACKGROUND_PLAY = "FROM_BACKGROUND_PLAY";
    public static final String BACKGROUND_PLAY = "background_play";
    public static final String COURSE_BUNDLE_ENROLL = "COURSE_BUNDLE_ENROLL";
    public static final String COURSE_BUNDLE_PRICE = "COURSE_BUNDLE_PRICE";
    public static final String SHOW_BUY_COURSE_AFTER_LOADED = "SHOW_BUY_COURSE_AFTER_LOADED";


    /**
     * Read as milliseconds, 259200000 is 72 hours (259200000 / 3600000 = 72). The value fits
     * within the int range.
     */
    public static final  int SKIP_PROMPT_UPDATE_INTERVAL = 259200000;
    public static final String IN_APP_UPDATE_SKIP_VERSION = "IN_APP_UPDATE_SKIP_VERSION";
    public static final String IN_APP_UPDATE_SKIP_TIME = "IN_APP_UPDATE_SKIP_TIME";

    /**
     * The request codes are grouped by range: 10x for login flows and 201 for buying from a
     * bundle. Each code must stay unique so that a result can be matched to the request that
     * produced it.
     */
    public static final int REQUEST_LOGIN_FROM_COURSE = 101;
    public static final int REQUEST_LOGIN_WITH_EMAIL = 102;
    public static final int REQUEST_LOGIN_AFTER_REGISTER = 103;
    public static final int REQUEST_BUY_FROM_BUNDLE = 201;


    public static final int REVIEWS_PAGE_SIZE = 10;
    /**
     * The three states run from no update, to a flexible update, to a forced update.
     */
    public enum UpdateMode {
        NO_UPDATE,
        FLEXIBLE,
        FORCE_UPDATE;
    }
}
