package com.talnemex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A byte buffer filled from a stream; getBuffer() gives the backing array (valid up to size()). */
public class StreamBuffer extends ByteArrayOutputStream {
	private static final int DEFAULT_SIZE = 8192;

	/** size is the expected length; 0 or less (unknown) starts with a default size. */
	public StreamBuffer(int size) {
		super(size > 0 ? size : DEFAULT_SIZE);
	}

	/** Appends everything the stream gives until its end. */
	public void read(InputStream in) throws IOException {
		byte[] chunk = new byte[DEFAULT_SIZE];
		int count;
		while ((count = in.read(chunk)) != -1) {
			write(chunk, 0, count);
		}
	}

	public byte[] getBuffer() {
		return buf;
	}
}
