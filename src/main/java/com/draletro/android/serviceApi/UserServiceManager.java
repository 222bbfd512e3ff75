/*
 * Handles account actions against /api/v1/: login through one of three providers, sign-up, logout,
 * password reset and change, profile, free enrolment and login ids. Each method builds or selects
 * a Call on the IUsersService proxy and enqueues it for the caller's raw Callback. The exception
 * is signupRx, which returns an RxJava Observable through the RxJava2 call adapter added in the
 * constructor. Methods taking an ApiToken either send the whole object or put its token string
 * into a field.
 */
package com.draletro.android.serviceApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draletro.android.DraleTroApp;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.LoginType;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.auth.SignUp;
import com.draletro.android.serviceApi.serviceInterface.IUsersService;
import com.draletro.android.util.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserServiceManager {

    private Retrofit retrofit;
    private IUsersService usersService;

    public UserServiceManager() {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new GsonSkipSuperClass())
                .create();
        // The RxJava2 adapter lets interface methods return Observable. Methods that return Call
        // still work through Retrofit's built-in adapter.
        retrofit = new Retrofit.Builder()
                .baseUrl(DraleTroApp.B2C_ENDPOINT_URL + "/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(RetrofitUtils.getRetrofitClient())
                .build();
        usersService = retrofit.create(IUsersService.class);
    }

    public void login(Callback callback, LoginType loginType, Map<String, String> field) {

        Call<ApiToken> apiTokenCall = null;

        // loginType must be EMAIL, FACEBOOK or GOOGLE. A null value throws NullPointerException at
        // the switch, and any unmatched value leaves apiTokenCall null, so the enqueue below
        // throws.
        switch (loginType) {
            case EMAIL:
                apiTokenCall = usersService.loginWithEmail(field);
                break;
            case FACEBOOK:
                apiTokenCall = usersService.loginWithFacebook(field);
                break;
            case GOOGLE:
                apiTokenCall = usersService.loginWithGoogle(field);
                break;
        }
        apiTokenCall.enqueue(callback);
    }

    public void signup(Callback callback, SignUp signUp) {
        usersService.signUp(signUp).enqueue(callback);
    }


    /**
     * subscribeOn makes the request run on the io scheduler, and observeOn delivers results on the
     * Android main thread. Nothing is sent until the caller subscribes, and disposing unsubscribes
     * on io.
     */
    public Observable<MessageResponse> signupRx(SignUp signUp) {
        return usersService.signUpRx(signUp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    public void logout(Callback callback, ApiToken apiToken) {
        usersService.logout(apiToken).enqueue(callback);
    }


    public void requestNewPassword(Callback callback, Map<String, String> field) {
        usersService.requestNewPassword(field).enqueue(callback);
    }


    /**
     * apiToken must not be null, because its token string is read here. The token is sent as a
     * form field next to both passwords.
     */
    public void changePassword(Callback callback, ApiToken apiToken, String oldPassword, String newPassword) {
        Map<String, String> field = new HashMap<>();
        field.put("token", apiToken.getToken());
        field.put("old_password", oldPassword);
        field.put("new_password", newPassword);

        usersService.changePassword(field).enqueue(callback);
    }

    public void getUserProfile(Callback callback, ApiToken apiToken) {
        usersService.getUserProfile(apiToken.getToken()).enqueue(callback);
    }


    /**
     * Sends course_id and token as fields to the enroll endpoint, without the device field that
     * the mobile manager adds.
     */
    public void enrollFreeCourse(Callback callback, String courseCode, ApiToken apiToken) {
        Map<String, String> field = new HashMap<>();
        field.put("course_id", courseCode);
        field.put("token", apiToken.getToken());
        usersService.enroll(field).enqueue(callback);
    }

    /**
     * Passes the whole ApiToken object, as logout does, instead of its token string.
     */
    public void loginIds(Callback callback, ApiToken apiToken) {
        usersService.loginIds(apiToken).enqueue(callback);
    }

}
