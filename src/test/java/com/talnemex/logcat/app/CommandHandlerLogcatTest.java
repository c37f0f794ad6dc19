package com.talnemex.logcat.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.logcat.R;
import com.talnemex.tools.dev.console.DevConsole;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 44: "#send-log" in the search box zips the log and offers it by e-mail to support.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandHandlerLogcatTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Test
    public void sendLogZipsTheLogAndOpensTheEmailChooser() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        DevConsole.getInstance().processCommand(CommandHandlerLogcat.SEND_LOG);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        File zip = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("logcat.zip", zip.getName());
        byte[] archive = Files.readAllBytes(zip.toPath());
        assertTrue(archive.length > 100);
        assertEquals("PK", new String(archive, 0, 2, "US-ASCII"));
    }
}
