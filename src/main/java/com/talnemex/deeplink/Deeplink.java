/*
 * Turns a link's host and first path segment into a page request, putting the segment in the
 * arguments as "id". Most kinds are handed to PageManager, while events start their activity
 * directly. A missing host or segment, and any unknown kind, lead to the main screen, still
 * carrying the given extras.
 */
package com.talnemex.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.v3.activity.EventDetailsActivity;

import java.util.List;

/**
 * Opens the app at a link of the form &lt;scheme&gt;://&lt;kind&gt;/&lt;key&gt; (the paths of
 * utils.ContentLink): channels, movies and series by slug, event by id, page by catalogue page id
 * or slug. Any other link opens the main screen.
 */
public final class Deeplink {
    /**
     * Eagerly created single instance; it holds no state.
     */
    private static final Deeplink sInstance = new Deeplink();

    private Deeplink() {
    }

    public static Deeplink getInstance() {
        return sInstance;
    }

    public void launch(Context context, Uri uri) {
        launch(context, uri, null);
    }

    /**
     * The extras go with the opened page's arguments.
     */
    public void launch(Context context, Uri uri, Bundle extras) {
        // The extras are copied, so adding "id" and "slug" leaves the caller's bundle unchanged.
        final Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        final String kind = uri == null ? null : uri.getHost();
        final List<String> path = uri == null ? null : uri.getPathSegments();
        // Only the first segment counts: for "<scheme>://movies/abc/more" the key is "abc" and the
        // rest is ignored.
        final String key = path == null || path.isEmpty() ? null : path.get(0);
        // A null uri, a link without a host, or one with no path segment such as
        // "<scheme>://movies" falls back to the main screen.
        if (kind == null || key == null) {
            PageManager.getInstance().showPage(context, Page.RESUME_MAIN, args);
            return;
        }
        args.putString("id", key);
        switch (kind) {
            case "channels":
                PageManager.getInstance().showPage(context, Page.CHANNEL_DETAILS, args);
                break;
            case "movies":
                PageManager.getInstance().showPage(context, Page.MOVIE_DETAILS, args);
                break;
            case "series":
                PageManager.getInstance().showPage(context, Page.SERIAL_DETAILS, args);
                break;
            case "event":
                final Intent intent = new Intent(context, EventDetailsActivity.class).putExtras(args);
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            case "page":
                // The key goes under both "id" and "slug", since a page link may carry either a
                // page id or a slug.
                args.putString("slug", key);
                PageManager.getInstance().showPage(context, Page.LOAD_AND_SHOW_PAGE, args);
                break;
            default:
                // An unknown kind opens the main screen with "id" still set in the arguments.
                PageManager.getInstance().showPage(context, Page.RESUME_MAIN, args);
                break;
        }
    }
}
