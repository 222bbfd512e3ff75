/*
 * Loads a course's details and its first page of reviews, tracks the chapter the user picks, and
 * checks whether the course is on the user's wish list, each through its own LiveData. Either
 * loadCourse or loadSubscriptionCourse stores the course id and token in fields, then starts the
 * course request with this object as callback plus a reviews request. When the course arrives
 * successfully and a token was given, checkWishList reuses those stored fields, so a load call
 * must come before any wish-list check. Wish-list changes are passed straight through with the
 * caller's callback.
 */
package com.draletro.android.viewModel.course;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.course.Chapter;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.ReviewsResponse;
import com.draletro.android.model.mycourse.CheckWishListResponse;
import com.draletro.android.serviceApi.ApiMobileServiceManager;
import com.draletro.android.serviceApi.ApiServiceManager;
import com.draletro.android.util.Constants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CourseViewModel extends ViewModel implements Callback<CourseResponse> {

    /**
     * Set by the load methods and read later by the wish-list check; the empty default means no
     * token, which skips that check.
     */
    private String courseId = "";
    private String token = "";

    protected MutableLiveData<CourseResponse> mLiveData = new MutableLiveData<>();
    protected MutableLiveData<Chapter> mSelectChapter = new MutableLiveData<>();
    protected MutableLiveData<ReviewsResponse> courseReviews = new MutableLiveData<>();

    protected ApiServiceManager apiServiceManager = new ApiServiceManager();

    protected MutableLiveData<Boolean> isCourseWishList = new MutableLiveData<>();

    protected ApiMobileServiceManager apiMobileServiceManager = new ApiMobileServiceManager();

    public MutableLiveData<Boolean> getIsCourseWishList() {
        return isCourseWishList;
    }

    public void selectChapter(Chapter chapter) {
        mSelectChapter.setValue(chapter);
    }

    public LiveData<Chapter> getSelectedChapter() {
        return mSelectChapter;
    }

    public MutableLiveData<CourseResponse> getLoadCompleteCourse() {
        return mLiveData;
    }


    public void loadCourse(String id,String token) {
        this.courseId = id;
        this.token = token;
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", token);
        apiServiceManager.getCourse(this, id, parameter);
        // Reviews start at page 1 and are requested alongside the course rather than after it.
        loadCourseReviews(id, 1);
    }

    public void loadSubscriptionCourse(String token, String id) {
        this.courseId = id;
        this.token = token;
        apiMobileServiceManager.getSubscriptionCourse(this, token, id);
        loadCourseReviews(id, 1);
    }


    public void loadCourseReviews(String id, int page) {
        apiServiceManager.getCourseReviews(new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(Call<ReviewsResponse> call, Response<ReviewsResponse> response) {
                // Published whatever the status; Retrofit gives a null body for an unsuccessful
                // response, so observers see null then.
                courseReviews.setValue(response.body());
            }

            @Override
            public void onFailure(Call<ReviewsResponse> call, Throwable t) {
                courseReviews.setValue(null);
            }
        }, id, page, Constants.REVIEWS_PAGE_SIZE);
    }

    public MutableLiveData<ReviewsResponse> getReviews() {
        return courseReviews;
    }


    @Override
    public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(response.body());
            // With an empty token the wish-list request is not sent and isCourseWishList keeps
            // whatever value it had.
            if (token.length() > 0)
                checkWishList();
        } else {
            // HTTP errors go through onFailure with a placeholder exception so both paths end by
            // publishing null.
            onFailure(call, new IllegalStateException());
        }
    }

    @Override
    public void onFailure(Call<CourseResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.toString());
        mLiveData.setValue(null);
    }

    public void checkWishList() {
        apiMobileServiceManager.checkMyWishList(new Callback<CheckWishListResponse>() {
            @Override
            public void onResponse(Call<CheckWishListResponse> call, Response<CheckWishListResponse> response) {
                if (response.isSuccessful()) {
                    // The response body's checkWishlist decides membership for the courseId stored
                    // by the latest load call; null marks an unknown state.
                    isCourseWishList.setValue(response.body().checkWishlist(courseId));
                } else {
                    isCourseWishList.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<CheckWishListResponse> call, Throwable t) {
                isCourseWishList.setValue(null);
            }
        }, token);
    }


    public void addWishList(Callback callback,String id, String token){
        apiMobileServiceManager.addWishList(callback,token,id);

    }

    public void deleteWishList(Callback callback,String id, String token){
        apiMobileServiceManager.deleteWishList(callback,token,id);
    }


}
