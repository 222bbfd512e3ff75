/*
 * Wraps the mobile endpoints under /api/mobile/v1/ of the B2C endpoint: wish list, subscriptions,
 * payment token creation, free enrolment and learning progress. The constructor builds one
 * Retrofit instance and a proxy of IDraleTroServiceMobile. Every public method then turns its
 * arguments into a call on that proxy and enqueues it. Each method therefore returns at once, and
 * the result or failure reaches the caller's Callback later. Every method takes the token as its
 * own argument, and seven of them pack their remaining values into a string map of form fields.
 */
package com.draletro.android.serviceApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draletro.android.DraleTroApp;
import com.draletro.android.model.PaymentTokenResponse;
import com.draletro.android.model.StatusResponse;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.course.ChapterDetailResponse;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.progresslearning.ProgressLearningResponse;
import com.draletro.android.model.mycourse.CheckWishListResponse;
import com.draletro.android.model.mycourse.MySubscription;
import com.draletro.android.model.mycourse.WishListResponse;
import com.draletro.android.serviceApi.serviceInterface.IDraleTroServiceMobile;
import com.draletro.android.util.RetrofitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiMobileServiceManager {

    private Retrofit retrofit;
    private IDraleTroServiceMobile draleTroService;

    public ApiMobileServiceManager() {
        // Dates are read and written with millisecond precision and a numeric zone offset such as
        // +0000. A date string in another shape fails conversion, and the error reaches the
        // callback's onFailure.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new GsonSkipSuperClass())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        // The base URL ends in a slash, which Retrofit requires. Relative paths declared on the
        // interface are resolved under /api/mobile/v1/.
        retrofit = new Retrofit.Builder()
                .baseUrl(DraleTroApp.B2C_ENDPOINT_URL + "/api/mobile/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(RetrofitUtils.getRetrofitClient())
                .build();

        // Created once per manager. A Retrofit Call can be enqueued only once, so every wrapper
        // below asks the proxy for a fresh Call.
        draleTroService = retrofit.create(IDraleTroServiceMobile.class);
    }


    public void getMyWishList(Callback<WishListResponse> callback, String token) {
        draleTroService.getMyWishList(token).enqueue(callback);
    }

    public void checkMyWishList(Callback<CheckWishListResponse> callback, String token) {
        draleTroService.checkWishList(token).enqueue(callback);
    }

    /**
     * The Callback is raw, so its body type is whatever addWishList declares on the interface and
     * is not checked here. courseId goes under the key course_id, the same single field that
     * deleteWishList sends.
     */
    public void addWishList(Callback callback, String token, String courseId) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        draleTroService.addWishList(token, field).enqueue(callback);
    }

    public void deleteWishList(Callback callback, String token, String courseId) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        draleTroService.deleteWishList(token, field).enqueue(callback);
    }

    public void getMySubscription(Callback<List<MySubscription>> callback, String token) {
        draleTroService.getMySubscriptions(token).enqueue(callback);
    }

    public void getSubscriptionCourse(Callback<CourseResponse> callback, String token, String courseId) {
        draleTroService.getSubscriptionCourse(token, courseId).enqueue(callback);
    }

    /**
     * Still callable but marked deprecated. chapterId is an int here, while the other methods take
     * ids as strings.
     */
    @Deprecated
    public void getSubscriptionChapter(Callback<ChapterDetailResponse> callback, String token, int chapterId) {
        draleTroService.getSubscriptionChapter(token, chapterId).enqueue(callback);
    }

    /**
     * courseId and courseType both go as form fields, with the token passed separately to the
     * interface method.
     */
    public void createAndroidToken(Callback<PaymentTokenResponse> callback, String token, String courseId, String courseType) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        field.put("course_type", courseType);
        draleTroService.createAndroidToken(token, field).enqueue(callback);
    }

    public void enrollFreeCourse(Callback<StatusResponse> callback, String token, String courseId) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        // The device field is always the literal android for requests from this method.
        field.put("device", "android");
        draleTroService.enrollFreeCourse(token, field).enqueue(callback);
    }

    public void getProgressLearning(Callback<ProgressLearningResponse> callback, String token, String courseId) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        draleTroService.getProgressLearning(token, field).enqueue(callback);
    }

    /**
     * status is forwarded as given; its value is not checked here.
     */
    public void sendProgressLearning(Callback callback, String token, String courseId, String chapterId, String status) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        field.put("chapter_id", chapterId);
        field.put("status", status);
        draleTroService.sendProgressLearning(token, field).enqueue(callback);
    }

    /**
     * time is sent under the key seconds as decimal text, so 95 becomes the string 95.
     */
    public void sendTimeSpent(Callback<MessageResponse> callback, String token, String courseId, String chapterId, int time) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseId);
        field.put("chapter_id", chapterId);
        field.put("seconds", time + "");
        draleTroService.sendTimeSpent(token, field).enqueue(callback);
    }

}
