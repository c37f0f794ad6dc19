/*
 * Robolectric tests of the channel manager screen, opened from the legacy home's menu or from the
 * store's drawer. Most tests build the home against the backend held by the class rule, open
 * TvChannelsActivity from the intent the home started, and change the list through the adapter's
 * drop, a hand-made touch drag, or an item click plus the delete menu. Leaving with back raises a
 * save question that answer clicks. The result is then checked twice: by polling the server's
 * account page until it reflects the change, and by pausing and resuming the home and waiting for
 * its channel list to show it.
 */
package com.talnemex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.R;
import com.talnemex.widgets.DragSortListView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage channels from the legacy home: drag a channel and save; the stand-in's next account page has the order. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelsActivityTest {
    /**
     * A class rule, so one backend serves every test here; the test that needs altered data starts
     * its own BackendServer instead.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    /**
     * A per-test rule, run around each test method on its own.
     */
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Takes the very intent the home started, asserts it targets TvChannelsActivity, and builds
     * the screen from it so its extras reach the activity unchanged.
     */
    private static TvChannelsActivity open(TvMainActivity2D home) {
        shadowOf(home).clickMenuItem(R.id.manage_channels);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TvChannelsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TvChannelsActivity.class, intent).setup().get();
    }

    /**
     * The dialog is found by the tag "dialogMessage" and must already be in the fragment manager
     * when looked up, or the cast and getDialog call fail; the idle after the click gives the
     * answer's work its turn before the caller checks results.
     */
    private static void answer(TvChannelsActivity activity, int button) {
        LegacyPages.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogMessage");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        LegacyPages.idle();
    }

    @Test
    public void savedOrderComesBackInTheNextAccountPage() throws Exception {
        ActivityController<TvMainActivity2D> home = LegacyPages.home(BACKEND.server());
        TvChannelsActivity activity = open(home.get());
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        // The shared account page has four channels.
        assertEquals(4, list.getAdapter().getCount());
        ((DragSortListView.DropListener) list.getAdapter()).drop(0, 1);
        // The list was changed, so back asks whether to save instead of closing at once.
        activity.onBackPressed();
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        String account = BACKEND.server().getBaseUrl() + "xml/account.xml";
        // Polls the server's account page until Sport One comes before News 24, so the saved order
        // has reached the server before the home is checked.
        LegacyPages.waitFor(() -> LegacyPages.read(account).indexOf("Sport One") < LegacyPages.read(account).indexOf("News 24"));

        // Pausing and resuming the home is what the following wait relies on for the home's list
        // to show the new order; row 3 stays Films because the drop touched only rows 0 and 1.
        home.pause().resume();
        LegacyPages.waitFor(() -> "Sport One".equals(LegacyPages.channels(home.get()).getItem(0)));
        assertEquals("News 24", LegacyPages.channels(home.get()).getItem(1));
        assertEquals("Films", LegacyPages.channels(home.get()).getItem(3));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** Holds a finger on the list at (x, y) for the long-press time; returns the touch's down time. */
    private static long pickUp(DragSortListView list, float x, float y) {
        // The same down time must be passed to every later MOVE and UP event of this gesture,
        // which is why it is returned.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for twice the long-press timeout makes sure the list's long-press has fired and
        // the row is picked up before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        return down;
    }

    /** A channel held down and dragged by hand onto the row above takes that row's place. */
    @Test
    public void channelDraggedUpTakesTheRowAbove() throws Exception {
        TvChannelsActivity activity = open(LegacyPages.home(BACKEND.server()).get());
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        // Idling first lets the list lay out its rows, so getChildAt returns views with real sizes
        // and positions.
        LegacyPages.idle();
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        String firstName = title(first);
        String secondName = title(second);
        // x is the row's horizontal middle; the gesture stays at that x, so only the vertical move
        // counts.
        float x = first.getWidth() / 2f;
        float to = first.getTop() + first.getHeight() / 2f;
        // The finger goes down at the middle of the second row and, below, moves to the middle of
        // the first, then lifts there.
        long down = pickUp(list, x, second.getTop() + second.getHeight() / 2f);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        LegacyPages.idle();
        // The two rows have swapped: if they were News 24 then Sport One, they now read Sport One
        // then News 24.
        assertEquals(secondName, title(list.getChildAt(0)));
        assertEquals(firstName, title(list.getChildAt(1)));
    }

    /** On a short screen, a channel held at the bottom edge until it scrolls away lends its look to no other row. */
    @Test
    @Config(qualifiers = "w320dp-h280dp")
    public void rowsScrolledInWhileHoldingLookPlain() throws Exception {
        TvChannelsActivity activity = open(LegacyPages.home(BACKEND.server()).get());
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        LegacyPages.idle();
        View first = list.getChildAt(0);
        float x = first.getWidth() / 2f;
        // Two pixels above the list's bottom edge keeps the finger inside the list at its lowest
        // point while dragging.
        float bottom = list.getHeight() - 2;
        long down = pickUp(list, x, first.getHeight() / 2f);
        // Twenty moves with 100 ms of idle after each hold the row at the bottom for two seconds
        // of main-looper time, letting the list scroll.
        for (int i = 0; i < 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, bottom, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Without a scroll no new row would have come into view and the alpha check would prove
        // nothing.
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible row must have alpha exactly 1 (delta 0); the message names the row's
            // adapter position.
            assertEquals("row " + (list.getFirstVisiblePosition() + i), 1f, list.getChildAt(i).getAlpha(), 0f);
        }
    }

    /** Opened from the store's menu (the store from a push at the app's start), its own menu goes back to the main screen. */
    @Test
    public void menuMainItemOpensTheMainScreen() throws Exception {
        TvMarketActivity store = TvMarketActivityTest.storeFromAPush(BACKEND.server()).get();
        TvMarketActivityTest.openMenu(store);
        LegacyPages.click(store.getWindow().getDecorView(), store.getString(R.string.manage_channels));
        // started skips any other intents the store launched and returns the one for the channel
        // manager.
        TvChannelsActivity channels = Robolectric.buildActivity(TvChannelsActivity.class,
                TvMarketActivityTest.started(store, TvChannelsActivity.class)).setup().get();
        TvMarketActivityTest.openMenu(channels);
        LegacyPages.click(channels.getWindow().getDecorView(), channels.getString(R.string.main));
        // started returns null if no MainPlayerActivity intent was queued, so non-null here means
        // the menu item launched it.
        assertNotNull(TvMarketActivityTest.started(channels, MainPlayerActivity.class));
    }

    @Test
    public void declinedSaveSendsNothing() throws Exception {
        TvChannelsActivity activity = open(LegacyPages.home(BACKEND.server()).get());
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        ((DragSortListView.DropListener) list.getAdapter()).drop(1, 0);
        // Recording begins before back, so any save request sent after the answer would be
        // captured.
        List<String> requests = LegacyPages.recordRequests();
        activity.onBackPressed();
        answer(activity, DialogInterface.BUTTON_NEGATIVE);
        // No captured request may contain "order_channels"; the screen still closes after the
        // refusal.
        assertFalse(requests.toString(), requests.toString().contains("order_channels"));
        assertTrue(activity.isFinishing());
    }

    /** On an own copy of the data (a channel renamed): a channel deleted in manage channels is gone from the next account page. */
    @Test
    public void deletedChannelStaysOutOfTheNextAccountPage() throws Exception {
        // A server of its own whose account data has the channel named Films renamed Kids, so this
        // test's deletion leaves the shared data untouched.
        BackendServer own = BackendServer.start(0,
                AppProcess.changedData("channels-data", "xml/account.xml", "<name>Films</name>", "<name>Kids</name>"));
        try {
            ActivityController<TvMainActivity2D> home = LegacyPages.home(own);
            TvChannelsActivity activity = open(home.get());
            ((DragSortListView) activity.findViewById(R.id.channelsList)).performItemClick(null, 2, 2);
            shadowOf(activity).clickMenuItem(R.id.menu_delete);
            activity.onBackPressed();
            answer(activity, DialogInterface.BUTTON_POSITIVE);
            String account = own.getBaseUrl() + "xml/account.xml";
            // Waits until the server's account page no longer mentions Cinema, proving the
            // deletion was saved.
            LegacyPages.waitFor(() -> !LegacyPages.read(account).contains("Cinema"));
            assertFalse(LegacyPages.read(account).contains("Cinema"));

            home.pause().resume();
            // Four rows minus the deleted one leaves three, and Kids, formerly at index 3, moves
            // up to index 2.
            LegacyPages.waitFor(() -> LegacyPages.channels(home.get()).getCount() == 3);
            assertEquals(3, LegacyPages.channels(home.get()).getCount());
            assertEquals("Kids", LegacyPages.channels(home.get()).getItem(2));
        } finally {
            // In finally, so the server stops even when an assert fails.
            own.stop();
        }
    }
}
