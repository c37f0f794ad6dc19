/*
 * Shows message bundles that arrive by broadcast on the most recently started activity, either as
 * a DialogActions fragment or through the activity's own showMessage. Pending work is queued as
 * ShowDialogTask objects in mActiveTasks. The last element is the one being shown, and new tasks
 * are inserted at index 0 while something is pending. onDialogClose drops the finished task and
 * handleNextDialogTask shows the next one, so dialogs appear one at a time in arrival order. Any
 * throwable during receive is passed to bugsnagNotify instead of escaping.
 */
package com.talnemex.app.recievers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.talnemex.baselib.activity.BaseSearchableSupportActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.recievers.MessageRecieverBase;
import com.talnemex.tv.fragments.dialogs.DialogActions;
import com.talnemex.utils.dialogs.BaseDialogAuth;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler extends MessageRecieverBase implements BaseDialogAuth.OnDialogCloseListener {
	private static final String KEY_BUNDLE = "bundle";
	private static final String KEY_NO_FRAGMENT = "message_no_fragment";

	private static final String FR_TAG_DIALOG = "frDialog";
	private final LastActivityFoundCallback mLastActivity;
	/**
	 * Used as a FIFO queue: index size-1 is the head (the dialog on screen), index 0 the newest
	 * arrival.
	 */
	private final List<ShowDialogTask> mActiveTasks;

	public MessageHandler(Context ctx, LastActivityFoundCallback lastActivity) {
		super(ctx);
		mLastActivity = lastActivity;
		mActiveTasks = new ArrayList<MessageHandler.ShowDialogTask>();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getBundleExtra(KEY_BUNDLE);
			if (bundle != null) {
				Activity activity = mLastActivity.getLastStartedActivity();
				// A message is dropped unless the last activity exists, is not finishing, is a
				// BaseSupportActivity and is not stopped.
				if (activity != null && !activity.isFinishing() && activity instanceof BaseSupportActivity) {
					BaseSupportActivity baseActivity = (BaseSupportActivity) activity;
					if (!baseActivity.isActivityStopped()) {
						scheduleDialogTask(baseActivity, bundle);
					}
				}
			}
		} catch (Throwable e) {
			ApplicationBase.bugsnagNotify(e, null);
		}
	}

	@Override
	public void onDialogClose(DialogFragment dialog) {
		// Removes the head no matter which dialog closed, then moves on to the next waiting task.
		int pos = mActiveTasks.size();
		if (pos > 0) {
			mActiveTasks.remove(pos - 1);
		}
		handleNextDialogTask();
	}

	private void handleNextDialogTask() {
		// Tasks whose activity is gone, and plain messages once shown, are discarded until a
		// dialog shows or the list is empty.
		while (mActiveTasks.size() > 0) {
			int pos = mActiveTasks.size() - 1;
			ShowDialogTask task = mActiveTasks.get(pos);
			// A task stays at the head only when it showed a fragment dialog, which will later
			// call onDialogClose. Plain messages report true but carry useFragment false, so they
			// are removed at once.
			if (task.show() && task.useFragment) {
				break;
			}
			mActiveTasks.remove(pos);
		}
	}

	/**
	 * plan to show dialog at active activity
	 * 
	 * @param a
	 *            Activity with the dialog is to be shown
	 * @param message
	 *            task message info
	 */
	private void scheduleDialogTask(BaseSupportActivity a, Bundle message) {
		// Only an int 1 under "message_no_fragment" selects a plain message; an absent key reads
		// as 0, so a dialog fragment is the default.
		boolean isFragment = message.getInt(KEY_NO_FRAGMENT) != 1;
		ShowDialogTask task = new ShowDialogTask(a, message, isFragment);
		// An empty queue means nothing is showing, so the task runs at once. Otherwise it waits
		// behind the current dialog until onDialogClose.
		if (mActiveTasks.isEmpty()) {
			mActiveTasks.add(task);
			handleNextDialogTask();
		} else {
			mActiveTasks.add(0, task);
		}
	}

	private void showDialog(BaseSupportActivity lastActivity, Bundle message) {
		FragmentManager fm = lastActivity.getSupportFragmentManager();
		// Any dialog already attached under the same tag is dismissed first, so at most one such
		// dialog is attached to the fragment manager.
		DialogFragment oldFr = (DialogFragment) fm.findFragmentByTag(FR_TAG_DIALOG);
		if (oldFr != null) {
			oldFr.dismiss();
		}

		DialogActions newFr = DialogActions.newInstance(message);
		newFr.setOnDialogCloseListener(this);
		newFr.show(fm, FR_TAG_DIALOG);
	}

	private void showMessage(BaseSupportActivity lastActivity, Bundle messageBundle) {
		String message = messageBundle.getString("message");
		boolean isBlocking = messageBundle.getBoolean("blocking");
		lastActivity.showMessage(message, isBlocking);
	}

	/**
	 * class to wrap information and action to allow it put into queue
	 */
	private class ShowDialogTask {
		private final BaseSupportActivity activity;
		private final Bundle message;
		private final boolean useFragment;

		public ShowDialogTask(BaseSupportActivity activity, Bundle message, boolean useFragment) {
			this.activity = activity;
			this.message = message;
			this.useFragment = useFragment;
		}

		/**
		 * @return true if the message was shown, false if the activity is no longer available
		 */
		public boolean show() {
			// The activity is rechecked here because a queued task can run long after it was
			// scheduled.
			boolean result;
			if (activity == null || activity.isActivityStopped()) {
				result = false;
			} else {
				result = true;

				if (activity instanceof BaseSearchableSupportActivity) {
					((BaseSearchableSupportActivity) activity).hideProgress();
				}

				if (!useFragment) {
					showMessage(activity, message);
				} else {
					showDialog(activity, message);
				}
			}
			return result;
		}
	}
}
