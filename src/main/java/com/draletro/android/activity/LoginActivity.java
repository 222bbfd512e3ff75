/*
 * Signs the user in with the OpenID authorization-code flow. signIn fetches the discovery
 * document. onConfigurationFetched stores a fresh AuthState and opens the authorization request in
 * the browser through startActivityForResult. onActivityResult records the result in the AuthState
 * and exchanges the code for tokens. onTokenResponse records the token response, saves the access
 * token and moves on to the splash screen. Every failure ends in showSignInError, which is the
 * only place the sign-in button is enabled again.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.util.Utils;
import com.draletro.android.util.auth.AuthStateManager;
import com.draletro.android.util.auth.Configuration;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

/**
 * Signs in with the AppAuth authorization-code flow in the browser, keeps the AuthState and saves
 * the access token as the ApiToken, then goes back through the splash screen.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Lets onActivityResult recognise the result of the browser authorization.
     */
    private static final int REQUEST_AUTHORIZATION = 100;

    private AuthStateManager mAuthStateManager;
    private Configuration mConfiguration;
    private AuthorizationService mAuthService;

    private Button btnSignIn;
    private TextView txvLoginError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuthStateManager = AuthStateManager.getInstance(this);
        mConfiguration = Configuration.getInstance(this);
        // A state made under other settings is dropped; accepting the settings lets
        // BaseAppAuthActivity refresh the session made here.
        if (mConfiguration.hasConfigurationChanged()) {
            mAuthStateManager.replace(new AuthState());
            mConfiguration.acceptConfiguration();
        }
        // The same connection builder from Configuration is used for discovery here and for the
        // token exchange later.
        mAuthService = new AuthorizationService(this,
                new AppAuthConfiguration.Builder()
                        .setConnectionBuilder(mConfiguration.getConnectionBuilder())
                        .build());

        btnSignIn = findViewById(R.id.btnSignIn);
        txvLoginError = findViewById(R.id.txvLoginError);

        btnSignIn.setOnClickListener(v -> signIn());
        findViewById(R.id.txvForgotPassword).setOnClickListener(v ->
                startActivity(new Intent(this, NewPasswordActivity.class)));
    }

    @Override
    protected void onDestroy() {
        // Releases the authorization service when the activity is destroyed.
        mAuthService.dispose();
        super.onDestroy();
    }

    private void signIn() {
        // Disabled so that a second tap cannot start a parallel flow; only an error turns it back
        // on.
        btnSignIn.setEnabled(false);
        txvLoginError.setVisibility(View.GONE);
        AuthorizationServiceConfiguration.fetchFromUrl(mConfiguration.getDiscoveryUri(),
                this::onConfigurationFetched, mConfiguration.getConnectionBuilder());
    }

    private void onConfigurationFetched(@Nullable AuthorizationServiceConfiguration serviceConfiguration,
                                        @Nullable AuthorizationException ex) {
        // The exception is not inspected; any missing configuration gives the same error.
        if (serviceConfiguration == null) {
            showSignInError();
            return;
        }
        // The fresh state, tied to the fetched configuration, replaces the old one before the
        // request, so the later updates are applied to it.
        mAuthStateManager.replace(new AuthState(serviceConfiguration));

        AuthorizationRequest request = new AuthorizationRequest.Builder(
                serviceConfiguration,
                mConfiguration.getClientId(),
                ResponseTypeValues.CODE,
                mConfiguration.getRedirectUri())
                .setScope(mConfiguration.getScope())
                .build();
        startActivityForResult(mAuthService.getAuthorizationRequestIntent(request), REQUEST_AUTHORIZATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the base class.
        if (requestCode != REQUEST_AUTHORIZATION) return;
        if (data == null) {
            showSignInError();
            return;
        }

        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        AuthorizationException ex = AuthorizationException.fromIntent(data);
        // The state is updated before the null check, so an authorization error is recorded as
        // well.
        mAuthStateManager.updateAfterAuthorization(response, ex);
        if (response == null) {
            showSignInError();
            return;
        }
        // The token exchange runs asynchronously, and its result arrives in onTokenResponse.
        mAuthService.performTokenRequest(response.createTokenExchangeRequest(), this::onTokenResponse);
    }

    private void onTokenResponse(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException ex) {
        mAuthStateManager.updateAfterTokenResponse(tokenResponse, ex);
        if (tokenResponse == null) {
            showSignInError();
            return;
        }
        // Only the access token is saved as the ApiToken; the rest of the token response stays in
        // the AuthState.
        Utils.saveApiToken(this, new ApiToken(tokenResponse.accessToken));
        goToSplashScreen();
    }

    private void showSignInError() {
        txvLoginError.setVisibility(View.VISIBLE);
        btnSignIn.setEnabled(true);
    }
}
