/*
 * Reports changes to favorites. It listens for favorites-changed and user-changed broadcasts and
 * takes the later of the two times, so a change of user alone also counts as a change.
 */
package com.talnemex.v3.utils;

import com.talnemex.utils.UserChangeNotifier;

import java.util.Arrays;
import java.util.List;

public class FavoritesChangeDetector extends ChangeDetectorBase {

    public FavoritesChangeDetector(OnChangeDetectedListener listener) {
        super(listener);
    }

    @Override
    protected List<String> getChangeDetectionActions() {
        return Arrays.asList(
                "on_favorites_changed_action",
                "on_user_changed_action");
    }

    @Override
    protected long getLastChangesTimestamp() {
        return Math.max(
                UserChangeNotifier.getInstance().whenFavoritesChanged(),
                UserChangeNotifier.getInstance().whenUserChanged());
    }
}
