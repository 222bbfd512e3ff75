/*
 * Sends course searches through ApiServiceManager and hands each result to observers of one
 * LiveData, with the view model itself as the Retrofit callback.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.SearchCourseResponse;
import com.draletro.android.serviceApi.ApiServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Runs a course search and publishes the whole response. Paging and the token are passed straight
 * through to the service.
 */
public class SearchCourseViewModel extends ViewModel implements Callback<SearchCourseResponse> {
    MutableLiveData<SearchCourseResponse> mLiveData = new MutableLiveData<>();
    ApiServiceManager apiServiceManager = new ApiServiceManager();

    public void doSearch(int categoryId, String keyword,
                         int pageNumber, int pageSize, String token) {
        // Every call starts a new request into the same LiveData, so whichever response arrives
        // last replaces the earlier value.
        apiServiceManager.searchCourse(this, categoryId, keyword,
                pageNumber, pageSize, token);
    }

    public LiveData<SearchCourseResponse> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<SearchCourseResponse> call, Response<SearchCourseResponse> response) {
        if (response.isSuccessful()) {
            // The full body is posted as is, so observers unpack it themselves.
            mLiveData.setValue(response.body());
        } else {
            // An error status posts null without logging, while onFailure logs first; observers
            // see null in both cases and cannot tell them apart.
            mLiveData.setValue(null);
        }
    }

    @Override
    public void onFailure(Call<SearchCourseResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
