/*
 * Wraps the general /api/v1/ endpoints: billboards, highlights, bundles, course lookup and search,
 * reviews, chapters, categories and server domain. The constructor builds a Retrofit instance with
 * a Gson converter and an IDraleTroService proxy. Each method forwards its arguments to one proxy
 * method and enqueues the resulting Call, so the caller's Callback receives the result
 * asynchronously. All callbacks are raw, so the body type is the one the interface declares.
 */
package com.draletro.android.serviceApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draletro.android.DraleTroApp;
import com.draletro.android.serviceApi.serviceInterface.IDraleTroService;
import com.draletro.android.util.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceManager {


    private Retrofit retrofit;
    private IDraleTroService draleTroService;


    public ApiServiceManager() {
        // No date format is set, so Gson's default date handling applies to any Date fields.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new GsonSkipSuperClass())
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(DraleTroApp.B2C_ENDPOINT_URL + "/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(RetrofitUtils.getRetrofitClient())
                .build();
        draleTroService = retrofit.create(IDraleTroService.class);
    }

    public void getBillBoardsList(Callback callback) {
        draleTroService.getBillBoardsList().enqueue(callback);
    }

    public void getHighLight(Callback callback) {
        draleTroService.getHighLight().enqueue(callback);
    }


    /**
     * page and limit are forwarded unchanged, with no range check here.
     */
    public void getHighLightSubscriptions(Callback callback, int page, int limit) {
        draleTroService.getHighLightSubscriptions(page, limit).enqueue(callback);
    }

    public void getBundleHighLight(Callback callback) {
        draleTroService.getBundleHighLight().enqueue(callback);
    }

    public void getCourseBundle(Callback callback, String courseBundleId, String token) {
        draleTroService.getCourseBundle(courseBundleId, token).enqueue(callback);
    }

    /**
     * field is passed through untouched, so the caller decides every key sent.
     */
    public void getMyCourse(Callback callback, Map<String, String> field) {
        draleTroService.getMyCourse(field).enqueue(callback);
    }

    public void getCourse(Callback callback, String courseCode, Map<String, String> field) {
        draleTroService.getCourse(courseCode, field).enqueue(callback);
    }

    public void getCourseReviews(Callback callback, String courseCode, int page, int limit) {
        draleTroService.getCourseReviews(courseCode, page, limit).enqueue(callback);
    }

    /**
     * Here the token travels as a form field named token alongside the review. score is sent as
     * stars and content as comment.
     */
    public void submitCourseReview(Callback callback, String courseCode, String token, String content, String score) {
        Map<String, String> field = new HashMap();
        field.put("course_id", courseCode);
        field.put("token", token);
        field.put("comment", content);
        field.put("stars", score);
        draleTroService.submitReview(field).enqueue(callback);
    }

    public void searchCourse(Callback callback, int categoryId, String keyword, int page, int limit, String token) {
        draleTroService.searchCourse(categoryId, keyword, page, limit, token).enqueue(callback);
    }

    @Deprecated
    public void getChapter(Callback callback, Map<String, String> field) {
        draleTroService.getChapter(field).enqueue(callback);
    }

    /**
     * Takes token before chapterId, the reverse of getCourseBundle, so callers must watch the
     * argument order.
     */
    public void getChapterVideoUrl(Callback callback, String token, String chapterId) {
        draleTroService.getChapterVideoUrl(token, chapterId).enqueue(callback);
    }


    public void getCategories(Callback callback) {
        draleTroService.getCategories().enqueue(callback);
    }

    public void getServerDomain(Callback callback, String token) {
        draleTroService.getServerDomain(token).enqueue(callback);
    }
}
