/*
 * Drives the legacy TV home's sign-in dialog against a backend created once for the class. It
 * first tries a refused password, then an accepted one, and follows the device-list dialog that
 * replaces the sign-in dialog through to removing the first device. Every wait condition that
 * calls shown also advances the main looper, so polling moves the dialogs' queued work forward.
 * Device-list and account pages are tracked through the intent lists that LegacyPages.received
 * returns, each taken just before the step that should produce them.
 */
package com.talnemex.tv.fragments.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.DialogDevices;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in from the legacy home through the dialog with a stand-in user's phone and password, and the
 * device-limit dialog the stand-in sends for a user signed in on too many devices.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUserAuthTest {
    /**
     * Held once for all tests of the class through ClassRule; its server() is what the legacy home
     * is pointed at.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    /**
     * A separate instance for each test method, since JUnit applies Rule fields per test.
     */
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /** The sign-in dialog shown on the home, after the delays the dialogs send and enable with. */
    private static Fragment shown(TvMainActivity2D home) {
        // Runs whatever is posted to the main looper within the next 200 ms of virtual time; each
        // poll of waitFor moves the clock on again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both the sign-in dialog and the device dialog sit under the tag "authdialog", so the
        // class of the result tells which one is up, and null means neither is.
        return home.getSupportFragmentManager().findFragmentByTag("authdialog");
    }

    /**
     * Types into the dialog's own fields and clicks its positive button, the path a user takes;
     * the dialog stays open after a refusal, so this can be called again on the same dialog.
     */
    private static void signIn(android.app.AlertDialog dialog, String phone, String password) {
        ((EditText) dialog.findViewById(R.id.login)).setText(phone);
        ((EditText) dialog.findViewById(R.id.pass)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void signInThroughDialogThenRemoveADevice() throws Exception {
        // Builds the home activity against this class's backend server and returns it.
        TvMainActivity2D home = LegacyPages.home(BACKEND.server()).get();
        // Opens the dialog through the options menu item R.id.login, as a user would.
        shadowOf(home).clickMenuItem(R.id.login);
        LegacyPages.waitFor(() -> shown(home) instanceof DialogUserAuth);
        // The sign-in dialog is a framework AlertDialog, while the device dialog below is the
        // support-library one, so the casts differ.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((DialogFragment) shown(home)).getDialog();
        TextView status = (TextView) dialog.findViewById(R.id.status);
        assertEquals("Sign in with your phone number", status.getText().toString());

        // The wrong password comes first: the dialog must stay shown while its status line changes
        // to the error text.
        signIn(dialog, "+989120000001", "watcher456");
        LegacyPages.waitFor(() -> shown(home) != null && "Wrong phone number or password".equals(status.getText().toString()));
        // Taken before the accepted sign-in, so this list gathers the device pages it causes; the
        // wait below needs exactly two.
        List<Intent> devicePages = LegacyPages.received(".user_devices");
        signIn(dialog, "+989120000001", "secret123");
        // the engine and the dialog both ask for the account again: two device lists, one dialog
        LegacyPages.waitFor(() -> shown(home) instanceof DialogDevices && devicePages.size() == 2);
        assertEquals(2, devicePages.size());
        // The preference reads 1 only if the dialog did the sign-in; 0 is the default when it is
        // unset.
        assertEquals(1, PreferenceUtil.getInt("authorizedByDialog", 0));

        android.support.v7.app.AlertDialog devices = (android.support.v7.app.AlertDialog) ((DialogFragment) shown(home)).getDialog();
        ListView list = (ListView) devices.findViewById(R.id.deviceList);
        // The device names come in the server's order, and position 0 is the device removed below.
        assertEquals("Hall TV", list.getAdapter().getItem(0));
        assertEquals("Sara's phone", list.getAdapter().getItem(1));
        List<Intent> accounts = LegacyPages.received(".page_account");
        // With a null view, the click selects position 0. The neutral button then removes the
        // selected device.
        list.performItemClick(null, 0, 0);
        devices.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        LegacyPages.idle();
        // the account is asked for again once the device is gone
        LegacyPages.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                sent.getBundleExtra("bundle") != null && "Hall TV is signed out".equals(sent.getBundleExtra("bundle").getString("message"))));
        // Once the device is gone, the dialog must be closed and at least one account page must
        // have been delivered.
        LegacyPages.waitFor(() -> shown(home) == null && !accounts.isEmpty());
        assertNull(shown(home));
        assertTrue(accounts.size() > 0);
    }
}
