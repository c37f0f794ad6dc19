/*
 * Shows a dialog that posts a message, with a chosen privacy and a configured link, to the user's
 * Facebook feed, and finishes the activity however the flow ends. Each resume without a built
 * dialog schedules publishStory, which needs an opened session holding publish_actions, asks for
 * that grant at most once, and then builds the dialog. The session status callback re-enters
 * publishStory when a permission request returns a new token. The dialog's buttons and cancel
 * route back to this activity, which posts through an async Graph request and finishes from its
 * callback. Every lifecycle override forwards to UiLifecycleHelper.
 */
package com.talnemex.sociallib.facebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.talnemex.sociallib.R;
import com.talnemex.utils.LogTv;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ShareActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private static final String TAG = ShareActivity.class.getName();

    /**
     * Keeps pendingPublishReauthorization across recreation, so a permission result that arrives
     * after a restart is still recognised.
     */
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";

    private UiLifecycleHelper uiHelper;

    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * True between asking for publish_actions and seeing the result; the grant still missing while
     * this is set counts as a refusal.
     */
    private boolean pendingPublishReauthorization = false;

    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

    private static final String DIALOG_DISPLAYED = "dialogDisplayed";

    /**
     * onClick picks the entry at the spinner's selected position: 0 (the default from
     * createShareDialog) gives EVERYONE, 1 ALL_FRIENDS and 2 SELF.
     */
    private static final String[] PRIVACY_PARAMETERS = new String[]{"{'value':'EVERYONE'}",
            "{'value':'ALL_FRIENDS'}", "{'value':'SELF'}"};

    /**
     * True once publishStory has built a dialog that onStop has not yet dismissed; onResume
     * schedules a new one only while it is false.
     */
    private boolean dialogDisplayed = false;
    private Handler mHandler;
    private EditText messageEditText = null;
    private AlertDialog mDialog = null;
    private Spinner privacySpinner = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper passes the result on to the Facebook SDK; this callback covers only native
        // share dialogs, where success and error both end the activity.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {

            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                finish();
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                finish();
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        // Saved as true only when the flag is set and no dialog is held, so a dialog that is
        // showing is saved as false and is built again after recreation.
        outState.putBoolean(DIALOG_DISPLAYED, dialogDisplayed && mDialog == null);
    }

    /**
     * Returns true when every element of subset is in superset, including for an empty subset.
     * Example: [publish_actions] against [public_profile] gives false.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only two cases act: a token update while a permission request is pending, and a failed
     * login, which ends the activity with or without an exception.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        LogTv.i(TAG, "Session " + state.toString());

        // A token update while the flag is set means the publish request came back, granted or
        // declined. publishStory clears the flag once the grant is there (so a later token update
        // does not post again) and finishes when it was declined.
        if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
            publishStory();
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            if (exception != null)
                LogTv.e(TAG, exception.getMessage());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first, then restored from saved state. A dialog dismissed in onStop is saved as not
        // displayed, so onResume shows it again.
        dialogDisplayed = false;

        if (savedInstanceState != null) {
            pendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
            dialogDisplayed = savedInstanceState.getBoolean(DIALOG_DISPLAYED, false);
        }

        // Created in onCreate on the main thread, so the runnable posted by showDialog runs there.
        mHandler = new Handler();
        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * Runs publishStory 200 ms later on the main thread rather than inside onResume.
     */
    private void showDialog() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                publishStory();
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * A session neither opened nor closed is opened for reading; otherwise the active session is
     * reopened and its permissions decide between requesting publish_actions and building the
     * dialog. Any exception is printed and finishes the activity.
     */
    @SuppressWarnings("deprecation")
    public void publishStory() {
        try {
            final Session session = Session.getActiveSession();

            if (!session.isOpened() && !session.isClosed()) {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            } else {
                // false means no login screen is shown; a null or unopened result falls through
                // without building a dialog or finishing.
                final Session session1 = Session.openActiveSession(this, false, statusCallback);

                if (session1 != null && session1.isOpened()) {
                    final List<String> permissions = session1.getPermissions();
                    if (!isSubsetOf(PERMISSIONS, permissions)) {
                        // A grant still missing after an earlier request means it was declined.
                        if (pendingPublishReauthorization) {
                            finish();
                            return;
                        }
                        // Set before the request so the token update it causes is routed back here
                        // by onSessionStateChange.
                        pendingPublishReauthorization = true;
                        final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                                this, PERMISSIONS);
                        newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
                        session1.requestNewPublishPermissions(newPermissionsRequest);
                    } else {
                        pendingPublishReauthorization = false;
                        // Keeps onResume from building a second dialog while this one is on
                        // screen.
                        dialogDisplayed = true;

                        // The older dialog is dismissed first, so mDialog holds at most one.
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        createShareDialog(this);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mDialog.show();
                            }
                        });
                    }
                }
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    /**
     * Builds the dialog from share_message_facebook, prefilled with the starting intent's
     * Intent.EXTRA_TEXT (empty when absent) and privacy at position 0, and stores it in mDialog as
     * well as returning it.
     */
    private AlertDialog createShareDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.share, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        builder.setOnCancelListener(this);
        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.share_message_facebook, null);

        messageEditText = (EditText) view.findViewById(R.id.message);

        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        messageEditText.setText(text);
        privacySpinner = (Spinner) view.findViewById(R.id.privacy_spinner);
        privacySpinner.setSelection(0);
        builder.setView(view);
        builder.setCancelable(true);
        mDialog = builder.create();
        return mDialog;
    }

    /**
     * An empty share_link resource means onClick sends no link parameter.
     */
    private String getShareLink() {
        String link = getString(R.string.share_link);
        return link;
    }

    @Override
    public void onResume() {

        super.onResume();
        uiHelper.onResume();
        if (!dialogDisplayed) {
            showDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHelper.onStop();
        // dialogDisplayed is cleared with the dismissed dialog, so onResume builds it again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
            dialogDisplayed = false;
        }
    }

    /**
     * Only the positive button with non-empty text posts the message, privacy and optional link to
     * me/feed on the active session; every other path finishes at once.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String message = messageEditText.getText().toString();
            // An empty message posts nothing and finishes the activity.
            if (!TextUtils.isEmpty(message)) {
                Session session = Session.getActiveSession();
                Bundle postParams = new Bundle();
                postParams.putString("message", message);
                postParams.putString("privacy",
                        PRIVACY_PARAMETERS[privacySpinner.getSelectedItemPosition()]);
                String link = getShareLink();
                if (!TextUtils.isEmpty(link)) {
                    postParams.putString("link", link);
                }
                // An error is shown as a short toast; the activity finishes whether or not the
                // post succeeded.
                Request.Callback callback = new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        if (response == null) {
                            finish();
                            return;
                        }

                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            Toast.makeText(
                                    ShareActivity.this,
                                    error.getErrorMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                };

                Request request = new Request(session, "me/feed", postParams,
                        HttpMethod.POST, callback);

                // The request runs in the background and the activity stays open until the
                // callback finishes it.
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or touching outside the dialog ends the activity like the negative button.
        finish();
    }

    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    }
}
