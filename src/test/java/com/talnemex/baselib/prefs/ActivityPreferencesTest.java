package com.talnemex.baselib.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.utils.dialogs.DialogParentalLock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 63 and 64: settings and registration data, opened from the legacy home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPreferencesTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();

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

    private static Intent openSettings() {
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityPreferences.class.getName(), settings.getComponent().getClassName());
        return settings;
    }

    @Test
    public void pushSwitchChangeIsKept() {
        Intent settings = openSettings();
        PreferenceActivity activity = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        String key = activity.getString(R.string.switch_push_notifications);
        TwoStatePreference push = (TwoStatePreference) activity.findPreference(key);
        assertTrue(push.isChecked());
        click(activity.getListView(), push);
        assertFalse(push.isChecked());

        PreferenceActivity again = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        assertFalse(((TwoStatePreference) again.findPreference(key)).isChecked());
    }

    @Test
    public void parentalSwitchSetsPinAndKeepsLock() {
        Intent settings = openSettings();
        PreferenceActivity activity = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        String key = activity.getString(R.string.switch_parental_lock);
        click(activity.getListView(), activity.findPreference(key));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.password_edit)).setText("1234");
        ((android.support.v7.app.AlertDialog) pin).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LegacyPages.idle();
        assertTrue(DialogParentalLock.lockIsActive());
        assertTrue(((TwoStatePreference) activity.findPreference(key)).isChecked());

        PreferenceActivity again = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
        assertTrue(((TwoStatePreference) again.findPreference(key)).isChecked());
    }

    @Test
    public void registrationRefusesWrongEmail() {
        PreferenceActivity settings = Robolectric.buildActivity(ActivityPreferences.class, openSettings()).setup().get();
        click(settings.getListView(), settings.findPreference(settings.getString(R.string.settings_auth)));
        Intent reg = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityRegistrationV11.class.getName(), reg.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ActivityRegistrationV11.class, reg).setup().get();
        RegistrationFragmentV11 form = (RegistrationFragmentV11) activity.getFragmentManager()
                .findFragmentById(R.id.registration_container);
        ((ListPreference) form.findPreference(activity.getString(R.string.preferences_gender))).setValueIndex(0);
        ((PreferencePickerBirthday) form.findPreference(activity.getString(R.string.preferences_birthday)))
                .onClick(null, DialogInterface.BUTTON_POSITIVE);
        EditTextPreference email = (EditTextPreference) form.findPreference(activity.getString(R.string.preferences_email));
        email.setText("sara.example.com");
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.registration_button_ok).isEnabled());
        email.setText("sara@example.com");
        assertTrue(activity.findViewById(R.id.registration_button_ok).isEnabled());
    }
}
