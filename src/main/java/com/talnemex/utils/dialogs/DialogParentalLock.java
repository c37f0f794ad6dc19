/*
 * Prompts for a parental-lock password in a plain AlertDialog and toggles a lock stored in
 * preferences. With no saved password the entry becomes the password; with one saved, a matching
 * entry removes it. A wrong entry opens a second instance that only shows an error. After OK the
 * change is reported to the set listener, else to the parent activity, else to the first visible
 * listening fragment of a FragmentActivity.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.utils.PreferenceUtil;

import java.util.List;

public class DialogParentalLock implements DialogInterface.OnClickListener {

    /**
     * Preference key that holds the lock password; a non-empty value means the lock is on.
     */
    private static final String PREF_KEY_PASSWORD = "newChannelId";
    private Activity mParent;
    private TextView mTextInput;
    private String mPassword;
    private OnParentalLockChangedListener mListener;

    public DialogParentalLock() {
    }

    public void show(Activity parentActivity) {
        show(parentActivity, 0);
    }

    public void setOnParentalLockChangedListener(OnParentalLockChangedListener listener) {
        mListener = listener;
    }

    /**
     * errorId 0 builds the password form. Any other value is a string resource shown as a message,
     * with a Close button that has no listener, so onClick is reached only from OK on the form.
     */
    private void show(Activity parentActivity, int errorId) {
        mParent = parentActivity;

        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(R.string.parental_lock);
        Dialog dlg;

        if (errorId == 0) {
            View v = View.inflate(new ContextThemeWrapper(parentActivity, R.style.SpbDialogTheme), R.layout.dialog_password, null);
            mTextInput = (TextView) v.findViewById(R.id.password_edit);
            TextView label = (TextView) v.findViewById(R.id.password_label);

            mPassword = PreferenceUtil.getString(PREF_KEY_PASSWORD, null);
            // An empty stored value counts as none, so the form opens in set mode and onClick will
            // store rather than compare.
            if (TextUtils.isEmpty(mPassword)) {
                mPassword = null;
                label.setText(R.string.set_parental_lock);
            } else {
                label.setText(R.string.reset_parental_lock);
            }

            builder.setView(v);
            builder.setPositiveButton(android.R.string.ok, this);
            dlg = builder.create();
            // Asks for the soft keyboard to appear with the dialog so the field can be typed into
            // at once.
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            builder.setMessage(errorId);
            builder.setNeutralButton(R.string.close, null);
            dlg = builder.create();
        }

        dlg.show();
    }

    @Override
    public void onClick(DialogInterface dlg, int btnIndex) {
        // Hides the keyboard, then branches on the mode chosen when the form was built. A null
        // mPassword means set mode, where an empty entry stores nothing. Otherwise a match, such
        // as stored "1234" and typed "1234", removes the key and so turns the lock off.
        if (btnIndex == DialogInterface.BUTTON_POSITIVE) {
            ((Dialog) dlg).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            CharSequence input = mTextInput.getText();

            if (mPassword == null) {
                if (!TextUtils.isEmpty(input)) {
                    PreferenceUtil.setString(PREF_KEY_PASSWORD,
                            input.toString());
                }
            } else {
                if (TextUtils.equals(mPassword, input)) {
                    mPassword = null;
                    PreferenceUtil.removeKey(PREF_KEY_PASSWORD);
                } else {
                    // On a mismatch the lock stays on, and a new instance shows the error because
                    // this form is closing.
                    showMessage(R.string.parental_lock_password_bad);
                }
            }
        }

        // Listeners run after every OK, even when nothing changed, such as after a wrong password;
        // any Throwable they throw is discarded.
        try {
            if (mListener != null) {
                mListener.onParentalLockChanged();
            } else if (mParent != null) {
                if (mParent instanceof OnParentalLockChangedListener) {
                    ((OnParentalLockChangedListener) mParent).onParentalLockChanged();
                } else if (mParent instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) mParent;
                    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                    // notify only the first visible listening fragment
                    for (Fragment fr : fragments) {
                        if (fr.isVisible() && fr instanceof OnParentalLockChangedListener) {
                            ((OnParentalLockChangedListener) fr).onParentalLockChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Throwable thr) {
            // nothing
        }
    }

    /**
     * True only when a non-empty password is stored under the lock key.
     */
    public static boolean lockIsActive() {
        return !TextUtils.isEmpty(PreferenceUtil.getString(PREF_KEY_PASSWORD, null));
    }

    private void showMessage(int errorId) {
        DialogParentalLock notification = new DialogParentalLock();
        notification.show(mParent, errorId);
    }

    public interface OnParentalLockChangedListener {

        void onParentalLockChanged();
    }
}
