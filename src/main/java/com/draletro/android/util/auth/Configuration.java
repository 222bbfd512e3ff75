/*
 * Loads the sign-in settings from the raw auth_config.json and keeps a SHA-256 hash of its bytes,
 * so callers can tell whether the file differs from the one last accepted. The constructor reads
 * and parses the file and throws IllegalStateException when reading raises an IOException or the
 * JSON is invalid. The getters then return the parsed values, and the discovery and profile URIs
 * are built on each call. The instance is cached through a weak reference and rebuilt, rereading
 * the file, after it has been collected.
 */
package com.draletro.android.util.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.draletro.android.DraleTroApp;
import com.draletro.android.R;

import net.openid.appauth.connectivity.ConnectionBuilder;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The sign-in settings from res/raw/auth_config.json. Endpoints are paths under
 * DraleTroApp.ACCOUNT_ENDPOINT_URL, read when asked, because that URL may change after start-up.
 */
public final class Configuration {

    private static final String PREFS_NAME = "config";
    private static final String KEY_LAST_HASH = "lastHash";

    /**
     * Fifteen seconds to connect and ten to read, given in milliseconds as HttpURLConnection
     * expects.
     */
    private static final int CONNECTION_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * Opens http as well as https, so the app can reach the sign-in server on this machine.
     */
    private static final ConnectionBuilder PLAIN_CONNECTION_BUILDER = uri -> {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // Redirects are not followed, so a redirect response reaches the caller as it is.
        connection.setInstanceFollowRedirects(false);
        return connection;
    };

    private static WeakReference<Configuration> sInstance = new WeakReference<>(null);

    private final SharedPreferences mPrefs;

    private String mConfigHash;
    private String mClientId;
    private String mScope;
    private Uri mRedirectUri;
    private Uri mEndSessionRedirectUri;
    private String mDiscoveryPath;
    private String mProfilePath;
    private boolean mHttpsRequired;

    public static Configuration getInstance(Context context) {
        Configuration config = sInstance.get();
        if (config == null) {
            config = new Configuration(context.getApplicationContext());
            sInstance = new WeakReference<>(config);
        }
        return config;
    }

    private Configuration(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        readConfiguration(context);
    }

    /**
     * True until acceptConfiguration has been called for the current auth_config.json.
     */
    public boolean hasConfigurationChanged() {
        // On first run the stored hash is null, so this is true; any byte change to the file, even
        // whitespace, also makes it true.
        return !mConfigHash.equals(mPrefs.getString(KEY_LAST_HASH, null));
    }

    public void acceptConfiguration() {
        // apply saves in the background, so the new hash is in memory at once but on disk slightly
        // later.
        mPrefs.edit().putString(KEY_LAST_HASH, mConfigHash).apply();
    }

    @NonNull
    public String getClientId() {
        return mClientId;
    }

    @NonNull
    public String getScope() {
        return mScope;
    }

    @NonNull
    public Uri getRedirectUri() {
        return mRedirectUri;
    }

    @NonNull
    public Uri getEndSessionRedirectUri() {
        return mEndSessionRedirectUri;
    }

    @NonNull
    public Uri getDiscoveryUri() {
        // The base and the path are joined as plain strings, so any slash between them must come
        // from one of the two.
        return Uri.parse(DraleTroApp.ACCOUNT_ENDPOINT_URL + mDiscoveryPath);
    }

    @NonNull
    public Uri getDraletroProfileEndpointUri() {
        return Uri.parse(DraleTroApp.ACCOUNT_ENDPOINT_URL + mProfilePath);
    }

    public ConnectionBuilder getConnectionBuilder() {
        // https_required defaults to true, so the plain builder is used only when the file sets it
        // to false.
        if (mHttpsRequired) {
            return DefaultConnectionBuilder.INSTANCE;
        }
        return PLAIN_CONNECTION_BUILDER;
    }

    private void readConfiguration(Context context) {
        ByteString configData;
        try (BufferedSource configSource =
                     Okio.buffer(Okio.source(context.getResources().openRawResource(R.raw.auth_config)))) {
            configData = configSource.readByteString();
        } catch (IOException ex) {
            throw new IllegalStateException("Failed to read auth_config.json", ex);
        }
        // The hash covers the raw bytes, which are read in full before parsing, so the same data
        // feeds both.
        mConfigHash = configData.sha256().base64();

        try {
            JSONObject json = new JSONObject(configData.utf8());
            // getString throws for any missing key, so every entry except https_required is
            // required.
            mClientId = json.getString("client_id");
            mScope = json.getString("authorization_scope");
            mRedirectUri = Uri.parse(json.getString("redirect_uri"));
            mEndSessionRedirectUri = Uri.parse(json.getString("end_session_redirect_uri"));
            mDiscoveryPath = json.getString("discovery_path");
            mProfilePath = json.getString("profile_path");
            mHttpsRequired = json.optBoolean("https_required", true);
        } catch (JSONException ex) {
            throw new IllegalStateException("Invalid auth_config.json", ex);
        }
    }
}
