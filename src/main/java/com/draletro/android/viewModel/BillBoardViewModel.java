/*
 * Fetches the billboard list through ApiServiceManager and publishes it to one LiveData that
 * screens observe. The view model is its own Retrofit callback, so loadData starts the request and
 * onResponse or onFailure then sets mLiveData.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.main.BillBoard;
import com.draletro.android.model.main.BillBoardList;
import com.draletro.android.serviceApi.ApiServiceManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BillBoardViewModel extends ViewModel implements Callback<BillBoardList> {
    MutableLiveData<List<BillBoard>> mLiveData = new MutableLiveData<>();
    ApiServiceManager apiServiceManager = new ApiServiceManager();

    public void loadData() {
        apiServiceManager.getBillBoardsList(this);
    }

    public MutableLiveData<List<BillBoard>> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<BillBoardList> call, Response<BillBoardList> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(response.body().getBillBoardList());
        } else {
            // An error status is routed into onFailure, so observers get null both for error
            // statuses and for network failures.
            onFailure(call, new IllegalStateException());
        }
    }

    @Override
    public void onFailure(Call<BillBoardList> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
