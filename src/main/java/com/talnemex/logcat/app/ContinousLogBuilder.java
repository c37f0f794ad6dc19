/*
 * Accumulates logcat snapshots across calls in a temporary file and later turns them into one
 * report. The constructor clears the device log and deletes any leftover file. Each appendLogs
 * call reads the main and system buffers, appends them with a divider to the file, and clears the
 * log again after a successful write. commit reads the whole file, adds the header and system
 * properties, and deletes the file; commitAndSend then mails the result. With a null storage path
 * every file step is skipped, and commit returns only header and properties.
 */
package com.talnemex.logcat.app;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContinousLogBuilder {
	private static final String LOG_FILE_NAME= "logcat.tmp";

	private final StringBuilder mMain;
	private final StringBuilder mSys;
	private final String mHeader;
	private final String mLogPath;
	/**
	 * Set by appendFile; true only when the last write threw IOException, which keeps the device
	 * log from being cleared so the next snapshot still holds those lines.
	 */
	private boolean mLastAppendFailed;

	public ContinousLogBuilder(final int capacity,  final String header, final String storagePath) {
		mHeader = header;
		mLogPath = storagePath != null ? new StringBuilder(storagePath).append("/").append(LOG_FILE_NAME).toString() : null;
		mMain = new StringBuilder(capacity);
		mSys = new StringBuilder(capacity);
		clearLogs();
		removeFile();
	}

	public ContinousLogBuilder appendLogs(){
		// Both buffers are reused and reset on every call, so each snapshot holds only what logcat
		// returns now.
		mMain.setLength(0);
		mSys.setLength(0);
		LogCatUtil.getLogCatMain(mMain);
		LogCatUtil.getLogCatSys(mSys);
		StringBuilder res = new StringBuilder(mMain.length() + mSys.length());
		res.append(mMain);
		addDivider(res);
		res.append(mSys);

		appendFile(res);

		// Clearing after a successful write means the next snapshot holds only newer lines.
		if (!mLastAppendFailed)
			clearLogs();
		return this;
	}

	public void clearLogs(){
		LogCatUtil.clearLogCat();
	}


	public StringBuilder commit(){
		StringBuilder logcat = readFile();
		StringBuilder res = new StringBuilder(mHeader.length() * 3 + logcat.length());
		res.append(mHeader);
		addProps(res);
		res.append(logcat);
		// Deleting after reading means a second commit without new appends contains no log lines,
		// and the next appendLogs starts a new file.
		removeFile();
		return res;
	}

	public boolean commitAndSend(final Activity activity){
		StringBuilder logcat = commit();
		return CommandHandlerLogcat.sendLog(activity, logcat);
	}

//-------------------------------------Utils----------------->>>>
	private void appendFile(final StringBuilder logcat){
		mLastAppendFailed = false;
		// A missing path or data counts as success, so appendLogs still clears the device log
		// afterwards.
		if (mLogPath == null || logcat == null) return;
		FileOutputStream oStream = null;
		try {
			File file = new File(mLogPath);
			if (!file.exists())
				file.createNewFile();
			byte[] bytes = logcat.toString().getBytes();
			// Opened in append mode, so each snapshot is written after the earlier ones.
			oStream = new FileOutputStream(file, true);
			if (null != oStream) {
				oStream.write(bytes);
				oStream.flush();
				oStream.close();
			}
		} catch (IOException e) {
			mLastAppendFailed = true;
			Log.e("ContinousLogBuilder", "Failed to write logcat snapshot", e);
		} finally {
			if (null != oStream) {
				try {
					oStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * A missing file or read error is swallowed; the result holds whatever was read, possibly
	 * nothing.
	 */
	private StringBuilder readFile(){
		final StringBuilder res = new StringBuilder("");
		if (mLogPath == null) return res;
		FileInputStream iStream = null;
		try {
			File file = new File(mLogPath);
			iStream = new FileInputStream(file);
			byte[] bytes = new byte[1024 * 4];
			int readLength;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((readLength = iStream.read(bytes)) != -1) {
				buffer.write(bytes, 0, readLength);
			}
			// Bytes are decoded with the platform default charset, matching getBytes() in
			// appendFile.
			res.append(buffer.toString());
		} catch (IOException e) {

		} finally {
			if (null != iStream) {
				try {
					iStream.close();
				} catch (IOException e) {
				}
			}
		}
		return res;
	}

	private void removeFile(){
		if (mLogPath == null) return;
		File file = new File(mLogPath);
		if (file != null && file.exists())
			file.delete();
	}


	private void addDivider(final StringBuilder logcat) {
		logcat.append("\n===================================\n\n");
	}

	private void addProps(final StringBuilder logcat) {
		LogCatUtil.addProps(logcat);
	}
}
