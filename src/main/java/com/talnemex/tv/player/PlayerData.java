package com.talnemex.tv.player;

/**
 * What the player activity knows about the stream it plays: its url and content id, the VOD
 * duration and position (ms, -1 when unknown) and the last player error (100 = the player died and
 * may be rebuilt).
 */
public class PlayerData {
	public String mUrl;
	public String mSourceId;
	public int mVodDuration;
	public int mPlaybackPosition;
	public int mError;

	public PlayerData() {
		cleanup();
	}

	public void cleanup() {
		mUrl = null;
		mSourceId = null;
		mVodDuration = -1;
		mPlaybackPosition = -1;
		mError = 0;
	}
}
