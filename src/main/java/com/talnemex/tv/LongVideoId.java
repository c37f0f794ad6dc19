/*
 * Pairs a channel id string with a video guid string, either possibly null, and stores both in a
 * Parcel as two strings, channel first; read takes them back in that same order.
 */
package com.talnemex.tv;

import android.os.Parcel;

import com.talnemex.storage.ISerializable;

public class LongVideoId implements ISerializable {
	public String channelId;
	public String videoGuid;
	
	public LongVideoId() {
		this(null, null);
	}

	public LongVideoId(String _channelId) {
		this(_channelId, null);
	}
	
	public LongVideoId(String _channelId, String _videoGuid) {
		set(_channelId, _videoGuid);
	}
	
	public void set(String _channelId, String _videoGuid) {
		channelId = _channelId;
		videoGuid = _videoGuid;
	}
	
	@Override
	public void write(Parcel op) {
		op.writeString(channelId);
		op.writeString(videoGuid);
	}

	@Override
	public void read(Parcel ip) throws Exception {
		channelId = ip.readString();
		videoGuid = ip.readString();
	}

}
