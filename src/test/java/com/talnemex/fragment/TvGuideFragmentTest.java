/*
 * Drives the TV guide end to end in a tall phone layout: the main activity is opened, the drawer
 * entry titled "TV guide" is chosen, and the test waits until the guide page is shown. The guide
 * is then steered through its data binding: its timeline supplies the current time and its model
 * supplies the channels. The test checks the 15-day strip, swipes two days forward, then taps the
 * on-air control to come back to the present. After each step it polls until every channel has a
 * programme on air at the timeline's time.
 */
package com.talnemex.fragment;

import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PageTvChannelsEpgBinding;
import com.talnemex.v3.fragment.CatalogPagesTest;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.item.EventItem;
import com.talnemex.viewmodel.page.Channels;
import com.talnemex.viewmodel.page.CurrentTime;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talnemex.v3.fragment.CatalogPagesTest.rows;
import static com.talnemex.v3.fragment.CatalogPagesTest.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The TV guide (page EPG), opened from the drawer, shows each channel's programmes for a day and moves
 * between days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class TvGuideFragmentTest {
    /**
     * Set up once around the whole class, while the per-test rule below wraps each test method.
     * The backend serves guide data built from the two strings given here.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.changedData("guide-data", "channels.json",
            "{\"name\": \"Morning Headlines\", \"minutes\": 60", "{\"name\": \"Early Edition\", \"minutes\": 45"));
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /** Drags the view by dx pixels as a finger would, coming to rest before lifting. */
    private static void swipe(View view, int dx) {
        // One down time is shared by every event, so all timestamps in the gesture are offsets
        // from it.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // The touch slop is added in the direction of the drag, so the travel past the slop equals
        // the requested dx. For example, dx = -200 with a slop of 8 becomes -208.
        dx += Integer.signum(dx) * ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves are sent 50 ms apart, each a tenth further along. With dx = -208, each step
        // moves x by -20.8.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        // This repeats the last position 500 ms after the final step, so the finger is at rest
        // when it lifts. The lift velocity is then near zero and no fling carries the strip past
        // the target day.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Every channel shows the programme on air at the time. */
    private static boolean showsProgrammesAt(Channels channels, long time) {
        // Returns false at the first channel with no event, an empty event, or an event not
        // covering the time.
        for (ChannelItem channel : channels.getItems()) {
            EventItem event = channel.getCurrentEvent().get();
            if (event == null || event.isEmpty() || !event.isCurrent(time)) return false;
        }
        // An empty channel list counts as false, so the check cannot pass before the channels have
        // loaded.
        return !channels.getItems().isEmpty();
    }

    @Test
    public void guideFromTheDrawerShowsAnotherDayAndReturnsToNow() throws Exception {
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView()).getMenu();
        // The menu starts with at most one item, so this waits for the drawer entries to arrive.
        waitFor(() -> menu.size() > 1);
        // Matches on the visible title and triggers each matching item's action.
        for (int i = 0; i < menu.size(); i++) {
            if ("TV guide".equals(menu.getItem(i).getTitle().toString())) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
        waitFor(() -> CatalogPagesTest.shown(activity) instanceof TvGuideFragment);
        final Fragment page = CatalogPagesTest.shown(activity);
        // the day strip: a week back, today and a week ahead
        assertEquals(15, rows(page));
        PageTvChannelsEpgBinding binding = DataBindingUtil.getBinding(page.getView());
        CurrentTime time = binding.getTimeline().getCurrent();
        // The starting time is captured before swiping, because the timeline's value changes with
        // the selected day.
        long now = time.getCurrentTimeLong();
        waitFor(() -> showsProgrammesAt(binding.getModel(), now));

        // two days forward on the day strip: the programmes of that day
        swipe(binding.scheduleTimeline, -2 * binding.scheduleTimeline.getChildAt(0).getWidth());
        waitFor(() -> showsProgrammesAt(binding.getModel(), time.getCurrentTimeLong()));
        // Expects the start time plus 2 × 86,400,000 ms, with a tolerance of one hour.
        assertEquals(now + 2 * 86400000L, time.getCurrentTimeLong(), 3600000L);

        // The on-air control takes the guide back to the current time.
        binding.onAirContainer.performClick();
        waitFor(() -> showsProgrammesAt(binding.getModel(), System.currentTimeMillis()));
        // After returning, the timeline must be within one minute of the wall clock.
        assertEquals(System.currentTimeMillis(), time.getCurrentTimeLong(), 60000L);
    }
}
