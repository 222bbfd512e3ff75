package com.draletro.android.viewModel.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draletro.android.EspressoIdlingResource;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.LoginType;
import com.draletro.android.serviceApi.UserServiceManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * View Model for Login and SignUp Input.
 */
public class SessionViewModel extends ViewModel implements Callback<ApiToken> {

    /**
     * Observers read a null value as a failed login, whether it came from an HTTP error status or
     * a network failure.
     */
    private MutableLiveData<ApiToken> mLiveData = new MutableLiveData<>();

    private UserServiceManager apiServiceManager = new UserServiceManager();


    public SessionViewModel() {
    }

    /**
     * Open a Query to Api Services to Login.
     *
     * @param loginType type of Login
     * @param parameter values of Login
     */
    public void doLogin(LoginType loginType, Map<String, String> parameter) {
        // Each increment must be matched by exactly one decrement. onResponse and onFailure each
        // decrement once, so Espresso waits until the login call finishes.
        EspressoIdlingResource.increment();
        apiServiceManager.login(this, loginType, parameter);
    }


    /**
     * Get Api Token Inform.
     *
     * @return MutableLiveData of {@link ApiToken}
     */
    public MutableLiveData<ApiToken> getToken() {
        return mLiveData;
    }

    /**
     * Response of API Service.
     *
     * @param call     Class Call
     * @param response value of response.
     */
    @Override
    public void onResponse(Call<ApiToken> call, Response<ApiToken> response) {
        EspressoIdlingResource.decrement();
        if (response.isSuccessful()) {
            // setValue must run on the main thread, which is where Retrofit delivers callbacks on
            // Android.
            mLiveData.setValue(response.body());
        } else {
            mLiveData.setValue(null);
        }
    }

    /**
     * Response of API Service in Fail.
     *
     * @param call Class Call
     * @param t    value of response.
     */
    @Override
    public void onFailure(Call<ApiToken> call, Throwable t) {
        EspressoIdlingResource.decrement();
        t.printStackTrace();
        Timber.e(t.getMessage());
        mLiveData.setValue(null);
    }
}
