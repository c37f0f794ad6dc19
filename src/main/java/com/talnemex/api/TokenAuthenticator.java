/*
 * Token state lives only in the private "api_tokens" preferences, so every reader sees the pair
 * most recently stored by requestToken. Both signIn and authenticate go through requestToken,
 * which posts to auth/token through ApiClient.execute. Because authenticate is synchronized,
 * concurrent 401 answers refresh one at a time. A later caller sees that the bearer has changed
 * and retries with the new one instead of refreshing again.
 */
package com.talnemex.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnemex.app.TvApplication;
import com.talnemex.utils.UserChangeNotifier;

import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Keeps the signed-in user's tokens (in preferences) and, when the server answers 401, renews the
 * access token with the refresh token and repeats the request once.
 */
public class TokenAuthenticator implements Authenticator {

    private static final String PREFS = "api_tokens";
    private static final String KEY_ACCESS = "access_token";
    private static final String KEY_REFRESH = "refresh_token";
    private static final String TOKEN_PATH = "auth/token";

    private static TokenAuthenticator sInstance;

    private final SharedPreferences mPrefs;

    private TokenAuthenticator(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * Created lazily on first use; the synchronized method ensures only one instance ever wraps
     * the preferences.
     */
    public static synchronized TokenAuthenticator getInstance() {
        if (sInstance == null) {
            sInstance = new TokenAuthenticator(TvApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        }
        return sInstance;
    }

    public boolean isUserAuthorized() {
        return getAccessToken() != null;
    }

    public boolean userNeedAuth() {
        return !isUserAuthorized();
    }

    public String getAccessToken() {
        return mPrefs.getString(KEY_ACCESS, null);
    }

    /**
     * Signs in with phone number and password; a wrong pair throws the server's HttpError.
     */
    void signIn(String username, String password) {
        requestToken(ApiClient.body("grant_type", "password", "username", username, "password", password));
        // Reached only when requestToken did not throw, so listeners are told only after new
        // tokens are stored.
        UserChangeNotifier.getInstance().onUserChanged();
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) {
        final Request request = response.request();
        final String sent = request.header("Authorization");
        final String refreshToken = mPrefs.getString(KEY_REFRESH, null);
        // Gives up when the request carried no token, no refresh token is stored, this response
        // already answers a retry, or the failing call was the token endpoint itself, which would
        // otherwise recurse into authenticate.
        if (sent == null || refreshToken == null || response.priorResponse() != null
                || request.url().encodedPath().endsWith(TOKEN_PATH)) {
            return null;
        }
        // A header that differs from the current bearer means the stored token is newer than the
        // one this request used.
        if (!sent.equals(bearer())) {
            // Another call has renewed the token meanwhile.
            return isUserAuthorized() ? request.newBuilder().header("Authorization", bearer()).build() : null;
        }
        try {
            requestToken(ApiClient.body("grant_type", "refresh_token", "refresh_token", refreshToken));
        } catch (HttpError e) {
            // A missing connection keeps the tokens, so the user stays signed in; any server
            // answer wipes both tokens.
            if (!e.hasStatus(HttpError.NO_CONNECTION)) {
                // The server refused the refresh token: the user is signed out.
                mPrefs.edit().clear().apply();
                UserChangeNotifier.getInstance().onUserChanged();
            }
            return null;
        }
        return request.newBuilder().header("Authorization", bearer()).build();
    }

    String bearer() {
        return "Bearer " + getAccessToken();
    }

    private void requestToken(Map<String, Object> body) {
        final Token token = ApiClient.execute("POST", TOKEN_PATH, null, body, Token.class);
        mPrefs.edit().putString(KEY_ACCESS, token.access_token).putString(KEY_REFRESH, token.refresh_token).apply();
    }

    private static class Token {
        String access_token;
        String refresh_token;
    }
}
