// Stand-in for android.support.v7.media.MediaControlIntent of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

/**
 * Actions of media control requests sent to a route.
 */
public final class MediaControlIntent {
    public static final String ACTION_PLAY = "android.media.intent.action.PLAY";
    public static final String ACTION_SEEK = "android.media.intent.action.SEEK";
    public static final String ACTION_GET_STATUS = "android.media.intent.action.GET_STATUS";
    public static final String ACTION_PAUSE = "android.media.intent.action.PAUSE";
    public static final String ACTION_RESUME = "android.media.intent.action.RESUME";
    public static final String ACTION_STOP = "android.media.intent.action.STOP";

    private MediaControlIntent() {
    }
}
