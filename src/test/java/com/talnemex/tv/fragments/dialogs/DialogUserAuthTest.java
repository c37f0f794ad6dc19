package com.talnemex.tv.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.tv.parsers.PageParserAuthResult;
import com.talnemex.tv.parsers.PageParserDevices;
import com.talnemex.utils.dialogs.DialogDevices;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 65: the legacy sign-in and device-limit dialogs, asked for by the XML engine. */
@RunWith(RobolectricTestRunner.class)
public class DialogUserAuthTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Before
    public void setUp() {
        LegacyPages.useOwnAccount(BACKEND.server());
    }

    private TvMainActivity2D home() {
        return Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
    }

    private static Dialog shown(TvMainActivity2D home) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("authdialog");
        return dialog == null ? null : dialog.getDialog();
    }

    @Test
    public void signInThroughDialog() throws Exception {
        TvMainActivity2D home = home();
        String base = BACKEND.server().getBaseUrl();
        HashMap<String, String> urls = new HashMap<>();
        urls.put("tattelecom", base + "xml/login.xml");
        ApplicationInit.getXmlExchangeManager().onNeedUserAuth(urls, base + "xml/streams1.xml", "Please sign in", null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) shown(home);
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.login)).setText("+989120000001");
        ((EditText) dialog.findViewById(R.id.pass)).setText("secret123");
        List<String> requests = LegacyPages.recordRequests();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(requests.contains(base + "xml/login.xml"));
        assertEquals("+989120000001", PreferenceUtil.getString("userName"));
        // the stand-in has no login document: wait for the engine's failure message before the result arrives
        LegacyPages.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> ".page_message".equals(sent.getAction())));

        LegacyPages.deliver(new PageParserAuthResult((message, status, parent) -> { }, base + "xml/streams1.xml"), base + "xml/login.xml", "<response><result status='ok'>Welcome</result></response>");
        assertNull(shown(home));
        assertEquals(1, PreferenceUtil.getInt("authorizedByDialog", 0));
        assertTrue(requests.contains(base + "xml/streams1.xml"));
    }

    @Test
    public void deviceLimitRemovesChosenDevice() throws Exception {
        TvMainActivity2D home = home();
        String base = BACKEND.server().getBaseUrl();
        LegacyPages.deliver(new PageParserDevices(ApplicationInit.getXmlExchangeManager()),
                base + "xml/streams1.xml", "<response><devices message='Too many devices'>"
                        + "<device id='d1'>Phone</device><device id='d2'>Tablet</device></devices></response>");
        AlertDialog dialog = (AlertDialog) shown(home);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("authdialog") instanceof DialogDevices);
        ListView list = (ListView) dialog.findViewById(R.id.deviceList);
        assertEquals("Tablet", list.getAdapter().getItem(1));
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        List<String> requests = LegacyPages.recordRequests();
        list.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(requests.toString(), requests.contains(base + "devices/d2"));
    }
}
