/*
 * Decodes a GIF byte array into full-size ARGB frames with their delays. read() walks the blocks
 * with a shared cursor (mData, mPos). Graphic control extensions set disposal, transparency and
 * delay for the next image. Each image is LZW-decoded by decodeImage and drawn by draw onto one
 * canvas that persists across frames, and a snapshot of that canvas becomes the frame. The decoder
 * owns its frames until recycleFrames or the next read.
 */
package com.talnemex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Decodes every frame of a GIF (87a/89a) with its delay; frames are composed as the GIF says. */
public class GifDecoder {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;

	/**
	 * GIF codes are at most 12 bits, so the LZW table never holds more than 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private final List<Bitmap> mFrames = new ArrayList<>();
	private final List<Integer> mDelays = new ArrayList<>();
	private int mWidth;
	private int mHeight;

	private byte[] mData;
	private int mPos;

	// graphic control of the next image
	private int mDisposal;
	private boolean mTransparency;
	private int mTransIndex;
	private int mDelay;

	/** Decodes the GIF in data (which may have trailing bytes); STATUS_OK or STATUS_FORMAT_ERROR. */
	public int read(byte[] data) {
		// Bitmaps from an earlier read are recycled here, so only copies taken with getFrame
		// outlive a new read.
		recycleFrames();
		mData = data;
		mPos = 0;
		try {
			if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
				return STATUS_FORMAT_ERROR;
			}
			mPos = 6;
			mWidth = readShort();
			mHeight = readShort();
			int packed = readByte();
			mPos += 2; // background color index, pixel aspect ratio
			// Bit 0x80 flags a global colour table of 2 << n entries, where n is the low three
			// bits; for example, n = 7 gives 256.
			int[] globalColors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
			int[] canvas = new int[mWidth * mHeight];
			int[] saved = null;
			int prevDisposal = 0;
			int[] prevRect = null;
			mDisposal = 0;
			mTransparency = false;
			mDelay = 0;
			while (mPos < data.length) {
				int block = readByte();
				if (block == 0x21) {
					readExtension();
				} else if (block == 0x2C) {
					// The previous frame is disposed of before this one is drawn: 2 clears its
					// rectangle to transparent 0, and 3 restores the canvas saved before that
					// frame was drawn.
					if (prevDisposal == 2 && prevRect != null) {
						fill(canvas, prevRect, 0);
					} else if (prevDisposal == 3 && saved != null) {
						System.arraycopy(saved, 0, canvas, 0, canvas.length);
					}
					if (mDisposal == 3) {
						saved = canvas.clone();
					}
					int[] rect = {readShort(), readShort(), readShort(), readShort()};
					int imagePacked = readByte();
					int[] colors = (imagePacked & 0x80) != 0 ? readColorTable(2 << (imagePacked & 7)) : globalColors;
					if (colors == null) {
						return STATUS_FORMAT_ERROR;
					}
					byte[] pixels = decodeImage(rect[2] * rect[3]);
					draw(canvas, rect, pixels, colors, (imagePacked & 0x40) != 0);
					mFrames.add(toFrame(canvas, mWidth, mHeight));
					mDelays.add(mDelay);
					prevDisposal = mDisposal;
					prevRect = rect;
					mDisposal = 0;
					mTransparency = false;
					mDelay = 0;
				} else if (block == 0x3B) {
					break;
				} else {
					// An unknown block ends decoding; frames already made still count as success.
					return mFrames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
				}
			}
			return mFrames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
		} catch (ArrayIndexOutOfBoundsException e) {
			return mFrames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
		} finally {
			mData = null;
		}
	}

	/** The frame as a bitmap that may be kept; subclasses may change its size. */
	protected Bitmap toFrame(int[] canvas, int width, int height) {
		return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
	}

	public int getFrameCount() {
		return mFrames.size();
	}

	/** A copy of the frame, which the caller owns; null when there is no such frame. */
	public Bitmap getFrame(int index) {
		if (index < 0 || index >= mFrames.size() || mFrames.get(index).isRecycled()) {
			return null;
		}
		return mFrames.get(index).copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Display time of the frame in milliseconds. */
	public int getDelay(int index) {
		return index >= 0 && index < mDelays.size() ? mDelays.get(index) : 0;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void recycleFrames() {
		for (Bitmap frame : mFrames) {
			frame.recycle();
		}
		mFrames.clear();
		mDelays.clear();
	}

	private int readByte() {
		return mData[mPos++] & 0xff;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int size) {
		// The table always has 256 entries, so any byte index maps to a colour; entries that were
		// not filled are 0, which is transparent.
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	private void readExtension() {
		int label = readByte();
		if (label == 0xF9) {
			mPos++; // block size (4)
			int packed = readByte();
			mDisposal = (packed >> 2) & 7;
			mTransparency = (packed & 1) != 0;
			// The delay is stored in hundredths of a second; for example, 5 becomes 50 ms.
			mDelay = readShort() * 10;
			mTransIndex = readByte();
			mPos++; // terminator
		} else {
			readSubBlocks();
		}
	}

	private byte[] readSubBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) > 0) {
			// The write is clamped to stay inside the array, but mPos still advances, so the next
			// readByte throws the exception that read catches.
			out.write(mData, mPos, Math.min(size, mData.length - mPos));
			mPos += size;
		}
		return out.toByteArray();
	}

	/** LZW decoding of one image into colour indices. */
	private byte[] decodeImage(int pixelCount) {
		int minCodeSize = readByte();
		byte[] lzw = readSubBlocks();
		byte[] pixels = new byte[pixelCount];
		// For example, with minCodeSize 8: clear = 256, end = 257, the first free code is 258, and
		// codes start 9 bits wide.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int code = 0; code < clear; code++) {
			suffix[code] = (byte) code;
		}
		int old = -1;
		byte first = 0;
		int datum = 0;
		int bits = 0;
		int in = 0;
		int count = 0;
		while (count < pixelCount) {
			while (bits < codeSize) {
				if (in >= lzw.length) {
					return pixels;
				}
				datum |= (lzw[in++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			// A code beyond the next free one cannot be decoded, so it stops the image.
			if (code == end || code > available) {
				break;
			}
			if (old == -1) {
				pixels[count++] = suffix[code];
				old = code;
				first = suffix[code];
				continue;
			}
			int current = code;
			int top = 0;
			// This is the code being defined right now: its string is the previous string plus
			// that string's first byte.
			if (code == available) {
				stack[top++] = first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code];
			stack[top++] = first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = first;
				available++;
				// The code width grows once the next free code no longer fits, up to 12 bits.
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = current;
			// Popping the stack emits the pixels in forward order, never past pixelCount.
			while (top > 0 && count < pixelCount) {
				pixels[count++] = stack[--top];
			}
		}
		return pixels;
	}

	private void draw(int[] canvas, int[] rect, byte[] pixels, int[] colors, boolean interlaced) {
		int x0 = rect[0], y0 = rect[1], w = rect[2], h = rect[3];
		int pass = 0, step = interlaced ? 8 : 1, line = 0;
		for (int row = 0; row < h; row++) {
			int y = row;
			if (interlaced) {
				// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4,
				// every 4th from 2, then every 2nd from 1. For example, h = 10 gives 0, 8, 4, 2,
				// 6, 1, 3, 5, 7, 9.
				while (line >= h && pass < 3) {
					pass++;
					line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				y = line;
				line += step;
			}
			int cy = y0 + y;
			if (cy >= mHeight) {
				continue;
			}
			for (int col = 0; col < w && x0 + col < mWidth; col++) {
				int index = pixels[row * w + col] & 0xff;
				if (!(mTransparency && index == mTransIndex)) {
					canvas[cy * mWidth + x0 + col] = colors[index];
				}
			}
		}
	}

	private void fill(int[] canvas, int[] rect, int color) {
		for (int y = rect[1]; y < rect[1] + rect[3] && y < mHeight; y++) {
			for (int x = rect[0]; x < rect[0] + rect[2] && x < mWidth; x++) {
				canvas[y * mWidth + x] = color;
			}
		}
	}
}
