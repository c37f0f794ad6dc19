package com.talnemex.tv.player;

/**
 * Quality of service measured while playing: the network bandwidth the app receives, in bits per
 * second (-1 until measured).
 */
public class PlayerQOS {

	public interface IMediaPlayerQOSListener {
		void onNotify(PlayerQOS qos);
	}

	public int mNetworkBandwidth = -1;
}
