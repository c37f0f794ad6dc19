package com.talnemex.utils;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtil {
	private FileUtil() {
	}

	/** Closes the stream if there is one, ignoring errors. */
	public static void closeSilent(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
