/*
 * Types the send-log command into the main activity's search box and submits it. It then checks
 * the started activity: a chooser wrapping an e-mail to support, whose attachment is read through
 * the content resolver to confirm it is a zip.
 */
package com.talnemex.logcat.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.logcat.R;
import com.talnemex.widgets.MaterialSearchView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "#send-log" in the search box zips the log and offers it by e-mail to support.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandHandlerLogcatTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Test
    public void sendLogZipsTheLogAndOpensTheEmailChooser() throws Exception {
        // Idles the main looper first, so work pending from the app's start-up does not run inside
        // the activity's setup.
        shadowOf(Looper.getMainLooper()).idle();
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        // Discards any activity started during setup, so the next call returns the chooser.
        shadowOf(activity).getNextStartedActivity();
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        search.showSearch();
        // The text field is the second child of the search view's first child; a layout change
        // would break this cast.
        EditText field = (EditText) ((ViewGroup) search.getChildAt(0)).getChildAt(1);
        field.setText(CommandHandlerLogcat.SEND_LOG);
        // Submitting with the search action is what runs the typed command.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The first recipient must be the support address from resources.
        assertEquals(activity.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // A content: Uri (Android 7+ refuses file: ones) that the app's FileProvider resolves to the zip.
        Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("logcat.zip", uri.getLastPathSegment());
        // readFully throws if fewer than 100 bytes are available, so this also requires the
        // archive to be at least that long.
        byte[] archive = new byte[100];
        new DataInputStream(activity.getContentResolver().openInputStream(uri)).readFully(archive);
        // A zip file begins with the bytes "PK".
        assertEquals("PK", new String(archive, 0, 2, "US-ASCII"));
    }
}
