/*
 * Base for activities that refresh OpenID tokens through AppAuth. onStart picks up the shared auth
 * state and configuration and builds an AuthorizationService; onStop disposes it.
 * refreshAccessToken builds a refresh request from the current auth state. performTokenRequest
 * attaches client authentication and sends it, and the response updates the stored state before
 * onAuthorized runs on the UI thread. Subclasses decide what the onAuthorized and onNonAuthorized
 * callbacks do.
 */
package com.draletro.android.base;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.draletro.android.util.auth.AuthStateManager;
import com.draletro.android.util.auth.Configuration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

public abstract class BaseAppAuthActivity extends BaseActivity {
    private static final String TAG = "BaseAppAuthActivity";

    // state management
    protected ExecutorService mExecutor;
    protected AuthStateManager mStateManager;
    protected Configuration mConfiguration;

    protected AuthorizationService mAuthService;

    @Override
    protected void onStart() {
        super.onStart();

        mStateManager = AuthStateManager.getInstance(this);
        // A new single-thread executor is created on every start.
        mExecutor = Executors.newSingleThreadExecutor();

        mConfiguration = Configuration.getInstance(this);

        final Configuration config = Configuration.getInstance(this);
        // After a configuration change the subclass is told it is unauthorized without clearing
        // the session, and no service is built for this start.
        if (config.hasConfigurationChanged()) {
            onNonAuthorized(false);
            return;
        }

        mAuthService = new AuthorizationService(this,
                new AppAuthConfiguration.Builder()
                        .setConnectionBuilder(config.getConnectionBuilder())
                        .build());
    }

    /**
     * Each onStart builds a new service, so the one built for this start is released here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mAuthService != null) {
            mAuthService.dispose();
        }
    }

    @MainThread
    protected void refreshAccessToken() {
        performTokenRequest(
                mStateManager.getCurrent().createTokenRefreshRequest(),
                this::handleAccessTokenResponse);
    }

    @MainThread
    private void performTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        ClientAuthentication clientAuthentication;
        try {
            // When the client authentication method is unsupported, no request is sent and
            // onNonAuthorized(true) asks for the session to be cleared.
            clientAuthentication = mStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Log.d(TAG, "Token request cannot be made, client authentication for the token "
                            + "endpoint could not be constructed (%s)",
                    ex);
            onNonAuthorized(true);
            return;
        }

        mAuthService.performTokenRequest(
                request,
                clientAuthentication,
                callback);
    }

    @WorkerThread
    private void handleAccessTokenResponse(
            @Nullable TokenResponse tokenResponse,
            @Nullable AuthorizationException authException) {
        mStateManager.updateAfterTokenResponse(tokenResponse, authException);
        runOnUiThread(this::onAuthorized);
    }

    protected abstract void onAuthorized();

    /**
     * clearSession is true when client authentication could not be built, and false after a
     * configuration change.
     */
    protected abstract void onNonAuthorized(boolean clearSession);
}
