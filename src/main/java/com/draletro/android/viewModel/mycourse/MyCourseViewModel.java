/*
 * Loads the user's enrollments with a token and republishes them as a flat list of courses through
 * LiveData. loadData sends the token as a request parameter with this object as callback;
 * onResponse converts the enrollment list, and any error or failure publishes null instead.
 */
package com.draletro.android.viewModel.mycourse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.mycourse.MyCourse;
import com.draletro.android.model.mycourse.MyEnrollment;
import com.draletro.android.model.mycourse.MyEnrollmentList;
import com.draletro.android.serviceApi.ApiServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyCourseViewModel extends ViewModel implements Callback<MyEnrollmentList> {

    MutableLiveData<List<MyCourse>> mLiveData = new MutableLiveData<>();

    ApiServiceManager apiServiceManager = new ApiServiceManager();

    public void loadData(String token) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", token);
        apiServiceManager.getMyCourse(this, parameter);
    }

    public LiveData<List<MyCourse>> getData() {
        return mLiveData;
    }

    @Override
    public void onResponse(Call<MyEnrollmentList> call, Response<MyEnrollmentList> response) {
        if (response.isSuccessful()) {
            mLiveData.setValue(convertMyEnrollmentToMyCourse(response.body()));
        } else {
            Timber.e("error " + response.code() + String.valueOf(response.body()));
            mLiveData.setValue(null);
        }
    }


    /**
     * Copies each enrollment's status, id and expiry date onto its nested course and keeps input
     * order; enrollments without a course are skipped, so three enrollments with one missing
     * course give a list of two.
     */
    private List<MyCourse> convertMyEnrollmentToMyCourse(MyEnrollmentList myEnrollments) {
        int size = myEnrollments.getMyEnrollments().size();
        // An empty enrollment list yields an empty list rather than null, which keeps it distinct
        // from the null published on errors.
        List<MyCourse> courses = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MyEnrollment myEnrollment = myEnrollments.getMyEnrollments().get(i);
            MyCourse course = myEnrollment.getMyCourse();
            if (course != null) {
                course.setEnrollmentStatus(myEnrollment.getEnrollmentStatus());
                course.setEnrollmentId(myEnrollment.getEnrollmentId());
                course.setExpiryDate(myEnrollment.getExpiryDate());
                courses.add(course);
            }
        }
        return courses;
    }

    @Override
    public void onFailure(Call<MyEnrollmentList> call, Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
