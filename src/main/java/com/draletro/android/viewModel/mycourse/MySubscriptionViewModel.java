/*
 * Fetches the user's subscriptions with a token and publishes the returned list through LiveData,
 * with this object as the request callback; an HTTP error, a missing body or a transport failure
 * each publishes null, so observers of getData read null as failure.
 */
package com.draletro.android.viewModel.mycourse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.mycourse.MySubscription;
import com.draletro.android.serviceApi.ApiMobileServiceManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MySubscriptionViewModel extends ViewModel implements Callback<List<MySubscription>> {

    MutableLiveData<List<MySubscription>> mLiveData = new MutableLiveData<>();

    ApiMobileServiceManager apiServiceManager = new ApiMobileServiceManager();

    public void loadData(String token) {
        apiServiceManager.getMySubscription(this, token);
    }

    public LiveData<List<MySubscription>> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<List<MySubscription>> call, Response<List<MySubscription>> response) {
        // A successful reply with no body is handled like an error, so a non-null value always
        // holds the server's list.
        if (response.isSuccessful() && response.body() != null) {
            mLiveData.setValue(response.body());
        } else {
            Timber.e("error " + response.code() + String.valueOf(response.body()));
            mLiveData.setValue(null);
        }
    }

    @Override
    public void onFailure(Call<List<MySubscription>> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
