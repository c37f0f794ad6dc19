/*
 * Tests the player's share request. One share target app is registered with the package manager,
 * then ".share" is broadcast with a channel and a programme on air now. The test picks the first
 * chooser entry and checks that the started intent is ACTION_SEND with text naming both. Choosing
 * Facebook's package instead starts the in-app post screen, which begins with a sign-in.
 */
package com.talnemex.social;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.dradanor.AppProcess;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.sociallib.facebook.ShareActivityPortrait;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.MarketChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's share request (".share") becomes a text for the app the user picks; Facebook gets the post screen, which signs in first. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecieverTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Registers one text/plain ACTION_SEND handler, builds the home activity, and sends the share
     * request. It picks chooser entry 0 and returns the intent that was started.
     */
    private static Intent shareTo(String packageName) throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Share";
        // Both the resolve info and the installed activity are needed, so the app is listed and
        // its activity can be started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        AppProcess.installActivity(new ComponentName(packageName, app.activityInfo.name), new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();

        MarketChannel channel = new MarketChannel();
        channel.mId = "ch1";
        channel.mName = "Channel One";
        long now = System.currentTimeMillis();
        ArrayList<Cast> casts = new ArrayList<>();
        // The cast spans one minute either side of now, so it is the programme on air.
        casts.add(new Cast("Evening News", now - 60000, now + 60000, null));
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(".share").putExtra("channel", channel)
                .putParcelableArrayListExtra("casts", casts));
        // Delivers the broadcast and shows the "dialogShare" chooser before it is looked up.
        LegacyPages.idle();
        DialogFragment chooser = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialogShare");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 0, 0);
        LegacyPages.idle();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message includes both the programme title and the channel name.
        assertTrue(text, text.contains("Evening News") && text.contains("Channel One"));
        return sent;
    }

    @Test
    public void textGoesToChosenApp() throws Exception {
        // The share intent is addressed to the chosen app's package.
        assertEquals("com.example.messenger", shareTo("com.example.messenger").getPackage());
    }

    @Test
    public void facebookPickOpensPostScreen() throws Exception {
        // Choosing Facebook's package starts the app's own post screen instead of the chosen app.
        Intent post = shareTo("com.facebook.katana");
        assertEquals(ShareActivityPortrait.class.getName(), post.getComponent().getClassName());
        ShareActivityPortrait screen = Robolectric.buildActivity(ShareActivityPortrait.class, post).setup().get();
        // Runs main-looper work due within 300 ms, so the screen has started its sign-in.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // no Facebook session here: posting starts with the Facebook sign-in
        assertEquals("com.facebook.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
