package com.talnemex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.widgets.DragSortListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 58: manage channels from the legacy home: drag a channel, save, the new order goes to order_channels. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelsActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Before
    public void setUp() {
        LegacyPages.useOwnAccount(BACKEND.server());
    }

    private TvChannelsActivity open() throws Exception {
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        LegacyPages.account(BACKEND.server().getBaseUrl(), "");
        shadowOf(home).clickMenuItem(R.id.manage_channels);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TvChannelsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TvChannelsActivity.class, intent).setup().get();
    }

    private static void answer(TvChannelsActivity activity, int button) {
        LegacyPages.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogMessage");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        LegacyPages.idle();
    }

    @Test
    public void reorderIsSentToOrderChannels() throws Exception {
        TvChannelsActivity activity = open();
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        assertEquals(2, list.getAdapter().getCount());
        ((DragSortListView.DropListener) list.getAdapter()).drop(0, 1);
        List<String> requests = LegacyPages.recordRequests();
        activity.onBackPressed();
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(requests.toString(), requests.contains(BACKEND.server().getBaseUrl() + "xml/order.xml?ids=ch2,ch1,"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declinedSaveSendsNothing() throws Exception {
        TvChannelsActivity activity = open();
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.channelsList);
        ((DragSortListView.DropListener) list.getAdapter()).drop(1, 0);
        List<String> requests = LegacyPages.recordRequests();
        activity.onBackPressed();
        answer(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(requests.toString(), requests.toString().contains("order.xml"));
        assertTrue(activity.isFinishing());
    }
}
