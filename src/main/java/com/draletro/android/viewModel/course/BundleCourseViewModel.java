/*
 * Fetches one course bundle by id with a token and exposes it through LiveData. loadData starts
 * the request with this object as the callback, and onResponse or onFailure later publishes the
 * unwrapped bundle or null, so observers of getData treat null as a failed load.
 */
package com.draletro.android.viewModel.course;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.bundle.CourseBundle;
import com.draletro.android.model.bundle.CourseBundleResponse;
import com.draletro.android.serviceApi.ApiServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BundleCourseViewModel extends ViewModel implements Callback<CourseBundleResponse> {

    MutableLiveData<CourseBundle> mLiveData = new MutableLiveData<>();

    ApiServiceManager apiServiceManager = new ApiServiceManager();


    public void loadData(String bundleId,String token) {
        apiServiceManager.getCourseBundle(this,bundleId,token);
    }

    public LiveData<CourseBundle> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<CourseBundleResponse> call, Response<CourseBundleResponse> response) {
        if (response.isSuccessful()) {
            // Only the nested bundle is published; the response wrapper is dropped.
            mLiveData.setValue(response.body().getCourseBundle());
        } else {
            // Logs the status code joined to the body text, which Retrofit leaves null for an
            // error reply, then publishes null.
            Timber.e("error " + response.code() + String.valueOf(response.body()));
            mLiveData.setValue(null);
        }
    }

    @Override
    public void onFailure(Call<CourseBundleResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
