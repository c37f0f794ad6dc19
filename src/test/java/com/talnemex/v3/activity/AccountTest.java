/*
 * Exercises account flows end to end against a backend shared by the class. The tests cover
 * signing in with a wrong and then a right password, signing up and confirming by SMS code,
 * resetting a password with the code read from a broadcast SMS, and switching and editing a
 * profile from the drawer. Pages are followed as the app launches them: started waits for the next
 * queued activity start, checks its class and builds it, so steps must consume starts in the app's
 * order. Views are found by their visible text, page models through data binding, and results are
 * awaited with AppProcess.waitFor.
 */
package com.talnemex.v3.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.cache.ProfileCache;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityConfirmUserV3Binding;
import com.talnemex.smartphone.databinding.ActivityResetPasswordBinding;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.view.ConfirmUserView;
import com.talnemex.v3.view.ResetPasswordView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.dradanor.AppProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in, sign up with phone confirmation, password reset by SMS code (read from the
 * incoming SMS) and the
 * profiles of the drawer, as the app's pages open each other, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created once for the class. Besides serving the app, its server() reports the last SMS code
     * sent to a number, which the sign-up and reset tests read.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    /**
     * The application whose shadow records every activity start the app makes.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Builds the activity the app started last, which must be of this class. */
    private <T extends Activity> T started(Class<T> cls) throws Exception {
        // Waits until a start is queued, then removes it. The assertion fails the test when the
        // app opened a different page, instead of building the wrong activity.
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page's views and bindings exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T model(Activity activity) {
        // The first child of the content frame is the inflated layout root, which carries the
        // binding. The value returned is the binding itself, and callers cast it and call
        // getModel.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (T) DataBindingUtil.getBinding(root);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts shown in this view (the player's hidden watch gate has a "Sign in" button too). */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // A GONE view contributes nothing, and neither does anything below it; INVISIBLE views
        // still count.
        if (view.getVisibility() == View.GONE) return "";
        // A newline follows each text, so callers can match a whole line such as "Sign in\n"
        // rather than a prefix of a longer text.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are visited in order, giving the depth-first text of the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The last clickable view (of the closed drawer too) whose first text is this one. */
    private static View entry(View view, String text) {
        // A view matches when it has a click listener and the first line of its visible text is
        // exactly the given text.
        View found = view.hasOnClickListeners() && texts(view).startsWith(text + "\n") ? view : null;
        if (view instanceof ViewGroup) {
            // Children are checked after their parent, and each later match replaces the earlier
            // one. The deepest, last match in tree order wins; for example, a clickable row
            // holding a clickable label with the same first text yields the label.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = entry(((ViewGroup) view).getChildAt(i), text);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    private static void click(View view, String text) {
        // entry returns null when nothing matches, so a missing entry fails here with a
        // NullPointerException.
        entry(view, text).performClick();
    }

    /** An SMS-DELIVER PDU (GSM 7-bit) from "1234" with this text of letters, digits and spaces. */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The header bytes are written exactly as listed, ending with the character count of the
        // text.
        for (int b : new int[]{0, 0x04, 4, 0x81, 0x21, 0x43, 0, 0, 0x52, 0x21, 0x71, 0x01, 0, 0, 0, text.length()}) pdu.write(b);
        // packed holds the bits not yet written, and bits is how many of them there are.
        int bits = 0, packed = 0;
        for (char c : text.toCharArray()) {
            // Each character's 7 bits go above the pending ones, and every full byte is written
            // low end first. For "Co", 'C' (0x43) leaves 7 bits pending; 'o' (0x6F) makes packed
            // 0x37C3, so 0xC3 is written and 0x37 stays with 6 bits.
            packed |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, packed >>= 8) pdu.write(packed & 0xff);
        }
        // The leftover bits go out as one last byte, 0x37 for "Co", so two characters take two
        // bytes; write keeps only the low 8 bits.
        if (bits > 0) pdu.write(packed);
        return pdu.toByteArray();
    }

    private SignInActivity signInPage(String phone) throws Exception {
        // The phone passed here is expected on the sign-in page and, in the reset test, on the
        // reset page after it.
        PageUtil.showSignIn(phone);
        return started(SignInActivity.class);
    }

    @Test
    public void signInShowsErrorOrChangesMenuAndContent() throws Exception {
        Activity main = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // the guest's main page has loaded (its answer cannot come after the signed-in one)
        waitFor(() -> texts(screen).contains("Sign in\n") && texts(screen).contains("New movies\n"));
        // Before any sign-in, the continue-watching row must not be shown.
        assertFalse(texts(screen).contains(main.getString(R.string.continue_watching)));
        // Clicks the last clickable view whose first text line is "Sign in".
        click(screen, "Sign in");
        SignInActivity page = started(SignInActivity.class);
        type(page, R.id.phone, "+989120000001");
        type(page, R.id.password, "wrong");
        page.findViewById(R.id.sign_in).performClick();
        TextView error = (TextView) page.findViewById(R.id.error);
        // The error view starts empty and receives text once the server refuses, so any text ends
        // the wait.
        waitFor(() -> error.getText().length() > 0);
        assertEquals(page.getString(R.string.sign_in_error), error.getText().toString());
        // A refused sign-in must leave no authorized user.
        assertFalse(TokenAuthenticator.getInstance().isUserAuthorized());

        type(page, R.id.password, "secret123");
        page.findViewById(R.id.sign_in).performClick();
        // The sign-in page finishing is the sign of success here.
        waitFor(page::isFinishing);
        // The drawer shows the signed-in user's profile, the main page its continue-watching row.
        waitFor(() -> texts(screen).contains(main.getString(R.string.edit_profile))
                && texts(screen).contains(main.getString(R.string.continue_watching)));
        assertFalse(texts(screen).contains("Sign in\n"));
    }

    @Test
    public void signUpSendsCodeRefusesWrongOneAndConfirms() throws Exception {
        // A phone number that no other test in the class signs in with.
        String phone = "+989120000077";
        View screen = Robolectric.buildActivity(MainPlayerActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Sign in\n"));
        click(screen, "Sign in");
        SignInActivity signIn = started(SignInActivity.class);
        type(signIn, R.id.phone, phone);
        signIn.findViewById(R.id.sign_up).performClick();
        SignUpActivity signUp = started(SignUpActivity.class);
        // Only the password is typed on the sign-up page.
        type(signUp, R.id.password, "fresh789");
        signUp.findViewById(R.id.sign_up).performClick();
        // Going back from the confirmation page shows a dialog. Its positive button leads to the
        // sign-in page taken next.
        started(ConfirmUserActivity.class).onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Left unconfirmed: signing in leads back to the confirmation page.
        signIn = started(SignInActivity.class);
        type(signIn, R.id.phone, phone);
        type(signIn, R.id.password, "fresh789");
        signIn.findViewById(R.id.sign_in).performClick();
        // Signing in as the unconfirmed user opens the confirmation page instead of finishing.
        ConfirmUserActivity confirm = started(ConfirmUserActivity.class);
        ConfirmUserView view = ((ActivityConfirmUserV3Binding) model(confirm)).getModel();
        // The code the backend last sent to this number; it must have four characters.
        String code = BACKEND.server().lastSmsCode(phone);
        assertEquals(4, code.length());

        // A wrong code built to differ from the real one: "2222" when the code is "1111",
        // otherwise "1111".
        view.getCodeView().getText().set(code.equals("1111") ? "2222" : "1111");
        // The confirm command is invoked on the model directly, with no view.
        view.getConfirmUser().onClick(null);
        // The code field's error is set once the server refuses the code.
        waitFor(() -> view.getCodeView().getError().get() != null);
        assertEquals(confirm.getString(R.string.invalid_confirmation_code), view.getCodeView().getError().get());
        assertFalse(TokenAuthenticator.getInstance().isUserAuthorized());

        view.getCodeView().getText().set(code);
        view.getConfirmUser().onClick(null);
        // The right code signs the user in and the app returns to the main page.
        started(MainPlayerActivity.class);
        assertTrue(TokenAuthenticator.getInstance().isUserAuthorized());
    }

    @Test
    public void resetByCodeSetsPasswordThatSignsIn() throws Exception {
        String phone = "+989120000002";
        signInPage(phone).findViewById(R.id.reset_password).performClick();
        ResetPasswordActivity reset = started(ResetPasswordActivity.class);
        // RECEIVE_SMS is granted before the code step, so the page can read the SMS broadcast
        // later.
        shadowOf(reset).grantPermissions(Manifest.permission.RECEIVE_SMS);
        ResetPasswordView view = ((ActivityResetPasswordBinding) model(reset)).getModel();
        // Formatting is stripped down to '+' and digits, so "+98 912 000 0002" compares as
        // "+989120000002".
        assertEquals(phone, view.getPhoneView().getText().get().replaceAll("[^+0-9]", ""));
        view.getContinueWithPhoneCommandView().onClick(null);
        // isStepCode turns true once the code has been requested.
        waitFor(view.isStepCode()::get);

        String code = BACKEND.server().lastSmsCode(phone);
        view.getCodeView().getText().set(code.equals("1111") ? "2222" : "1111");
        view.getContinueWithCodeCommandView().onClick(null);
        waitFor(() -> view.getCodeView().getError().get() != null);
        // A refused code keeps the flow short of the password step.
        assertFalse(view.isStepPassword().get());
        // The code read from the incoming SMS (RECEIVE_SMS granted) is filled in and sent.
        mApp.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsPdu("Code " + code)}).putExtra("format", "3gpp"));
        // The typed code was refused, so reaching the password step shows that the code came from
        // the message.
        waitFor(view.isStepPassword()::get);
        // The field now holds the real code in place of the wrong one typed earlier.
        assertEquals(code, view.getCodeView().getText().get());
        view.getPasswordView().getText().set("another42");
        view.getResetPasswordCommandView().onClick(null);

        // After the reset the sign-in page opens, and only the password is typed there.
        SignInActivity signIn = started(SignInActivity.class);
        type(signIn, R.id.password, "another42");
        signIn.findViewById(R.id.sign_in).performClick();
        waitFor(signIn::isFinishing);
        assertTrue(TokenAuthenticator.getInstance().isUserAuthorized());
    }

    @Test
    public void secondProfileIsChosenAndEdited() throws Exception {
        // Signs in through the API, blocking until done, so the main page starts signed in.
        new ApiAuth().authorizeUser("+989120000001", "secret123").toBlocking().single();
        Activity main = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // Clicking the current profile's entry is expected to reveal the entry of the other
        // profile.
        waitFor(() -> texts(screen).contains("Sara\n"));
        click(screen, "Sara");
        waitFor(() -> texts(screen).contains("Dara\n"));
        click(screen, "Dara");
        // After the switch, the previous profile's name is gone and the edit entry shows.
        waitFor(() -> !texts(screen).contains("Sara\n") && texts(screen).contains(main.getString(R.string.edit_profile)));

        click(screen, main.getString(R.string.edit_profile));
        // The edit dialog is the latest one shown, and its name field starts with the current
        // profile's name.
        View editor = ShadowDialog.getLatestDialog().findViewById(R.id.profile_name);
        assertEquals("Dara", ((TextView) editor).getText().toString());
        ((TextView) editor).setText("Dora");
        ((ViewGroup) editor.getRootView().findViewById(R.id.avatars)).getChildAt(2).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The drawer shows the new name once the edit is saved.
        waitFor(() -> texts(screen).contains("Dora\n"));
        // Reads the cached current profile, blocking; the avatar clicked at index 2 is expected to
        // be stored as "avatar-3".
        ProfileCache.Profile current = ProfileCache.getCurrentProfile().toBlocking().value();
        assertEquals("Dora", current.getName());
        assertEquals("avatar-3", current.getAvatar());
    }
}
