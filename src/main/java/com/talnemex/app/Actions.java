/*
 * Holds shared string constants used as action names and one key; it has no behavior of its own.
 */
package com.talnemex.app;

public class Actions {

    public static final String PLAY_EPISODE = "action_play_episode";

    public static final String PLAY_CONTENT = "action_play_content";
    public static final String SELECT_EPISODE = "action_select_episode";
    public static final String KEY_CLEAR_SEARCH_HISTORY = "clearHist";

}
