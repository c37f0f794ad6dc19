/*
 * Plays content end to end in the main player activity and the trailer activity, against a backend
 * whose users.json gives the test user 20 percent watched of m-long-road. Each test signs in and
 * registers the expected stream URL with ShadowMediaPlayer through media. It opens the content
 * through PageUtil, PageManager or a details view's click handler, then polls with await on the
 * activity's PlayerController and the fragment in details_container. AdvertisementControllerTest
 * imports the static helpers here, so changing them affects both classes.
 */
package com.talnemex.viewmodel.player;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.activity.TrailerActivity;
import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiClient;
import com.talnemex.api.ApiUser;
import com.talnemex.app.Page;
import com.talnemex.data.SerialData;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityMainPlayerBinding;
import com.talnemex.smartphone.databinding.FragmentChannelDetailsBinding;
import com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding;
import com.talnemex.smartphone.databinding.FragmentSeriesDetailsBinding;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.UserChangeNotifier;
import com.talnemex.v3.entities.utils.AuthStatus;
import com.talnemex.v3.fragment.EventDetailsFragment;
import com.talnemex.v3.view.ChannelDetailsView;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.SeriesDetailsView;
import com.talnemex.v3.view.items.ChannelDayGuideItemView;
import com.talnemex.v3.view.items.EventItemView;
import com.talnemex.v3.view.items.ItemViewBase;
import com.talnemex.v3.view.items.SeasonItemView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content opened the way the app opens it plays its stream in the main
 * activity's player (or the trailer activity) with its details page below.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The watched percentage is lowered from 40 to 20. With the movie's 6300000 ms registered
     * below, that gives the 1260000 ms start position asserted in the movie test.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.paidData("playback-data", "users.json",
            "\"m-long-road\", \"percents_watched\": 40", "\"m-long-road\", \"percents_watched\": 20"));
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Works like waitFor in the search test but takes a Callable, so the condition may throw. It
     * runs at most 200 rounds of 50 ms looper time and a 20 ms real sleep, about 10 s of looper
     * time and 4 s of real time, and ends in an assertion that fails with its message on timeout.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Advances the main looper's clock by millis, running every task that falls due in that span.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stand-in's stream of the content with spbtvcas, the only DRM of the shipped content this player takes. */
    static String media(String type, String id, int durationMs) {
        return media(type, id, "spbtvcas", durationMs);
    }

    /**
     * Builds the URL the player is expected to ask for and registers it with the given duration
     * and a 10 ms preparation delay. For example, ("movie", "m-long-road", drm) gives the base URL
     * plus media/movie/m-long-road.mp4?drm= followed by the DRM name. Tests call it before the
     * content is opened so the shadow player can prepare that URL, and compare the returned URL
     * with the player's stream.
     */
    public static String media(String type, String id, String drm, int durationMs) {
        String url = ApiClient.getBaseUrl() + "media/" + type + "/" + id + ".mp4?drm=" + drm;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        return url;
    }

    /**
     * Signs in. The process-wide AuthStatus heard its user changes through the broadcast manager of the first test,
     * which AppProcess drops: the change is handed to it here as that broadcast would.
     */
    public static void signIn(String phone, String password) throws ReflectiveOperationException {
        // Sign-in must succeed on the backend, and toBlocking().first() waits for its single
        // answer.
        assertTrue(new ApiAuth().authorizeUser(phone, password).toBlocking().first());
        // userChanges is a private static field, so it is read by reflection with a null target,
        // and a rename of it fails the test with NoSuchFieldException. The value pushed is the
        // current time.
        Field changes = AuthStatus.class.getDeclaredField("userChanges");
        changes.setAccessible(true);
        ((PublishSubject<Long>) changes.get(null)).onNext(System.currentTimeMillis());
    }

    public static MainPlayerActivity startMain() throws Exception {
        // The activity is built without an explicit intent and taken through setup. The wait ends
        // once a first page sits in page_container.
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.page_container) != null);
        return activity;
    }

    public static PlayerController player(MainPlayerActivity activity) {
        // The PlayerController comes from the activity's binding, found through the page_container
        // view.
        return DataBindingUtil.<ActivityMainPlayerBinding>findBinding(activity.findViewById(R.id.page_container)).getPlayer();
    }

    static Fragment details(MainPlayerActivity activity) {
        // Null until a details page has been shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.details_container);
    }

    /**
     * Takes the first ViewPager found depth-first and returns its adapter's item at position, cast
     * unchecked to whatever type the caller assigns it to.
     */
    static <T> T pagerItem(View root, int position) {
        ViewPager pager = find(root, ViewPager.class);
        return (T) ((BindingViewPagerAdapter<?>) pager.getAdapter()).getAdapterItem(position);
    }

    /**
     * Searches depth-first, parent before children, with the root itself counting. Returns the
     * first match, or null when none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void channelPlaysLiveWithDayGuideAndFavouriteToggle() throws Exception {
        signIn("+989120000001", "secret123");
        String url = media("channel", "ch-kids", 4 * 3600000);
        MainPlayerActivity activity = startMain();
        PageUtil.showChannel("ch-kids", null);
        PlayerController player = player(activity);
        await(() -> player.getLocalPlayer().getState().isPlaying());
        // The player's stream must equal the URL media built, so it asked for the registered
        // stream.
        assertEquals(url, player.getLocalPlayer().getStream());

        View page = details(activity).getView();
        ChannelDetailsView channel = DataBindingUtil.<FragmentChannelDetailsBinding>getBinding(page).getModel();
        TabLayout days = find(page, TabLayout.class);
        // The day tabs open on Today, and that day's guide item is read from the pager at the
        // selected position.
        assertEquals("Today", days.getTabAt(days.getSelectedTabPosition()).getText().toString());
        ChannelDayGuideItemView today = pagerItem(page, days.getSelectedTabPosition());
        await(() -> !today.getItems().isEmpty());

        // Each favourite toggle is checked both in the view's visibility flags and in the server's
        // list of favourite channel ids.
        await(() -> channel.isAddFavoritesVisible().get());
        channel.addToFavorites();
        await(() -> channel.isRemoveFavoritesVisible().get());
        assertTrue(new ApiUser().getAllFavoriteChannelsIds().toBlocking().first().getData().contains("ch-kids"));
        channel.removeFromFavorites();
        await(() -> channel.isAddFavoritesVisible().get());
        assertFalse(new ApiUser().getAllFavoriteChannelsIds().toBlocking().first().getData().contains("ch-kids"));
    }

    @Test
    public void pastProgrammeOfTheDayGuidePlaysAsCatchup() throws Exception {
        signIn("+989120000001", "secret123");
        media("channel", "ch-news24", 4 * 3600000);
        MainPlayerActivity activity = startMain();
        PageUtil.showChannel("ch-news24", null);
        await(() -> details(activity) != null && details(activity).getView() != null);
        View page = details(activity).getView();
        TabLayout days = find(page, TabLayout.class);
        ChannelDayGuideItemView today = pagerItem(page, days.getSelectedTabPosition());
        await(() -> !today.getItems().isEmpty());
        // Keeps the last event, in guide order, whose item is catch-up.
        EventItemView past = null;
        for (EventItemView event : today.getItems()) {
            if (event.getItem().isCatchup()) past = event;
        }
        // The event's stream is registered under program_event before the click, which replaces
        // the details with the event page and plays it.
        String url = media("program_event", past.getItem().getId(), 3600000);
        DataBindingUtil.<FragmentChannelDetailsBinding>getBinding(page).getModel().onItemClick(past);

        PlayerController player = player(activity);
        await(() -> url.equals(player.getLocalPlayer().getStream()) && player.getLocalPlayer().getState().isPlaying());
        assertTrue(details(activity) instanceof EventDetailsFragment);
    }

    @Test
    public void movieResumesFromSavedProgressAndItsTrailerOpensTrailerActivity() throws Exception {
        signIn("+989120000001", "secret123");
        String url = media("movie", "m-long-road", 6300000);
        MainPlayerActivity activity = startMain();
        Bundle args = new Bundle();
        // The movie is fetched from the API and passed as the "item" argument, the way the details
        // page takes it.
        args.putParcelable("item", new Api().getMovie("m-long-road").toBlocking().first().getData());
        PageManager.getInstance().showPage(Page.MOVIE_DETAILS, args);
        PlayerController player = player(activity);
        Button playPause = activity.findViewById(R.id.play_pause);
        await(() -> details(activity) != null && details(activity).getView() != null && playPause.isShown());
        playPause.performClick();
        // The button shows the pause string once playback runs. The start position is 20 percent
        // of 6300000 ms, that is 1260000 ms, within 2000 ms.
        await(() -> player.getLocalPlayer().getState().isPlaying() && activity.getString(R.string.pause).contentEquals(playPause.getText()));
        assertEquals(url, player.getLocalPlayer().getStream());
        assertEquals(1260000, player.getLocalPlayer().getPosition(), 2000);

        // Watched on to half and paused with the control: the progress is saved, and the movie opened again resumes there.
        long saved = UserChangeNotifier.getInstance().whenLastWatch();
        // 3150000 ms is half of the 6300000 ms movie, which is the 50 percent the server must then
        // report.
        player.getLocalPlayer().seekTo(3150000);
        idle(100);
        playPause.performClick();
        await(() -> UserChangeNotifier.getInstance().whenLastWatch() != saved && activity.getString(R.string.play).contentEquals(playPause.getText()));
        idle(100);
        assertEquals(50, new ApiUser().getWatchProgress(Collections.singletonList("m-long-road"), 0, 1)
                .toBlocking().first().getData().get(0).getPercentsWatched());
        // The player content is cleaned so that reopening the page loads the movie afresh, and
        // playback must then start at the saved 3150000 ms.
        player.getPlayerContent().clean();
        PageManager.getInstance().showPage(Page.MOVIE_DETAILS, args);
        await(() -> player.getPlayerContent().getPlayableContent() != null);
        player.play();
        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertEquals(3150000, player.getLocalPlayer().getPosition(), 2000);

        ListItemsView trailers = DataBindingUtil.<FragmentMovieDetailsBinding>getBinding(details(activity).getView())
                .getModel().getTrailersView();
        await(() -> !trailers.getItems().isEmpty());
        trailers.onItemClick((ItemViewBase) trailers.getItems().get(0));
        // Robolectric does not launch started activities itself; the shadow application records
        // the intent, which is then used to build the trailer activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrailerActivity.class.getName(), intent.getComponent().getClassName());

        // The trailer stream is registered before the activity is built from the recorded intent.
        String trailerUrl = media("trailer", "t-long-road-1", 90000);
        TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class, intent).setup().get();
        // The trailer's PlayerController comes from the binding of the first view in the
        // activity's content frame.
        PlayerController trailerPlayer = DataBindingUtil.<PlayerBinding>getBinding(
                ((ViewGroup) trailer.findViewById(android.R.id.content)).getChildAt(0)).getModel();
        await(() -> trailerPlayer.getLocalPlayer().getState().isPlaying());
        assertEquals(trailerUrl, trailerPlayer.getLocalPlayer().getStream());
    }

    @Test
    public void seriesSwitchesSeasonAndPlaysTheEpisodePicked() throws Exception {
        signIn("+989120000001", "secret123");
        MainPlayerActivity activity = startMain();
        SerialData serial = new Api().getSerial("s-family-house").toBlocking().first().getData();
        Bundle args = new Bundle();
        args.putParcelable("item", serial);
        PageManager.getInstance().showPage(Page.SERIAL_DETAILS, args);
        await(() -> details(activity) != null && details(activity).getView() != null);
        View page = details(activity).getView();
        SeriesDetailsView series = DataBindingUtil.<FragmentSeriesDetailsBinding>getBinding(page).getModel();
        TabLayout seasons = find(page, TabLayout.class);
        // A second season tab appears only after the seasons load. Selecting it and idling the
        // looper moves the pager to position 1.
        await(() -> seasons.getTabCount() > 1);
        seasons.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(page, ViewPager.class).getCurrentItem());
        SeasonItemView second = pagerItem(page, 1);
        ItemViewBase episode = second.getEpisodes().get(0);
        // The first episode of that season supplies the id for the episode stream, registered
        // before the click that plays it.
        String id = ((com.talnemex.v3.items.EpisodeItem) episode.getItem()).getId();
        String url = media("episode", id, 1500000);
        series.onItemClick(episode);

        PlayerController player = player(activity);
        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertEquals(url, player.getLocalPlayer().getStream());
    }
}
