/*
 * Holds a channel and a video index, with INVALID_ID (-1) marking an unset part, and writes both
 * to a Parcel as ints, channel first, read back in the same order.
 */
package com.talnemex.tv;

import android.os.Parcel;

import com.talnemex.storage.ISerializable;

public class VideoId implements ISerializable {
	public static final int INVALID_ID = -1;
	
	public int channel;
	public int video;
	
	public VideoId() {
		this(INVALID_ID, INVALID_ID);
	}
	
	public VideoId(int channel) {
		this(channel, INVALID_ID);
	}
	
	public VideoId(VideoId videoId) {
		this(videoId.channel, videoId.video);
	}
	
	public VideoId(int channel, int video) {
		set(channel, video);
	}
	
	public void set(int channel, int video) {
		this.channel = channel;
		this.video = video;
	}
	
	/**
	 * A null source resets both parts to INVALID_ID.
	 */
	public void set(VideoId videoId) {
		if(videoId == null)
			channel = video = INVALID_ID;
		else {
			this.channel = videoId.channel;
			this.video = videoId.video;
		}
	}

	@Override
	public void write(Parcel op) {
		op.writeInt(channel);
		op.writeInt(video);		
	}

	@Override
	public void read(Parcel ip) throws Exception {
		channel = ip.readInt();
		video = ip.readInt();
	}
}
