/*
 * Keeps at most one dialog for this view. A subclass builds the dialog in createAlert, and
 * showAlert shows it only while showing is allowed. hideAlert dismisses it, and turning off
 * setAllowToShow calls hideAlert. The reference to the dialog is cleared whenever it is dismissed,
 * so each later showAlert builds a fresh dialog. A trigger view's click calls showAlert, and the
 * binding adapter finds that trigger by id from a layout attribute.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.BindingAdapter;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;

import com.talnemex.utils.ModelUtils;

public abstract class AlertView extends View {
    private AlertDialog mAlert;
    private boolean mAllowToShow;
    private View mAlertShowingTrigger;

    public AlertView(Context context) {
        super(context);
    }

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showAlert() {
        // A dialog that is held but no longer visible is dropped, so the check below can build a
        // new one.
        if (mAlert != null && !mAlert.isShowing()) {
            mAlert = null;
        }

        // Nothing happens while a dialog is on screen or showing is disallowed, so repeated taps
        // on the trigger never stack dialogs.
        if (mAlert == null && mAllowToShow) {
            mAlert = createAlert();

            if (mAlert != null) {
                // Dismissal by the user, for example the back key, also clears the reference,
                // keeping mAlert null whenever no dialog is up.
                mAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mAlert = null;
                    }
                });

                mAlert.show();
            }
        }
    }

    public void hideAlert() {
        if (mAlert != null) {
            if (mAlert.isShowing()) {
                mAlert.dismiss();
            }

            // Cleared even when the dialog was not showing, so the next showAlert always creates a
            // new one.
            mAlert = null;
        }
    }

    public void setAllowToShow(boolean allowToShow) {
        if (mAllowToShow != allowToShow) {
            mAllowToShow = allowToShow;

            if (!mAllowToShow) {
                hideAlert();
            }
        }
    }

    public void setAlertShowingTrigger(View view) {
        if (view != mAlertShowingTrigger) {
            mAlertShowingTrigger = view;
            mAlertShowingTrigger.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAlert();
                }
            });
        }
    }

    @BindingAdapter("alertShowingTriggerId")
    public static void bindTrigger(AlertView view, int triggerId) {
        View trigger = ModelUtils.findViewById(view, triggerId);

        // An id that resolves to no view leaves the current trigger in place.
        if (trigger != null) {
            view.setAlertShowingTrigger(trigger);
        }
    }

    /**
     * May return null, in which case showAlert shows nothing and keeps mAlert null.
     */
    protected abstract AlertDialog createAlert();
}
