/*
 * Declares the account endpoints under the v1 mobile_users paths: login by email, Facebook or
 * Google, signup, logout, password reset and change, enrollment and the user profile. The login
 * calls return an ApiToken. Other calls either send that ApiToken as the body or pass the token in
 * a map or a query parameter.
 */
package com.draletro.android.serviceApi.serviceInterface;

import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.auth.SignUp;
import com.draletro.android.model.auth.UserResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号相关 API
 */
public interface IUsersService {

    String URL_BASE = "/api/v1/";

    /**
     * The whole ApiToken object is serialized as the body to identify the session being closed.
     */
    @POST("mobile_users/logout")
    Call<MessageResponse> logout(@Body ApiToken apiToken);

    @POST("mobile_users/login")
    Call<ApiToken> loginWithEmail(@Body Map<String, String> map);

    @POST("mobile_users/login_fb")
    Call<ApiToken> loginWithFacebook(@Body Map<String, String> map);

    @POST("mobile_users/login_googleplus")
    Call<ApiToken> loginWithGoogle(@Body Map<String, String> map);

    @POST("mobile_users/login_ids")
    Call<MessageResponse> loginIds(@Body ApiToken apiToken);

    @POST("mobile_users/signup")
    Call<MessageResponse> signUp(@Body SignUp signUp);

    @POST("mobile_users/ios/enroll")
    Call<MessageResponse> enroll(@Body  Map<String, String> map);

    /**
     * This is the same signup endpoint as signUp, returned as an Observable for RxJava callers.
     */
    @POST("mobile_users/signup")
    Observable<MessageResponse> signUpRx(@Body SignUp signUp);

    @POST("mobile_users/passwords/new")
    Call<MessageResponse> requestNewPassword(@Body Map<String, String> map);

    /**
     * The profile path serves both reads and writes: a GET with the token in the query, or a POST
     * (updateUserProfile) that returns an ApiToken.
     */
    @GET("mobile_users/user_profile")
    Call<UserResult> getUserProfile(@Query("token") String token);

    @POST("mobile_users/user_profile")
    Call<ApiToken> updateUserProfile(@Body Map<String, String> map);

    @POST("mobile_users/passwords/update")
    Call<MessageResponse> changePassword(@Body Map<String, String> map);
}
