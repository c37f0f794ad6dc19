package com.talnemex.tv.states;

import android.os.Bundle;

/**
 * The modes of the player activity: advertisement (loading screen), fullscreen video, video with
 * the action bar and controls, the channels list; and playback of the stream in data ("url").
 */
public interface IPlayerActivityStates {

	void setModeAdvertisement(Bundle data);

	void setModeFullscreen(Bundle data);

	void setModeActionBar(Bundle data);

	void setModeChannelsList(Bundle data);

	void play(Bundle data);

	void showChannels();
}
