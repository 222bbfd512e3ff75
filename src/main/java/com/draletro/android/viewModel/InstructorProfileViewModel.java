/*
 * Loads an instructor's profile and the courses that instructor teaches as two independent
 * requests through InstructorServiceManager. Both are keyed by the same instructorId and each
 * result goes to its own LiveData. Callers may start either request or both, in any order. A
 * failure posts null to the matching LiveData and then logs through handleOnFailure.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.SearchCourseResponse;
import com.draletro.android.model.instructor.InstructorProfile;
import com.draletro.android.model.instructor.InstructorProfileResponse;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.serviceApi.InstructorServiceManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class InstructorProfileViewModel extends ViewModel {
    /**
     * Receives the course list taken from a search response, or null when that request fails.
     */
    MutableLiveData<List<HighlightCourse>> mTeachingCourse = new MutableLiveData<>();
    MutableLiveData<InstructorProfile> mProfile = new MutableLiveData<>();
    InstructorServiceManager apiServiceManager = new InstructorServiceManager();

    public void loadInstructorTeachingCourse(int instructorId) {
        apiServiceManager.getInstructorTeachingCourse(new Callback<SearchCourseResponse>() {
            @Override
            public void onResponse(Call<SearchCourseResponse> call, Response<SearchCourseResponse> response) {
                if (response.isSuccessful()) {
                    // Only the courses are kept; the rest of the search response is dropped.
                    mTeachingCourse.setValue(response.body().getCourses());
                } else {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call<SearchCourseResponse> call, Throwable t) {
                mTeachingCourse.setValue(null);
                handleOnFailure(t);
            }
        }, instructorId);
    }

    public void loadInstructorProfile(int instructorId) {
        apiServiceManager.getInstructorProfile(new Callback<InstructorProfileResponse>() {
            @Override
            public void onResponse(Call<InstructorProfileResponse> call, Response<InstructorProfileResponse> response) {
                if (response.isSuccessful()) {
                    InstructorProfileResponse profileResponse = response.body();
                    // A successful response without an instructor posts nothing, so observers keep
                    // their previous value instead of receiving null.
                    if (profileResponse.getInstructor() != null) {
                        mProfile.setValue(profileResponse.getInstructor());
                    }
                } else {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call<InstructorProfileResponse> call, Throwable t) {
                mProfile.setValue(null);
                handleOnFailure(t);
            }
        }, instructorId);
    }

    public LiveData<List<HighlightCourse>> getTeachingCourse() {
        return mTeachingCourse;
    }
    /**
     * Exposed as read-only LiveData so only this class can post profiles.
     */
    public LiveData<InstructorProfile> getProfile() { return mProfile; }


    /**
     * Shared by the failure paths of both requests; it only prints and logs the throwable and
     * leaves updating the LiveData to the callers.
     */
    public void handleOnFailure(Throwable t) {
        t.printStackTrace();
        Timber.e(t.getMessage());
    }
}
