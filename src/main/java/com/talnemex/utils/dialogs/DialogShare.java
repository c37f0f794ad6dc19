/*
 * createShareIntent builds the send intent and newInstance keeps it in the arguments. show uses
 * this dialog or falls back to the system chooser. onCreateDialog fills mTargets with the
 * activities that accept the intent and lists their labels in the same order, and onClick relies
 * on that order. The chosen package and the intent go out as a local broadcast.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.talnemex.R;

import java.util.List;

/**
 * "Share via": the apps that take the share intent; the pick is handed to CustomShareActionReciever.
 */
public class DialogShare extends DialogFragment implements DialogInterface.OnClickListener {
	private static final String KEY_INTENT = "intent";
	private static final String TAG = "dialogShare";
	/** The pick goes to CustomShareActionReciever: EXTRA_INTENT the share, EXTRA_TEXT the package. */
	public static final String ACTION_PICKED = ".share_picked";

	private List<ResolveInfo> mTargets;

	/** A send intent with the text and, when there is one, the image. */
	public static Intent createShareIntent(String text, Uri image) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, image);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// Without an image, the intent is plain text.
			intent.setType("text/plain");
		}
		return intent;
	}

	public static DialogShare newInstance(Intent shareIntent) {
		final Bundle args = new Bundle();
		args.putParcelable(KEY_INTENT, shareIntent);
		final DialogShare dialog = new DialogShare();
		dialog.setArguments(args);
		return dialog;
	}

	/** Shown over the activity; an activity without support fragments gets the system chooser. */
	public void show(Activity activity) {
		if (activity instanceof FragmentActivity) {
			show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
		} else {
			// In this fallback the dialog is never shown. The system chooser starts the picked app
			// directly and no pick broadcast is sent.
			activity.startActivity(Intent.createChooser(getIntent(), activity.getString(R.string.share_via)));
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final PackageManager pm = getActivity().getPackageManager();
		// The order of this list sets the item indexes. An empty list gives a dialog with no
		// items.
		mTargets = pm.queryIntentActivities(getIntent(), 0);
		final CharSequence[] labels = new CharSequence[mTargets.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = mTargets.get(i).loadLabel(pm);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.share_via)
				.setItems(labels, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent pick = new Intent(ACTION_PICKED);
		pick.putExtra(Intent.EXTRA_INTENT, getIntent());
		// which indexes mTargets directly because the labels were built in the same order.
		pick.putExtra(Intent.EXTRA_TEXT, mTargets.get(which).activityInfo.packageName);
		// The broadcast is local, so only receivers registered inside this app get it.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(pick);
	}

	private Intent getIntent() {
		// The intent is read from the arguments on each call rather than kept in a field.
		return getArguments().getParcelable(KEY_INTENT);
	}
}
