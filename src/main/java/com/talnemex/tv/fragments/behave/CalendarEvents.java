/*
 * Builds Bundles that describe a calendar event from a cast and its channel, then opens a calendar
 * editor with them. getBundle or the writeToBundle overloads fill the shared keys. writeEvent
 * copies those keys into an ACTION_EDIT intent with the event MIME type, or shows an apology
 * message if no app can handle it.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.R;
import com.talnemex.baselib.fragment.BaseBehaveFragment;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.CastDescription;
import com.talnemex.tv.market.items.interfaces.ItemUi;

public class CalendarEvents extends BaseBehaveFragment {
    private static final String CALENDAR_EVENT_MIMETYPE = "vnd.android.cursor.item/event";

    public static final String TITLE = "title";
    public static final String BEGIN_TIME = "beginTime";
    public static final String END_TIME = "endTime";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION = "location";

    /**
     * Location and description are written only when the channel is non-null; the description
     * comes from the cast, not the channel.
     */
    public static Bundle getBundle(CastDescription cast, ItemUi channel) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, cast.mName);
        bundle.putLong(BEGIN_TIME, cast.mBegin);
        bundle.putLong(END_TIME, cast.mEnd);
        if (channel != null) {
            bundle.putString(LOCATION, channel.getName());
            bundle.putString(DESCRIPTION, cast.getDescription());
        }
        return bundle;
    }

    /**
     * A null bundle is replaced with a new one and a null cast leaves it unchanged, so the
     * overloads can be chained, as in writeToBundle(writeToBundle(null, cast), channel).
     */
    public static Bundle writeToBundle(Bundle bundle, Cast cast) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (cast != null) {
            bundle.putString(TITLE, cast.mName);
            bundle.putLong(BEGIN_TIME, cast.mBegin);
            bundle.putLong(END_TIME, cast.mEnd);
        }
        return bundle;
    }

    public static Bundle writeToBundle(Bundle bundle, ItemUi channel) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (channel != null) {
            bundle.putString(LOCATION, channel.getName());
            bundle.putString(DESCRIPTION, channel.getDescription());
        }
        return bundle;
    }

    public void writeEvent(Bundle event) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            // Missing times default to the current time, so an event without times begins and ends
            // now.
            intent.putExtra(BEGIN_TIME, event.getLong(BEGIN_TIME, System.currentTimeMillis()));
            intent.putExtra(END_TIME, event.getLong(END_TIME, System.currentTimeMillis()));
            intent.putExtra(DESCRIPTION, event.getString(DESCRIPTION));
            // LOCATION is copied to the intent under "eventLocation", not under its own key.
            intent.putExtra("eventLocation", event.getString(LOCATION));
            intent.putExtra(TITLE, event.getString(TITLE));
            intent.setType(CALENDAR_EVENT_MIMETYPE);
            intent.setAction(Intent.ACTION_EDIT);
            // Checking resolveActivity first avoids starting an intent that no installed app
            // handles.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
            } else {
                showMessage(R.string.calendar_excuses);
            }
        }
    }
}
