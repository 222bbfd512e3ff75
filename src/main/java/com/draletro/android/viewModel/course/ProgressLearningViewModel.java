/*
 * Reads a user's learning progress for a course and reports chapter progress back to the service.
 * loadData fetches progress with this object as callback and publishes it through LiveData. Both
 * send methods share one service call and differ only in the flag string, "false" for progress and
 * "true" for a chapter marked done, with the caller handling the reply. Failures publish a
 * response object carrying an error text instead of null.
 */
package com.draletro.android.viewModel.course;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.course.progresslearning.ProgressLearningResponse;
import com.draletro.android.serviceApi.ApiMobileServiceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProgressLearningViewModel extends ViewModel implements Callback<ProgressLearningResponse> {

    private Callback emptyCallback= new Callback() {
        @Override
        public void onResponse(Call call, Response response) {

        }

        @Override
        public void onFailure(Call call, Throwable t) {

        }
    };

    protected MutableLiveData<ProgressLearningResponse> mLiveData = new MutableLiveData<>();

    protected ApiMobileServiceManager apiServiceManager = new ApiMobileServiceManager();

    public String courseId;
    public String chapterId;
    public String token;

    public void loadData(String token, String courseId) {
        apiServiceManager.getProgressLearning(this, token, courseId);
    }

    public void sendProgressLearning(Callback callback,String courseId,String chapterId,String token){
        apiServiceManager.sendProgressLearning(callback,token,courseId,chapterId,"false");
    }

    public void sendProgressLearnedDone(Callback callback,String courseId,String chapterId,String token){
        apiServiceManager.sendProgressLearning(callback,token,courseId,chapterId,"true");
    }

    public LiveData<ProgressLearningResponse> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<ProgressLearningResponse> call, Response<ProgressLearningResponse> response) {
        // A missing body counts as an error here, so observers always get a non-null value and
        // must check its error text.
        if (response.isSuccessful() && response.body() != null) {
            mLiveData.setValue(response.body());
        } else {
            Timber.e("error " + response.code() + String.valueOf(response.body()));
            ProgressLearningResponse errorResponse = new ProgressLearningResponse();
            // For a 404 with no body the text is "error 404null", since String.valueOf turns the
            // null body into the word null.
            errorResponse.setError("error " + response.code() + String.valueOf(response.body()));
            mLiveData.setValue(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<ProgressLearningResponse> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.toString());
        ProgressLearningResponse errorResponse = new ProgressLearningResponse();
        // No space separates the prefix from the exception text.
        errorResponse.setError("error onFailure" + t.toString());
        mLiveData.setValue(errorResponse);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
