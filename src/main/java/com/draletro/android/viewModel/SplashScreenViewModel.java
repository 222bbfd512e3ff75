/*
 * Gathers user profile and enrollment data for the given ApiToken through a chain of requests: an
 * optional loginIds call, then the user profile, then the enrollment list. Each step starts the
 * next only on success. Both successful results are parsed into one shared MyEnrollmentTemp, which
 * is posted once at the end. Observers get null after a network failure, a new MyEnrollmentTemp
 * after an error status, and the filled shared object after full success.
 */
package com.draletro.android.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.UserResult;
import com.draletro.android.model.mycourse.MyEnrollmentList;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.serviceApi.ApiServiceManager;
import com.draletro.android.serviceApi.UserServiceManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SplashScreenViewModel extends ViewModel{
    MutableLiveData<MyEnrollmentTemp> mLiveData = new MutableLiveData<>();
    private ApiServiceManager apiServiceManager = new ApiServiceManager();
    private UserServiceManager userServiceManager = new UserServiceManager();
    /**
     * Reused across calls, so a second doLoadData parses into the same object that was posted
     * earlier.
     */
    private MyEnrollmentTemp myEnrollmentTemp = new MyEnrollmentTemp();

    public void doLoadData(ApiToken apiToken) {
        // Skips the loginIds step by default.
        doLoadData(apiToken, false);
    }

    public void doLoadData(ApiToken apiToken, boolean requiredLoginIds) {
        // When true, the loginIds call must succeed before the profile is loaded with the same
        // token.
        if (requiredLoginIds) {
            loginIds(apiToken);
        } else {
            loadUserData(apiToken);
        }
    }

    public LiveData<MyEnrollmentTemp> getData() {
        return mLiveData;
    }

    private void loginIds(ApiToken apiToken) {
        userServiceManager.loginIds(new retrofit2.Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                if (response.isSuccessful()) {
                    loadUserData(apiToken);
                } else {
                    Timber.e("error " + response.code() + String.valueOf(response.body()));
                    mLiveData.setValue(new MyEnrollmentTemp());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                Timber.e(t.getMessage());
                mLiveData.setValue(null);
            }
        }, apiToken);
    }

    private void loadUserData(ApiToken apiToken) {
        userServiceManager.getUserProfile(new retrofit2.Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                if (response.isSuccessful()) {
                    // The profile is parsed now but not posted; observers only see it after the
                    // enrollment request succeeds.
                    myEnrollmentTemp.parseUserFromApiToTemp(response.body());
                    loadEnrollmentData(apiToken);
                } else {
                    Timber.e("error " + response.code() + String.valueOf(response.body()));
                    // An error status posts a new MyEnrollmentTemp instead of null, so observers
                    // can tell it apart from a network failure.
                    mLiveData.setValue(new MyEnrollmentTemp());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                Timber.e(t.getMessage());
                mLiveData.setValue(null);
            }
        }, apiToken);
    }

    private void loadEnrollmentData(ApiToken apiToken) {
        Map<String, String> param = new HashMap<>();
        // The enrollment request takes the token as a map entry under the key "token", not as the
        // ApiToken object.
        param.put("token", apiToken.getToken());
        apiServiceManager.getMyCourse(new Callback<MyEnrollmentList>() {
            @Override
            public void onResponse(Call<MyEnrollmentList> call, Response<MyEnrollmentList> response) {
                if (response.isSuccessful()) {
                    myEnrollmentTemp.parseEnrollmentFromApiToTemp(response.body());
                    // The same instance filled by the profile step is posted, carrying both the
                    // profile and the enrollment data.
                    mLiveData.setValue(myEnrollmentTemp);
                } else {
                    Timber.e("error " + response.code() + String.valueOf(response.body()));
                    mLiveData.setValue(new MyEnrollmentTemp());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                Timber.e(t.getMessage());
                mLiveData.setValue(null);
            }
        }, param);
    }
}
