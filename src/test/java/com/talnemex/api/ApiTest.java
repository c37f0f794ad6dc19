package com.talnemex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dradanor.AppProcess;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.content.IFilterData;
import com.talnemex.data.ChannelData;
import com.talnemex.data.GenreData;
import com.talnemex.data.MovieData;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
    public void channelsArePagedAndFiltered() {
        ListItemsResponse<ChannelData> page = new Api().getChannels(null, 2, 3).toBlocking().first();
        assertEquals(3, page.getData().size());
        assertEquals(6, page.getPaginationTotalCount());
        assertEquals("ch-kids", page.getData().get(0).getId());

        ArrayList<GenreData> genres = new ArrayList<>();
        for (GenreData genre : new Api().getGenres("channel").toBlocking().first().getData()) {
            if ("g-sport".equals(genre.getId())) {
                genres.add(genre);
            }
        }
        Bundle filter = new Bundle();
        filter.putParcelableArrayList("genres", new ArrayList<IFilterData>(genres));
        ListItemsResponse<ChannelData> sport = new Api().getChannels(new ApiQuery(filter), 0, 10).toBlocking().first();
        assertEquals(1, sport.getData().size());
        assertEquals("ch-sport1", sport.getData().get(0).getId());
    }

    @Test
    public void movieByIdAndSearch() {
        MovieData movie = new Api().getMovie("m-deep-blue").toBlocking().first().getData();
        assertEquals("Deep Blue", movie.getName());
        ListItemsResponse<MovieData> found = new Api().searchMovies("laughing", 0, 10).toBlocking().first();
        assertEquals(1, found.getData().size());
        assertEquals("m-laughing-city", found.getData().get(0).getId());
    }

    @Test
    public void signInThenFavourites() {
        try {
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
        tokens.edit().putString("access_token", "stale").commit();
        assertEquals(2, new ApiUser().getAllFavoriteChannelsIds().toBlocking().first().getData().size());
        assertNotEquals("stale", tokens.getString("access_token", null));

        tokens.edit().putString("access_token", "stale").putString("refresh_token", "stale").commit();
        try {
            new ApiUser().getAllFavoriteChannelsIds().toBlocking().first();
            fail("a refused refresh token still loads");
        } catch (HttpError e) {
            assertEquals(401, e.getStatus());
        }
        assertFalse(new ApiUser().isUserAuthorized());
    }

    @Test
    public void errorAnswersSurfaceAsHttpError() {
        try {
            new Api().getMovie("no-such-movie").toBlocking().first();
            fail("a missing movie loads");
        } catch (HttpError e) {
            assertEquals(404, e.getStatus());
        }
    }
}
