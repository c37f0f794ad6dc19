package com.talnemex.tv.player.info;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.Util;

/**
 * The player choice of the settings screen: the list offers the player types, shows the chosen one
 * and is removed when there is nothing to choose.
 */
public class PlInfoUtils {

	public static void setupPlayersPreferences(ApplicationBase app, ListPreference players, PreferenceCategory category) {
		if (players == null)
			return;
		players.setEntries(R.array.player_names);
		players.setEntryValues(R.array.player_values);
		if (players.getEntryValues().length < 2) {
			category.removePreference(players);
			return;
		}
		players.setValue(String.valueOf(PlayerUtils.getPlayerType()));
		players.setSummary(PlayerUtils.getPlayerName());
	}

	/** Applies the type chosen in the list; the next player is of that type. */
	public static void handlePlayerPrefSelect(ListPreference players, Activity activity) {
		if (players == null)
			return;
		PlayerUtils.setPlayerType(Util.parseInt(players.getValue(), PlayerUtils.PLAYER_NATIVE));
		players.setSummary(PlayerUtils.getPlayerName());
	}
}
