/*
 * Asks the user whether to follow a link. The title and target address come from the arguments,
 * read in onCreate; OK opens the address through an ACTION_VIEW intent, while Cancel only closes
 * the dialog.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.talnemex.utils.dialogs.BaseDialog;

public class DialogUpdate extends BaseDialog implements DialogInterface.OnClickListener {
  public static final String KEY_TITLE = "title";
  public static final String KEY_HREF = "href";

  private String mTitle;
  private String mHref;

  public static DialogUpdate newInstance(final String title, final String href) {
    final Bundle args = new Bundle();
    args.putString(KEY_TITLE, title);
    args.putString(KEY_HREF, href);

    final DialogUpdate dt = new DialogUpdate();
    dt.setArguments(args);

    return dt;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    final Bundle args = getArguments();

    mTitle = args.getString(KEY_TITLE);
    mHref = args.getString(KEY_HREF);

    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(mTitle);
    builder.setPositiveButton(android.R.string.ok, this);
    builder.setNegativeButton(android.R.string.cancel, null);

    return (builder.create());
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    final Activity activity = getActivity();

    // If the fragment is no longer attached, getActivity returns null and the click does nothing.
    if (activity != null) {
      // NO_HISTORY keeps the opened activity out of the history stack once the user leaves it, and
      // SINGLE_TOP reuses it if it is already on top.
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mHref))
          .setFlags(
              Intent.FLAG_ACTIVITY_NO_HISTORY |
              Intent.FLAG_ACTIVITY_SINGLE_TOP |
              Intent.FLAG_FROM_BACKGROUND
          );
      activity.startActivity(intent);
    }
  }
}
