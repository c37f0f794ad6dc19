package com.talnemex.utils;

import android.graphics.Bitmap;

/** Keeps the frames no larger than MAX_SIDE pixels on their longer side, to save memory. */
public class GifDecoderScaled extends GifDecoder {
	private static final int MAX_SIDE = 512;

	@Override
	protected Bitmap toFrame(int[] canvas, int width, int height) {
		Bitmap frame = super.toFrame(canvas, width, height);
		int side = Math.max(width, height);
		if (side <= MAX_SIDE) {
			return frame;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(frame, width * MAX_SIDE / side, height * MAX_SIDE / side, true);
		frame.recycle();
		return scaled;
	}
}
