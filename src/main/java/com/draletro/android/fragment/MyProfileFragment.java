/*
 * Shows the signed-in user's profile and offers identity settings, app settings and sign-out.
 * onResume loads the profile from local storage, unless none is saved or the identity web page was
 * just opened, in which case it asks the server. Sign-out deletes the local user, enrollment temp
 * data and learning history, then ends the AppAuth session. The API token is cleared and
 * LoginActivity started either at once or after the end-session activity returns RESULT_OK through
 * onActivityResult.
 */
package com.draletro.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.player.background.library.client.db.AppDatabase;
import com.draletro.android.R;
import com.draletro.android.activity.LoginActivity;
import com.draletro.android.activity.SettingsActivity;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.databinding.FragmentUserProfileBinding;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.User;
import com.draletro.android.model.auth.UserResult;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.serviceApi.UserServiceManager;
import com.draletro.android.util.Utils;
import com.draletro.android.util.auth.AuthStateManager;
import com.draletro.android.util.auth.Configuration;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyProfileFragment extends BaseFragment {

    /**
     * Data binding for fragment_user_profile; set in onCreateView and used later by the profile
     * loaders to show the user.
     */
    private FragmentUserProfileBinding binding;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false);

        binding.btnIdentitySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the saved profile stale so that the next onResume, on return from the web
                // page, fetches it from the server.
                isNeedToGetNewUserProfile = true;

                String accessTokenUrl = Configuration.getInstance(getContext()).getDraletroProfileEndpointUri().toString();
                ApiToken apiToken = Utils.loadApiToken(getContext());
                // Appends the stored API token as the accessToken query parameter of the profile
                // endpoint URL.
                String url = accessTokenUrl + "?accessToken=" + apiToken.getToken();
                showInAppWeb(url);
            }
        });

        binding.layoutAppSignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        binding.layoutAppSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSettingPage();
            }
        });

        // Each row icon is a grey FontAwesome glyph drawn by Iconics: a chevron and a cog for the
        // settings row, and a sign-out glyph for the sign-out row.
        IconicsDrawable chevronIcon = new IconicsDrawable(getContext())
                .icon(FontAwesome.Icon.faw_chevron_right)
                .color(Color.GRAY);
        binding.imvAppSettingRight.setImageDrawable(chevronIcon);

        IconicsDrawable cogIcon = new IconicsDrawable(getContext())
                .icon(FontAwesome.Icon.faw_cog)
                .color(Color.GRAY);
        binding.imvAppSettingLeft.setImageDrawable(cogIcon);

        IconicsDrawable signOutIcon = new IconicsDrawable(getContext())
                .icon(FontAwesome.Icon.faw_sign_out)
                .color(Color.GRAY);
        binding.imvAppSettingSignoutLeft.setImageDrawable(signOutIcon);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so returning from the identity web page or from settings reloads
        // the profile.
        getUserProfile();
    }

    private void getUserProfile() {
        User user = User.loadUser(getActivity());
        // The server is asked when nothing is saved locally or the identity-settings click set the
        // flag; otherwise the saved user is shown.
        if (user == null || isNeedToGetNewUserProfile) getUserProfileFromServer();
        else binding.setUser(user);

        // Cleared right after the decision, so one click forces one server fetch; the fetch itself
        // is asynchronous and is not awaited here.
        isNeedToGetNewUserProfile = false;
    }

    private void getUserProfileFromServer() {
        ApiToken apiToken = Utils.loadApiToken(getActivity());

        new UserServiceManager().getUserProfile(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                // On success the body's user is bound even when null, and saved only when present;
                // any non-success status, such as 401, signs the user out.
                if (response.isSuccessful()) {
                    UserResult userResponse = response.body();
                    User user = userResponse.getUser();
                    binding.setUser(user);
                    if (user != null)
                        user.saveUser(getContext());
                } else {
                    logout();
                }
            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {
                // A network failure only logs; the screen keeps what it showed and the session
                // stays.
                t.printStackTrace();
                Timber.e(t.getMessage());
            }
        }, apiToken);
    }

    /**
     * Local user, enrollment temp data and learning history are cleared before the server session
     * ends. With an end-session endpoint, the API token is cleared only when end-session returns
     * RESULT_OK.
     */
    private void logout() {
        User.deleteUser(getActivity());

        MyEnrollmentTemp.clearTemp(getActivity());
        cleanAllLastLearning();

        endSession();
    }

    /**
     * Ends the session at the authorization server, or goes straight to login if it has no end-session endpoint.
     */
    @MainThread
    private void endSession() {
        AuthStateManager authStateManager = AuthStateManager.getInstance(getContext());
        Configuration configuration = Configuration.getInstance(getContext());
        // The service uses the configured connection builder and is disposed at the end of this
        // method, after the intent is built and the activity started.
        AuthorizationService authorizationService = new AuthorizationService(getContext(),
                new AppAuthConfiguration.Builder()
                        .setConnectionBuilder(configuration.getConnectionBuilder())
                        .build());

        AuthState authState = authStateManager.getCurrent();
        AuthorizationServiceConfiguration config = authState.getAuthorizationServiceConfiguration();

        // With no end-session endpoint, the API token is cleared and login opens at once.
        if (config.endSessionEndpoint != null) {
            // The request carries the current ID token and the configured redirect URI; the result
            // comes back to onActivityResult under END_SESSION_REQUEST_CODE.
            Intent endSessionIntent = authorizationService.getEndSessionRequestIntent(
                    new EndSessionRequest.Builder(config, authState.getIdToken(), configuration.getEndSessionRedirectUri())
                            .build());
            startActivityForResult(endSessionIntent, END_SESSION_REQUEST_CODE);
        } else {
            Utils.clearApiToken(getActivity());
            gotoLoginPage();
        }
        authorizationService.dispose();
    }

    private final static int END_SESSION_REQUEST_CODE = 911;
    /**
     * Set by the identity-settings click and cleared by getUserProfile on each resume.
     */
    private boolean isNeedToGetNewUserProfile = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as RESULT_CANCELED when the end-session page is closed, leaves
        // the token and this screen in place, though the local user data is already gone.
        if (requestCode == END_SESSION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Utils.clearApiToken(getActivity());
            gotoLoginPage();
        }
    }

    private void gotoLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        // Finishing the host activity keeps Back from returning to the signed-out profile.
        getActivity().finish();
    }

    private void gotoSettingPage() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    private void cleanAllLastLearning() {
        // The application context stays valid after the activity finishes and this fragment
        // detaches.
        final Context context = getContext().getApplicationContext();
        // Runs the two deletes on the IO scheduler, off the main thread. The callable returns 0L
        // because an RxJava Single cannot emit null; the value is ignored, and errors go to
        // Timber.
        Single
                .fromCallable(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        AppDatabase appDatabase = AppDatabase.getAppDatabase(context);

                        appDatabase.learnHistoryDao().deleteAllChapterLearn();
                        appDatabase.learnHistoryDao().deleteAllCourseLearn();
                        return 0L;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Timber::e);
    }
}
