/*
 * Shows a message dialog whose buttons come from a list of Action objects in the arguments, and
 * whose USSD-style codes in the message become tel: links. Clicking a button dismisses the dialog
 * and, if its action carries an intent, sends that intent through LocalBroadcastManager. mIsCancel
 * records whether a button completed an action; if it is still true at detach, the activity is
 * told the dialog closed. A listener set through setOnDialogCloseListener is notified at detach in
 * either case.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.utils.dialogs.BaseDialog;
import com.talnemex.utils.dialogs.BaseDialogAuth;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogActions extends BaseDialog {
  /** String. Dialog title **/
  public static final String KEY_TITLE = "title";
  /** String. Dialog message **/
  public static final String KEY_MESSAGE = "message";
  /** ArrayList<Action>. Dialog actions **/
  public static final String KEY_ACTIONS = "actions";

  /**
   * Matches one or more '*', then a run of '*', '#' and digits, ending in one or more '#', such as
   * "*100#".
   */
  private static final Pattern USSD_MATCHER = Pattern.compile("[*]+[*#0-9]+[#]+");

  private BaseDialogAuth.OnDialogCloseListener mCloseListener;
  /**
   * Stays true unless a button sent an intent or ran an action of type 7; onDetach reads it.
   */
  private boolean mIsCancel = true;
  private LocalBroadcastManager mLocalBrManager;

  public static final DialogActions newInstance(final Bundle data) {
    final DialogActions da = new DialogActions();
    da.setArguments(data);

    return da;
  }

  public void setOnDialogCloseListener(final BaseDialogAuth.OnDialogCloseListener listener) {
    mCloseListener = listener;
  }

  @Override
  public void onStart() {
    super.onStart();

    final Dialog dialog = getDialog();

    if (dialog != null) {
      final TextView message = (TextView) dialog.findViewById(android.R.id.message);

      if (message != null) {
        // Without LinkMovementMethod, the tel: spans in the message would display but not react to
        // clicks.
        message.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    mLocalBrManager = LocalBroadcastManager.getInstance(getActivity());

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final Bundle args = getArguments();

    builder.setTitle(args.getString(KEY_TITLE));

    final SpannableString s = new SpannableString(args.getString(KEY_MESSAGE));
    Linkify.addLinks(s, USSD_MATCHER, "tel://", null, new Linkify.TransformFilter() {
      @Override
      public String transformUrl(final Matcher match, final String url) {
        // every '#' is escaped as %23 in the tel: link
        return url.replace("#", "%23");
      }
    });
    builder.setMessage(s);

    final List<Action> act = args.getParcelableArrayList(KEY_ACTIONS);
    final int numberOfButtons = act == null ? 0 : act.size();

    // With no actions, a single Close button is shown. Its listener has a null action, so a click
    // only dismisses and mIsCancel stays true.
    if (numberOfButtons == 0) {
      builder.setPositiveButton(R.string.close, new OnActionListener(null));
    } else {
      // Up to three actions map to the positive, neutral and negative buttons in list order; any
      // action beyond the third gets no button.
      if (numberOfButtons > 0) {
        Action act1 = act.get(0);
        builder.setPositiveButton(act1.mValue, new OnActionListener(act1));
      }

      if (numberOfButtons > 1) {
        Action act2 = act.get(1);
        builder.setNeutralButton(act2.mValue, new OnActionListener(act2));
      }

      if (numberOfButtons > 2) {
        Action act3 = act.get(2);
        builder.setNegativeButton(act3.mValue, new OnActionListener(act3));
      }
    }

    return builder.create();
  }

  @Override
  public void onDetach() {
    if (mIsCancel) {
      handleDialogClose();
    }

    super.onDetach();

    // The listener is cleared after the call, so a later detach does not call it again unless it
    // is set anew.
    if (mCloseListener != null) {
      mCloseListener.onDialogClose(this);
      mCloseListener = null;
    }
  }

  private void handleDialogClose() {
    final Activity activity = getActivity();

    if (activity instanceof BaseDialogAuth.OnDialogCloseListener) {
      ((BaseDialogAuth.OnDialogCloseListener) activity).onDialogClose(this);
    }
  }

  private class OnActionListener implements DialogInterface.OnClickListener {
    private final Action mAction;

    public OnActionListener(Action action) {
      mAction = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

      dismiss();

      if (mAction != null) {
        final Intent intent = mAction.getIntent();

        if (intent != null) {
          mIsCancel = false;
          mLocalBrManager.sendBroadcast(intent);
        } else if (mAction.mType == 7) {
          mIsCancel = false;
        }
      }
    }
  }
}
