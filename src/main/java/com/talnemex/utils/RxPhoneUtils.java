package com.talnemex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/** Dialogs whose answer arrives as an Rx result. */
public final class RxPhoneUtils {
	private RxPhoneUtils() {
	}

	/** Yes/No question: true for yes, false for no or when dismissed. */
	public static Single<Boolean> isAllowedDialog(Activity activity, String title, String message) {
		return showAlertDialog(activity, title, message, activity.getString(android.R.string.yes),
				activity.getString(android.R.string.no));
	}

	/**
	 * True when the positive button is pressed, false for the negative one or a dismissed dialog.
	 * A null title or negative text leaves that part out. Unsubscribing closes the dialog.
	 */
	public static Single<Boolean> showAlertDialog(final Activity activity, final String title, final String message,
			final String positive, final String negative) {
		return Single.create(new Single.OnSubscribe<Boolean>() {
			@Override
			public void call(final SingleSubscriber<? super Boolean> subscriber) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(positive, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								subscriber.onSuccess(true);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								subscriber.onSuccess(false);
							}
						});
				if (negative != null) {
					builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							subscriber.onSuccess(false);
						}
					});
				}
				final AlertDialog dialog = builder.show();
				subscriber.add(Subscriptions.create(new Action0() {
					@Override
					public void call() {
						dialog.dismiss();
					}
				}));
			}
		});
	}
}
