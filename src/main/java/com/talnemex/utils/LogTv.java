/*
 * Wraps android.util.Log with a global on/off switch. Every level method funnels into log(), which
 * joins the parts, appends the stack trace of the first Throwable among them, and takes the tag
 * from a string, a class or an object's class. Error messages are written even while logging is
 * off.
 */
package com.talnemex.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Static logger: the first argument is a tag or the calling object, the rest are joined into the message. */
public final class LogTv {
	/**
	 * The field is volatile, so a change made on one thread is seen by logging on any other.
	 */
	private static volatile boolean sEnabled;

	private LogTv() {
	}

	public static boolean isLogEnabled() {
		return sEnabled;
	}

	public static void setLogEnable(boolean enable) {
		sEnabled = enable;
	}

	public static String getClassName(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void v(Object tag, Object... parts) {
		log(Log.VERBOSE, tag, parts);
	}

	public static void d(Object tag, Object... parts) {
		log(Log.DEBUG, tag, parts);
	}

	public static void i(Object tag, Object... parts) {
		log(Log.INFO, tag, parts);
	}

	public static void w(Object tag, Object... parts) {
		log(Log.WARN, tag, parts);
	}

	public static void e(Object tag, Object... parts) {
		log(Log.ERROR, tag, parts);
	}

	private static void log(int priority, Object tag, Object[] parts) {
		if (!sEnabled && priority < Log.ERROR) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Throwable error = null;
		for (Object part : parts) {
			// Only the first Throwable's trace is appended; every throwable is still joined into
			// the text through toString.
			if (part instanceof Throwable && error == null) {
				error = (Throwable) part;
			}
			sb.append(part);
		}
		if (error != null) {
			sb.append('\n').append(Log.getStackTraceString(error));
		}
		Log.println(priority, tagOf(tag), sb.toString());
	}

	private static String tagOf(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag == null) {
			return "null";
		}
		Class<?> cls = tag instanceof Class ? (Class<?>) tag : tag.getClass();
		String name = cls.getSimpleName();
		// Anonymous classes have an empty simple name, so the full binary name is used instead.
		return name.length() > 0 ? name : cls.getName();
	}

	/** Runs the command and appends its standard output, line by line, to sb. */
	public static StringBuilder readProcess(StringBuilder sb, String[] command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			// An I/O failure is written into sb instead of being thrown, so the caller always gets
			// sb back.
			sb.append(e).append('\n');
		} finally {
			if (process != null) {
				// The process is destroyed whether the output ended normally or reading failed.
				process.destroy();
			}
		}
		return sb;
	}
}
