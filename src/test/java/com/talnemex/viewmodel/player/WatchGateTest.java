/*
 * Tests the player's watch gate end to end under Robolectric. Each test signs in or stays a guest,
 * opens a movie or serial details page through `open`, and waits until the gate leaves LOADING. It
 * then checks the gate status, the message view and the buttons, and uses `assertGate` to confirm
 * that `play()` leaves the local player idle. `startMain`, `signIn`, `await`, `media` and the
 * other helpers come from PlaybackTest. Where playback is meant to start, `media` is called before
 * `play()`.
 */
package com.talnemex.viewmodel.player;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.api.Api;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.utils.EulaAcceptedPreference;
import com.talnemex.v3.entities.payments.SubscriptionsManager;
import com.talnemex.v3.fragment.SubscriptionsPageFragment;
import com.talnemex.v3.items.WatchAvailabilityState;
import com.talnemex.v3.items.WatchAvailabilityStatus;
import com.talnemex.v3.view.WatchAvailabilityView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talnemex.viewmodel.player.PlaybackTest.await;
import static com.talnemex.viewmodel.player.PlaybackTest.find;
import static com.talnemex.viewmodel.player.PlaybackTest.media;
import static com.talnemex.viewmodel.player.PlaybackTest.player;
import static com.talnemex.viewmodel.player.PlaybackTest.signIn;
import static com.talnemex.viewmodel.player.PlaybackTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The watch gate of the player decides from the user, the content and the server whether
 * the content plays; when it does not, the player shows why and stays idle.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchGateTest {
    /**
     * A class rule, so JUnit wraps this backend once around all tests of the class. The second
     * text is the first followed by a subscriptions entry for plan pl-kids-month that is active,
     * with access_granted false and 30 days left.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend("gate-data", "users.json",
            "\"last_digits\": \"5100\"}]", "\"last_digits\": \"5100\"}], \"subscriptions\": [{\"plan_id\": \"pl-kids-month\", "
                    + "\"status\": \"active\", \"access_granted\": false, \"payment_method_type\": \"cash\", \"days_left\": 30}]");
    /**
     * A new instance for each test method, applied around every test, unlike BACKEND.
     */
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Passes the content to the page under the key "item". It returns only once the gate has left
     * LOADING, so callers never see a decision still in progress.
     */
    private PlayerController open(MainPlayerActivity activity, String page, android.os.Parcelable content) throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("item", content);
        PageManager.getInstance().showPage(page, args);
        PlayerController player = player(activity);
        await(() -> status(player) != WatchAvailabilityStatus.LOADING);
        return player;
    }

    /**
     * Reads the gate view's current status. Tests call this inside `await` or right after a wait,
     * because the value changes as the gate re-evaluates.
     */
    private static WatchAvailabilityStatus status(PlayerController player) {
        return player.getAccessibility().getWatchAvailability().getView().getStatus().get().getStatus();
    }

    /** The player stays idle and shows the gate's message instead. */
    private static void assertGate(MainPlayerActivity activity, WatchAvailabilityStatus expected, String message) throws Exception {
        PlayerController player = player(activity);
        // Waits for the expected status first, so that `play()` is tried against a settled gate.
        await(() -> status(player) == expected);
        player.play();
        // Gives a `play()` that got past the gate time to take effect. Without this pause, the
        // idle check could pass only because playback had not started yet.
        PlaybackTest.idle(500);
        assertTrue(player.getLocalPlayer().getState().isIdle());
        TextView shown = activity.findViewById(R.id.gate_message);
        assertTrue(shown.isShown());
        assertEquals(message, shown.getText().toString());
    }

    @Test
    public void signInPurchaseAndPlatformGatesKeepThePlayerIdle() throws Exception {
        MainPlayerActivity activity = startMain();
        // `toBlocking().first()` blocks until the Api emits, and throws if it completes without an
        // item.
        open(activity, Page.MOVIE_DETAILS, new Api().getMovie("m-long-road").toBlocking().first().getData());
        assertGate(activity, WatchAvailabilityStatus.AUTH_REQUIRED, activity.getString(R.string.authorize_to_watch));
        // Only the guest case shows the sign-in button.
        assertTrue(activity.findViewById(R.id.gate_sign_in).isShown());

        // Signed in without a subscription, the same movie now wants a purchase.
        signIn("+989120000002", "watcher456");
        // No new `open()` is done here. The gate already on screen re-evaluates after the sign-in
        // and moves from AUTH_REQUIRED to the purchase state.
        assertGate(activity, WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED_WITH_TRIAL, activity.getString(R.string.for_watching_buy));

        open(activity, Page.MOVIE_DETAILS, new Api().getMovie("m-night-shift").toBlocking().first().getData());
        // A plain `await` is used instead of `assertGate`: for this movie the test neither tries
        // `play()` nor compares the message text, only its visibility.
        await(() -> status(player(activity)) == WatchAvailabilityStatus.RESTRICTED_FOR_PLATFORM);
        assertTrue(activity.findViewById(R.id.gate_message).isShown());
    }

    @Test
    public void ageMustBeConfirmedWithoutParentalControl() throws Exception {
        // Signing in before `startMain` means the activity starts with the user already signed in.
        signIn("+989120000002", "watcher456");
        MainPlayerActivity activity = startMain();
        PlayerController player = open(activity, Page.MOVIE_DETAILS, new Api().getMovie("m-deep-blue").toBlocking().first().getData());
        // Answering no to the adult question must block the movie, with the message formatted for
        // age 18.
        activity.findViewById(R.id.gate_adult_no).performClick();
        assertGate(activity, WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION,
                activity.getString(R.string.adult_limitation_video_message, 18));
        // Confirms the age on the gate view directly rather than through a button; the status must
        // then become READY_TO_WATCH.
        player.getAccessibility().getWatchAvailability().getView().confirmAge(true);
        await(() -> status(player) == WatchAvailabilityStatus.READY_TO_WATCH);
        // Media is registered only here, where `play()` is expected to start playback.
        media("movie", "m-deep-blue", 4800000);
        player.play();
        await(() -> player.getLocalPlayer().getState().isPlaying());
    }

    /** An age confirmation taken back keeps the content blocked when the subscriptions change afterwards. */
    @Test
    public void revokedAgeConfirmationStaysBlockedWhenSubscriptionsChange() throws Exception {
        signIn("+989120000002", "watcher456");
        MainPlayerActivity activity = startMain();
        PlayerController player = open(activity, Page.MOVIE_DETAILS, new Api().getMovie("m-deep-blue").toBlocking().first().getData());
        // Answering yes must make the content ready.
        activity.findViewById(R.id.gate_adult_yes).performClick();
        await(() -> status(player) == WatchAvailabilityStatus.READY_TO_WATCH);
        // Takes the confirmation back, which must return the gate to the age block.
        player.getAccessibility().getWatchAvailability().getView().confirmAge(false);
        await(() -> status(player) == WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION);

        media("movie", "m-deep-blue", 4800000);
        // Forces the gate to re-evaluate. The point of the test is that this re-evaluation must
        // not drop the revoked age confirmation.
        SubscriptionsManager.INSTANCE.notifySubscriptionsChanged();
        // The status is read once below, not awaited, so both waits give a late re-evaluation time
        // to land before the check.
        Thread.sleep(500);
        PlaybackTest.idle(500);
        assertEquals(WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION, status(player));
        assertGate(activity, WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION,
                activity.getString(R.string.adult_limitation_video_message, 18));
    }

    @Test
    public void parentalControlAsksThePinAndRefusesAWrongOne() throws Exception {
        // This account differs from the other one: the gate asks for a PIN before a ready movie
        // plays.
        signIn("+989120000001", "secret123");
        MainPlayerActivity activity = startMain();
        PlayerController player = open(activity, Page.MOVIE_DETAILS, new Api().getMovie("m-deep-blue").toBlocking().first().getData());
        await(() -> status(player) == WatchAvailabilityStatus.READY_BUT_PIN_REQUIRED);
        media("movie", "m-deep-blue", 4800000);
        // Here `play()` opens the PIN dialog instead of starting playback.
        player.play();
        PlaybackTest.idle(100);
        // If the dialog fragment was not added, `pin` is null and the next line fails the test.
        DialogFragment pin = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pin_code_validator");
        AlertDialog dialog = (AlertDialog) pin.getDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);

        input.setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The error may be set after the click returns, hence the wait.
        await(() -> input.getError() != null);
        // A wrong PIN keeps the dialog open and the player idle.
        assertTrue(dialog.isShowing());
        assertTrue(player.getLocalPlayer().getState().isIdle());

        input.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> player.getLocalPlayer().getState().isPlaying());
        // Accepting the right PIN also removes the dialog fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pin_code_validator"));
    }

    /** Reza's Kids subscription is on hold: the gate leads on to My subscriptions; a EULA asked for is accepted there. */
    @Test
    public void subscriptionOnHoldLeadsToMySubscriptionsAndAEulaIsAccepted() throws Exception {
        signIn("+989120000002", "watcher456");
        MainPlayerActivity activity = startMain();
        // The serial's subscription is on hold, so the gate must show UNPAID_SUBSCRIPTION without
        // the EULA button.
        PlayerController player = open(activity, Page.SERIAL_DETAILS, new Api().getSerial("s-blue-planet-kids").toBlocking().first().getData());
        assertGate(activity, WatchAvailabilityStatus.UNPAID_SUBSCRIPTION, activity.getString(R.string.hold_subscription_label));
        assertFalse(activity.findViewById(R.id.gate_accept_eula).isShown());

        // No viewer reaches the EULA state here (a guest is asked to sign in), so it is shown as the presenter would.
        WatchAvailabilityView gate = player.getAccessibility().getWatchAvailability().getView();
        // The on-hold state is kept so it can be shown again after the EULA step.
        WatchAvailabilityState onHold = gate.getStatus().get();
        // Builds the EULA state through the Kotlin companion `create` and pushes it straight into
        // the view.
        gate.showStatus(WatchAvailabilityState.Companion.create(WatchAvailabilityStatus.EULA_ACCEPTANCE_REQUIRED));
        await(() -> activity.findViewById(R.id.gate_accept_eula).isShown());
        // In the EULA state, the message view carries the EULA text itself.
        assertEquals(player.getAccessibility().getEula().toString(), ((TextView) activity.findViewById(R.id.gate_message)).getText().toString());
        activity.findViewById(R.id.gate_accept_eula).performClick();
        // Accepting must store the choice, read here as the preference stream's first value.
        assertTrue(EulaAcceptedPreference.observe().toBlocking().first());
        // Shows the on-hold state again so the subscriptions button returns.
        gate.showStatus(onHold);

        await(() -> activity.findViewById(R.id.gate_subscriptions).isShown());
        activity.findViewById(R.id.gate_subscriptions).performClick();
        // The target view may not exist yet, hence the null check. All three conditions must hold
        // at once: the subscriptions page is in the container and shows the Kids plan name.
        await(() -> {
            Object page = activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
            TextView name = activity.findViewById(R.id.subscription_name);
            return page instanceof SubscriptionsPageFragment && name != null && name.isShown() && "Kids".contentEquals(name.getText());
        });
    }
}
