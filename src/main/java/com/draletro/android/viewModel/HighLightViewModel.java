/*
 * Loads the highlight section and then, only after that succeeds, the highlight bundles,
 * publishing each to its own LiveData. The view model is the callback for the first request, and
 * its onResponse starts loadBundleData. A failed highlight request therefore leaves the bundle
 * data unset rather than null.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.bundle.HighLightCourseBundle;
import com.draletro.android.model.main.Highlight;
import com.draletro.android.serviceApi.ApiServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HighLightViewModel extends ViewModel implements Callback<Highlight> {
    MutableLiveData<Highlight> mLiveData = new MutableLiveData<>();
    /**
     * Holds the bundle result separately so screens can observe it apart from the highlight
     * itself.
     */
    MutableLiveData<HighLightCourseBundle> mBundleLiveData = new MutableLiveData<>();
    ApiServiceManager apiServiceManager = new ApiServiceManager();

    public void loadData() {
        apiServiceManager.getHighLight(this);
    }

    public LiveData<Highlight> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<Highlight> call, Response<Highlight> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(response.body());
            // Posting before starting the second request lets the highlight show without waiting
            // for the bundles.
            loadBundleData();
        } else {
            onFailure(call, new IllegalStateException());
        }
    }

    @Override
    public void onFailure(Call<Highlight> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }

    public void loadBundleData() {
        apiServiceManager.getBundleHighLight(new Callback<HighLightCourseBundle>() {
            @Override
            public void onResponse(Call<HighLightCourseBundle> call, Response<HighLightCourseBundle> response) {
                if (response.isSuccessful()) {
                    // Unlike the highlight failure path, a bundle failure is not logged; it only
                    // posts null.
                    mBundleLiveData.setValue(response.body());
                } else {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call<HighLightCourseBundle> call, Throwable t) {
                // Failure of the bundle request posts null to the bundle data, so its list stops loading.
                mBundleLiveData.setValue(null);
            }
        });
    }

    public MutableLiveData<HighLightCourseBundle> getBundleData() {
        return mBundleLiveData;
    }
}
