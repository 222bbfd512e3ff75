package com.draletro.android.viewModel.instructor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.instructor.Instructor;
import com.draletro.android.model.instructor.InstructorsResponse;
import com.draletro.android.serviceApi.InstructorServiceManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * View Model for Instructor.
 */
public class InstructorAllViewModel extends ViewModel implements Callback<InstructorsResponse> {

    /**
     * Holds the instructor list. Null means the request failed or returned an error status.
     */
    MutableLiveData<List<Instructor>> mLiveData = new MutableLiveData<>();

    InstructorServiceManager apiServiceManager = new InstructorServiceManager();


    /**
     * Open a Query to Api Services to Get All Instructor.
     */
    public void loadData() {
        apiServiceManager.getInstructors(this);
    }

    /**
     * Get All Instructor Inform.
     *
     * @return LiveData of List of {@link Instructor}.
     */
    public LiveData<List<Instructor>> getData() {
        return mLiveData;
    }

    /**
     * Response of API Service.
     *
     * @param call     Class Call
     * @param response value of response.
     */
    @Override
    public void onResponse(Call<InstructorsResponse> call, Response<InstructorsResponse> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(response.body().getInstructors());
        } else {
            // Error statuses are routed through onFailure with a placeholder exception, so both
            // paths log and publish null.
            onFailure(call, new IllegalStateException());
        }
    }

    /**
     * Response of API Service in Fail.
     *
     * @param call Class Call
     * @param t    value of response.
     */
    @Override
    public void onFailure(Call<InstructorsResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        // setValue needs the main thread, where Retrofit delivers these callbacks on Android.
        mLiveData.setValue(null);
    }
}
