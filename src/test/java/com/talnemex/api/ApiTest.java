/*
 * Tests the REST clients ApiAuth, Api and ApiUser against a local backend, taking the first value
 * of each observable synchronously. Sign-in with a wrong password must fail with invalid_grant and
 * leave the user signed out, while the right one lets a favourite channel be added and listed.
 * Token handling is checked by overwriting the tokens stored in the "api_tokens" preferences: a
 * refused access token is renewed once, while a refused refresh token ends in a 401 and sign-out.
 */
package com.talnemex.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradanor.AppProcess;
import com.talnemex.data.ChannelData;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The REST client against the backend stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Test
    public void signInThenFavourites() {
        try {
            // A wrong password must throw HttpError carrying invalid_grant instead of returning.
            new ApiAuth().authorizeUser("+989120000002", "wrong").toBlocking().first();
            fail("a wrong password signs in");
        } catch (HttpError e) {
            assertTrue(e.hasError("invalid_grant"));
        }
        assertFalse(new ApiUser().isUserAuthorized());
        assertTrue(new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().first());
        ChannelData kids = new Api().getChannel("ch-kids").toBlocking().first().getData();
        new ApiUser().addToFavoritesChannel(kids).toBlocking().first();
        assertTrue(new ApiUser().getAllFavoriteChannelsIds().toBlocking().first().getData().contains("ch-kids"));
    }

    @Test
    public void refusedTokenIsRenewedOnceThenTheUserIsSignedOut() {
        new ApiAuth().authorizeUser("+989120000001", "secret123").toBlocking().first();
        SharedPreferences tokens = RuntimeEnvironment.getApplication().getSharedPreferences("api_tokens", Context.MODE_PRIVATE);
        // A refused access token must still yield the two favourite ids, and the stored token must
        // change, which shows a renewal took place.
        tokens.edit().putString("access_token", "stale").commit();
        assertEquals(2, new ApiUser().getAllFavoriteChannelsIds().toBlocking().first().getData().size());
        assertNotEquals("stale", tokens.getString("access_token", null));

        // With both tokens refused, renewal cannot succeed: the call fails with 401 and the user
        // is signed out.
        tokens.edit().putString("access_token", "stale").putString("refresh_token", "stale").commit();
        try {
            new ApiUser().getAllFavoriteChannelsIds().toBlocking().first();
            fail("a refused refresh token still loads");
        } catch (HttpError e) {
            assertEquals(401, e.getStatus());
        }
        assertFalse(new ApiUser().isUserAuthorized());
    }
}
