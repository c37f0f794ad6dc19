package com.dradanor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.app.ApplicationInit;
import com.talnemex.baselib.R;
import com.talnemex.baselib.fragment.NewFeaturesFragment;
import com.talnemex.utils.FeaturesUtil;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's paths from the splash to the main activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    private Intent launcher() {
        return mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
    }

    private Intent nextStarted() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashWaitsThenOpensMainActivity() {
        FeaturesUtil.get(mApp).setNewFeaturesSeen();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        // The two steps bracket the splash delay: nothing has started at 1400 ms on the looper
        // clock, and the main activity has started by 1600 ms.
        idle(1400);
        assertNull(nextStarted());
        idle(200);
        assertEquals(MainPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushBundleSkipsTheDelay() {
        FeaturesUtil.get(mApp).setNewFeaturesSeen();
        // With a push bundle extra, the main activity is started during setup itself, with no
        // looper time passing.
        Intent intent = launcher().putExtra("app_push_bundle", new Bundle());
        Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        assertEquals(MainPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newFeaturesShowBeforeMainActivity() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        idle(1600);
        // The legacy account asked for at the start comes in while the pages show: they stay.
        AppProcess.waitFor(() -> ApplicationInit.getAccount() != null);
        // The account has arrived, yet nothing has started, so only the user's press below leaves
        // the pages.
        assertNull(nextStarted());
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NewFeaturesFragment);
        assertEquals("TV guide", ((TextView) splash.findViewById(R.id.feature_title)).getText().toString());
        // The last page's button both starts the main activity and marks the features as seen.
        splash.findViewById(R.id.next_button_last).performClick();
        assertEquals(MainPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(FeaturesUtil.get(mApp).hasNewFeatures());
    }

    @Test
    public void skipEndsTheNewFeaturesAsStartDoes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        idle(1600);
        // The skip button must be visible before it is pressed, so the click acts on the shown
        // pages.
        assertTrue(splash.findViewById(R.id.skip_button).isShown());
        splash.findViewById(R.id.skip_button).performClick();
        assertEquals(MainPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(FeaturesUtil.get(mApp).hasNewFeatures());
    }

    @Test
    public void unsupportedBuildOnlyShowsItsDialog() {
        int sdk = Build.VERSION.SDK_INT;
        String display = Build.DISPLAY;
        SplashScreenActivity splash;
        // SDK 17 with this display string is set only around create(), and finally restores the
        // real values even if create throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "JDQ39.I9192XXUAMF7");
        try {
            // Only create() runs, not setup(), so the dialog below comes from onCreate alone.
            splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).create().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        }
        // Three seconds is well past the 1600 ms after which the normal path has started the main
        // activity, so null here shows that the dialog holds it back.
        idle(3000);
        assertNull(nextStarted());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Confirming the dialog finishes the splash without starting any activity.
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }
}
