/*
 * Reports changes to continue-watching data. It listens for watch-complete and user-changed
 * broadcasts and takes the newer of the user-change and last-watch times, for example max(1200,
 * 1800) = 1800.
 */
package com.talnemex.v3.utils;

import com.talnemex.utils.UserChangeNotifier;

import java.util.Arrays;
import java.util.List;

public class ContinueWatchingChangeDetector extends ChangeDetectorBase {

    public ContinueWatchingChangeDetector(OnChangeDetectedListener listener) {
        super(listener);
    }

    @Override
    protected List<String> getChangeDetectionActions() {
        return Arrays.asList(
                "on_watch_complete",
                "on_user_changed_action");
    }

    @Override
    protected long getLastChangesTimestamp() {
        return Math.max(
                UserChangeNotifier.getInstance().whenUserChanged(),
                UserChangeNotifier.getInstance().whenLastWatch());
    }
}
