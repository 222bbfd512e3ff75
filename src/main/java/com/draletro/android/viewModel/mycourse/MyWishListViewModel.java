/*
 * Fetches the user's wish list with a token and publishes just its list of courses through
 * LiveData, with this object as the request callback; errors, a missing body and transport
 * failures all publish null.
 */
package com.draletro.android.viewModel.mycourse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.model.mycourse.WishListResponse;
import com.draletro.android.serviceApi.ApiMobileServiceManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyWishListViewModel extends ViewModel implements Callback<WishListResponse> {

    MutableLiveData<List<HighlightCourse>> mLiveData = new MutableLiveData<>();

    ApiMobileServiceManager apiServiceManager = new ApiMobileServiceManager();

    public void loadData(String token) {
        apiServiceManager.getMyWishList(this, token);
    }

    public LiveData<List<HighlightCourse>> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Checking the body first keeps getCourses from running on null; only the course list
            // is kept from the wrapper.
            mLiveData.setValue(response.body().getCourses());
        } else {
            Timber.e("error " + response.code() + String.valueOf(response.body()));
            mLiveData.setValue(null);
        }
    }

    @Override
    public void onFailure(Call<WishListResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        // Observers cannot tell this failure from an HTTP error, as both leave null.
        mLiveData.setValue(null);
    }
}
