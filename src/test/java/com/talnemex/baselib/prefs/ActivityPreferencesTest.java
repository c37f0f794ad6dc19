/*
 * Tests the settings screen and the registration form. openSettings reaches settings the way a
 * user does, through the legacy home's menu, and returns the intent. Each test builds
 * ActivityPreferences from that intent, and some build a second instance to prove a change
 * outlives the first screen. click finds a preference in the screen's ListView by identity and
 * performs an item click, as a tap would. Dialogs opened by a click are fetched with
 * ShadowDialog.getLatestDialog. The process-kill checks use ShadowProcess.wasKilled on the current
 * pid.
 */
package com.talnemex.baselib.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.DialogParentalLock;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and registration data, opened from the legacy home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPreferencesTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Adapter items are the Preference objects themselves, so == finds the row. A preference that
     * is not a row of this list fails with its key. The row position doubles as the item id.
     */
    private static void click(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("not shown: " + preference.getKey());
    }

    private static Intent openSettings() throws InterruptedException {
        // Going through the home menu also checks that the settings item targets
        // ActivityPreferences.
        TvMainActivity2D home = LegacyPages.home(BACKEND.server()).get();
        shadowOf(home).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityPreferences.class.getName(), settings.getComponent().getClassName());
        return settings;
    }

    @Test
    public void pushSwitchChangeIsKept() throws Exception {
        Intent settings = openSettings();
        PreferenceActivity activity = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        String key = activity.getString(R.string.switch_push_notifications);
        TwoStatePreference push = (TwoStatePreference) activity.findPreference(key);
        // Push notifications start switched on.
        assertTrue(push.isChecked());
        click(activity.getListView(), push);
        assertFalse(push.isChecked());

        // A fresh screen built from the same intent reads the stored value, so the unchecked state
        // was persisted, not just held by the first screen.
        PreferenceActivity again = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        assertFalse(((TwoStatePreference) again.findPreference(key)).isChecked());
    }

    @Test
    public void parentalSwitchSetsPinAndKeepsLock() throws Exception {
        Intent settings = openSettings();
        PreferenceActivity activity = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        String key = activity.getString(R.string.switch_parental_lock);
        click(activity.getListView(), activity.findPreference(key));
        // The parental switch opens a support-library AlertDialog with a password field. Entering
        // "1234" and pressing the positive button sets the PIN.
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.password_edit)).setText("1234");
        ((android.support.v7.app.AlertDialog) pin).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains pending work so the lock state and the switch reflect the confirmed PIN before
        // they are asserted.
        LegacyPages.idle();
        assertTrue(DialogParentalLock.lockIsActive());
        assertTrue(((TwoStatePreference) activity.findPreference(key)).isChecked());

        PreferenceActivity again = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        assertTrue(((TwoStatePreference) again.findPreference(key)).isChecked());
    }

    @Test
    public void registrationRefusesWrongEmail() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(ActivityPreferences.class, openSettings()).setup().get();
        click(settings.getListView(), settings.findPreference(settings.getString(R.string.settings_auth)));
        Intent reg = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityRegistrationV11.class.getName(), reg.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ActivityRegistrationV11.class, reg).setup().get();
        // The registration preferences live in this fragment, not in the activity's own preference
        // screen.
        RegistrationFragmentV11 form = (RegistrationFragmentV11) activity.getFragmentManager()
                .findFragmentById(R.id.registration_container);
        ((ListPreference) form.findPreference(activity.getString(R.string.preferences_gender))).setValueIndex(0);
        ((PreferencePickerBirthday) form.findPreference(activity.getString(R.string.preferences_birthday)))
                .onClick(null, DialogInterface.BUTTON_POSITIVE);
        // With gender and birthday already set, only the email value is varied to switch the OK
        // button off and on.
        EditTextPreference email = (EditTextPreference) form.findPreference(activity.getString(R.string.preferences_email));
        email.setText("sara.example.com");
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.registration_button_ok).isEnabled());
        email.setText("sara@example.com");
        assertTrue(activity.findViewById(R.id.registration_button_ok).isEnabled());
    }

    /** On a Russian device, picking English reopens settings with the restart flag, and closing the old screen leaves the app running. */
    @Test
    @Config(qualifiers = "ru")
    public void languageChangeReopensSettingsWithoutEndingTheApp() throws Exception {
        // The Russian qualifier makes the device language differ from the choice made below, per
        // this test's description.
        ActivityController<ActivityPreferences> old = Robolectric.buildActivity(ActivityPreferences.class, openSettings()).setup();
        PreferenceActivity activity = old.get();
        click(activity.getListView(), activity.findPreference(activity.getString(R.string.switch_language)));
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(languages).clickOnItem(0);
        languages.dismiss(); // the list posts its dismissal to the window, which Robolectric never draws
        LegacyPages.idle();
        // The relaunched settings screen carries restart_app=true, and the old screen is
        // finishing.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPreferences.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("restart_app", false));
        assertTrue(activity.isFinishing());
        // Pausing the old screen is where an app-ending step would run. The assertion checks the
        // process was not killed.
        old.pause();
        assertFalse("the old settings screen ended the app", ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Cancelling the lock dialog opened by the parental switch leaves the app running when settings close. */
    @Test
    public void cancelledParentalSwitchDoesNotRestartTheApp() throws Exception {
        ActivityController<ActivityPreferences> controller = Robolectric.buildActivity(ActivityPreferences.class, openSettings()).setup();
        PreferenceActivity activity = controller.get();
        click(activity.getListView(), activity.findPreference(activity.getString(R.string.switch_parental_lock)));
        // Cancelling the dialog must leave the switch's effect undone: after settings pause, no
        // lock is active and the process is still alive.
        ShadowDialog.getLatestDialog().cancel();
        controller.pause();
        assertFalse(DialogParentalLock.lockIsActive());
        assertFalse("leaving settings ended the app", ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The registration screen's birthday picker opens on the stored birthday. */
    @Test
    public void registrationShowsStoredBirthday() throws Exception {
        // Stored as epoch milliseconds of local midnight, 14 March 1990, under the birthday
        // preference key. Calendar.MARCH is the zero-based month 2, which is what
        // DatePicker.getMonth reports.
        Calendar birthday = new GregorianCalendar(1990, Calendar.MARCH, 14);
        PreferenceUtil.setLong(RuntimeEnvironment.getApplication().getString(R.string.preferences_birthday),
                birthday.getTimeInMillis());
        PreferenceActivity settings = Robolectric.buildActivity(ActivityPreferences.class, openSettings()).setup().get();
        click(settings.getListView(), settings.findPreference(settings.getString(R.string.settings_auth)));
        Activity activity = Robolectric.buildActivity(ActivityRegistrationV11.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RegistrationFragmentV11 form = (RegistrationFragmentV11) activity.getFragmentManager()
                .findFragmentById(R.id.registration_container);
        // The fragment's own list (android.R.id.list) holds the birthday row, so click searches
        // that list.
        click((ListView) form.getView().findViewById(android.R.id.list),
                form.findPreference(activity.getString(R.string.preferences_birthday)));
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1990, picker.getYear());
        assertEquals(Calendar.MARCH, picker.getMonth());
        assertEquals(14, picker.getDayOfMonth());
    }
}
