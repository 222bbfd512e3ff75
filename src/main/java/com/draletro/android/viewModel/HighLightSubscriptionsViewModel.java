/*
 * Requests one page of highlighted subscriptions at a time and publishes the whole response body
 * to a single LiveData, or null on any failure. The view model is its own Retrofit callback.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.category.HighLightSubscriptionsResponse;
import com.draletro.android.serviceApi.ApiServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HighLightSubscriptionsViewModel extends ViewModel implements Callback<HighLightSubscriptionsResponse> {
    MutableLiveData<HighLightSubscriptionsResponse> mLiveData = new MutableLiveData<>();
    ApiServiceManager apiServiceManager = new ApiServiceManager();
    /**
     * Every page request asks for 20 items; callers choose only the page number.
     */
    private static final int PAGED_LIST_PAGE_SIZE = 20;

    public void doSearch(int page) {
        apiServiceManager.getHighLightSubscriptions(this, page, PAGED_LIST_PAGE_SIZE);
    }

    public MutableLiveData<HighLightSubscriptionsResponse> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<HighLightSubscriptionsResponse> call, Response<HighLightSubscriptionsResponse> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(response.body());
        } else {
            // The status code goes into the message, so a 404 is logged as "return code = 404"
            // before null is posted.
            onFailure(call, new IllegalStateException("return code = " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<HighLightSubscriptionsResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
