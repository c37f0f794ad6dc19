/*
 * Builds a one-shot log report in one StringBuilder that starts with the header. Each add method
 * appends in call order and returns this for chaining. commit hands back that same builder rather
 * than a copy, and commitAndSend writes and mails it.
 */
package com.talnemex.logcat.app;

import android.app.Activity;

public class LogBuilder {
	private final StringBuilder mBuilder;

	public LogBuilder(final int capacity,  final String header) {
		mBuilder = new StringBuilder(capacity);
		mBuilder.append(header);
	}

	public LogBuilder addProps(){
		LogCatUtil.addProps(mBuilder);
		return this;
	}

	public LogBuilder addLogCatMain(){
		LogCatUtil.getLogCatMain(mBuilder);
		return this;
	}

	public LogBuilder addDivider(){
		mBuilder.append("\n===================================\n\n");
		return this;
	}

	public LogBuilder addLogCatSys(){
		LogCatUtil.getLogCatSys(mBuilder);
		return this;
	}

	public StringBuilder commit(){
		return mBuilder;
	}

	public boolean commitAndSend(final Activity activity){
		StringBuilder logcat = commit();
		return CommandHandlerLogcat.sendLog(activity,logcat);
	}
}
