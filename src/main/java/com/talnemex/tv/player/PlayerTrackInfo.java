package com.talnemex.tv.player;

import java.io.Serializable;

/**
 * One track of the stream. Type 1 is a video (quality) track, type 2 an audio (language) track.
 * The bitrate is in bits per second, the bandwidth in bytes per second.
 */
public class PlayerTrackInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_AUDIO = 2;

	private final int mTrackType;
	private final String mName;
	private final int mWidth;
	private final int mHeight;
	private final int mBitrate;
	private final int mSize;

	/** size is in megabytes (0 when unknown). */
	public PlayerTrackInfo(int trackType, String name, int width, int height, int bitrate, int size) {
		mTrackType = trackType;
		mName = name;
		mWidth = width;
		mHeight = height;
		mBitrate = bitrate;
		mSize = size;
	}

	public int getTrackType() {
		return mTrackType;
	}

	/** An audio language track. */
	public boolean isAudioTrack() {
		return mTrackType == TYPE_AUDIO;
	}

	/** A quality that carries sound only. */
	public boolean isAudio() {
		return "audio".equals(getResolution());
	}

	/** The language of an audio track, the name of a source. */
	public String getName() {
		return mName;
	}

	/** "WIDTHxHEIGHT", "audio" for a track without picture, "auto" for a video track of unknown size. */
	public String getResolution() {
		if (mTrackType == TYPE_AUDIO)
			return "audio";
		return mWidth > 0 && mHeight > 0 ? mWidth + "x" + mHeight : "auto";
	}

	public int getSize() {
		return mSize;
	}

	public int getBitrate() {
		return mBitrate;
	}

	public String getBandwidth() {
		return String.valueOf(mBitrate / 8);
	}
}
