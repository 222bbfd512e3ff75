/*
 * Declares the mobile API endpoints for subscriptions, video progress and time tracking, payment
 * tokens, free enrollment and the wish list. Every method sends a fixed AppKey header through
 * @Headers and the user's token as a UserToken header argument. Writes take a String map that
 * Retrofit serializes as the request body. Calls return Retrofit Calls, which the caller must
 * execute or enqueue.
 */
package com.draletro.android.serviceApi.serviceInterface;

import com.draletro.android.model.PaymentTokenResponse;
import com.draletro.android.model.StatusResponse;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.course.ChapterDetailResponse;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.progresslearning.ProgressLearningResponse;
import com.draletro.android.model.mycourse.CheckWishListResponse;
import com.draletro.android.model.mycourse.MySubscription;
import com.draletro.android.model.mycourse.WishListResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IDraleTroServiceMobile {

    String URL_BASE = "/api/mobile/v1/";
    @POST("user/video/play")

    @Headers("AppKey: YOUR_APP_KEY")
    Call<MessageResponse> sendProgressLearning(@Header("UserToken") String userToken, @Body Map<String, String> map);

    /**
     * The course id is an int path segment, and type=subscription is fixed in the query string.
     */
    @GET("chapters/{course_id}?type=subscription")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<ChapterDetailResponse> getSubscriptionChapter(@Header("UserToken") String userToken, @Path("course_id") int courseId);

    /**
     * Unlike getSubscriptionChapter, this call takes the course id as a String.
     */
    @GET("courses/subscription/{course_id}")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<CourseResponse> getSubscriptionCourse(@Header("UserToken") String userToken, @Path("course_id") String courseId);

    /**
     * 推入时间
     */
    @Headers("AppKey: YOUR_APP_KEY")
    @POST("user/video/time_spent")
    Call<MessageResponse> sendTimeSpent(@Header("UserToken") String userToken, @Body Map<String, String> map);


    /**
     * The response body is read directly as a JSON list, not wrapped in a response object.
     */
    @GET("subscriptions/user")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<List<MySubscription>> getMySubscriptions(@Header("UserToken") String userToken);

    @POST("payment/create_android_token")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<PaymentTokenResponse> createAndroidToken(@Header("UserToken") String userToken, @Body Map<String, String> map);

    @POST("payment/create_enrollment")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<StatusResponse> enrollFreeCourse(@Header("UserToken") String userToken, @Body Map<String, String> map);

    /**
     * This uses the same path as checkWishList, but adds output_format=Android and parses the
     * result as a WishListResponse.
     */
    @GET("wishlist/list?output_format=Android")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<WishListResponse> getMyWishList(@Header("UserToken") String userToken);

    @GET("wishlist/list")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<CheckWishListResponse> checkWishList(@Header("UserToken") String userToken);

    @POST("wishlist/course")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<MessageResponse> addWishList(@Header("UserToken") String userToken, @Body Map<String, String> map);


    /**
     * Deletion is a POST to its own path, with the course to remove named in the body map.
     */
    @POST("wishlist/delete")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<MessageResponse> deleteWishList(@Header("UserToken") String userToken, @Body Map<String, String> map);

    @POST("user/courses/get_progress_learning")
    @Headers("AppKey: YOUR_APP_KEY")
    Call<ProgressLearningResponse> getProgressLearning(@Header("UserToken") String userToken, @Body Map<String, String> map);


}
