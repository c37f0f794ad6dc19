/*
 * Turns a console command into an emailed log archive. onReceive reacts to #send-log by taking the
 * last started activity from the shared lifecycle callback and calling the one-argument sendLog.
 * That method chains properties, main buffer, a divider and system buffer, copies the text to the
 * memory logger, and passes it to the two-argument sendLog. That overload zips the text to a path
 * chosen by storage state and, on success, opens a chooser for an email intent that attaches the
 * archive through a FileProvider content URI. The continuous variant returns a ContinousLogBuilder
 * that gathers snapshots and later sends through the same overload.
 */
package com.talnemex.logcat.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.logcat.R;
import com.talnemex.utils.log.MemoryLogger;

import java.io.File;

public class CommandHandlerLogcat extends BroadcastReceiver {
	/**
	 * Exact, case-sensitive value of the command extra that triggers sending; the logcat
	 * LibraryInit also saves it as a search suggestion.
	 */
	public static final String SEND_LOG = "#send-log";
	/**
	 * Archive name for the one-shot path; ContinousLogBuilder keeps its own temporary file.
	 */
	private static final String LOG_FILE_NAME= "logcat.zip";
	/**
	 * Lifecycle callback shared with the logcat LibraryInit, queried on each command for the
	 * activity to send from.
	 */
	private final LastActivityFoundCallback mActivity;

	public CommandHandlerLogcat(final LastActivityFoundCallback activity, final Context context) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getStringExtra("command");
		if (SEND_LOG.equals(data)) {
			// If no activity has started yet, sendLog returns false and the command is silently
			// ignored.
			sendLog(mActivity.getLastStartedActivity());
		}
	}

	public static final boolean sendLog(final Activity lastStartedActivity){
		// Returns false before building anything when there is no activity to launch the chooser
		// from.
		if (null == lastStartedActivity ) return false;

		final LogCat logCatBulder = new LogCat(lastStartedActivity);
		StringBuilder logcat = logCatBulder.buildLog()
		.addProps()
		.addLogCatMain()
		.addDivider()
		.addLogCatSys()
		.commit();
		MemoryLogger.getInstance().getLogWriter().appendLogs(logcat);

		final boolean res = sendLog(lastStartedActivity, logcat);

		return res;
	}

	/**
	 * @return Success
	 */
	public static final boolean sendLog(final Activity lastStartedActivity, final StringBuilder logcat){
		if (null == lastStartedActivity || null == logcat ) return false;
		// getFilePath returns an empty string when no directory is available; writeToFile then
		// returns false and no intent is started.
		final String path = getFilePath(lastStartedActivity);
		boolean res = LogCatUtil.writeToFile(path, logcat);
		if (res) {
			// The localized prefix is followed directly by the device model, e.g. prefix "Log from
			// " and model X1 give "Log from X1".
			final String subject = new StringBuilder(lastStartedActivity.getString(R.string.email_subject)).append(Build.MODEL).toString();
			final Resources resources = lastStartedActivity.getResources();
			Intent sendIntent = getEmailIntent(lastStartedActivity, path, resources, subject);
			// Lets the chosen mail app read the content URI attached as the stream extra.
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			lastStartedActivity.startActivity(Intent.createChooser(sendIntent, lastStartedActivity.getString(R.string.send_report)));
		}
		return res;
	}

	public static final ContinousLogBuilder startContinousLog(final Activity lastStartedActivity){
		if (null == lastStartedActivity) return null;
		// Continuous snapshots go to the private files directory, unlike the one-shot archive,
		// which prefers the external cache.
		String apth = lastStartedActivity.getFilesDir().toString();

		final LogCat logCatBulder = new LogCat(lastStartedActivity);
		ContinousLogBuilder res = logCatBulder.startBuildLog(apth);
		return res;
	}

	public static final boolean sendLog(final Activity lastStartedActivity, final ContinousLogBuilder logcatBulder){
		// A null builder yields false; otherwise the builder reads its accumulated file, adds
		// header and properties, and sends through the two-argument overload.
		return logcatBulder == null ? false : logcatBulder.commitAndSend(lastStartedActivity);
	}

//-------------------------------------Utils----------------->>>>
	@SuppressLint("NewApi")
	private static String getFilePath(final Context context) {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable;
		boolean mExternalStorageWriteable;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		File logPath;

		// External cache is used only when storage is mounted read-write; read-only or any other
		// state falls back to the internal files directory.
		if (mExternalStorageAvailable && mExternalStorageWriteable == true) {
			logPath =  context.getExternalCacheDir();
		} else {
			logPath = context.getFilesDir();
		}

		// For example, a directory /x/cache gives /x/cache/logcat.zip; a null directory gives an
		// empty string.
		return logPath != null ? new StringBuilder(logPath.toString()).append("/").append(LOG_FILE_NAME).toString() : "";
	}

	/**
	 * Builds a plain-text ACTION_SEND to the support address from resources, attaching the file
	 * only if it exists at path; otherwise the method returns null.
	 */
	@SuppressLint("NewApi")
	private static Intent getEmailIntent(final Context context, final String path, final Resources resources, final String subject) {
		final String emailText = resources.getString(R.string.email_text);
		final String emailAddress = resources.getString(R.string.support_email);

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

		boolean isFileExists = false;
		File fileLog = new File(path);
		isFileExists = fileLog.exists();
		if (isFileExists) {
			// A content URI of the manifest's FileProvider (res/xml/log_paths.xml): Android 7+ refuses file URIs.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileLog);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			emailIntent = null;
		}
		return emailIntent;
	}

}
