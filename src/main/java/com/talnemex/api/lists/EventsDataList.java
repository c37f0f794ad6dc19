/*
 * Pages search results for events through DataList; the query is the only state of its own and is
 * written after the base fields.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.api.ApiPagination;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.lib.R;

import java.util.Iterator;

import rx.Observable;

public class EventsDataList extends DataList<EventData> {

    public static final Parcelable.Creator<EventsDataList> CREATOR = new Parcelable.Creator<EventsDataList>() {
        public EventsDataList createFromParcel(Parcel in) {
            return new EventsDataList(in);
        }

        public EventsDataList[] newArray(int size) {
            return new EventsDataList[size];
        }
    };

    private final String mQuery;

    public EventsDataList(String query) {
        mQuery = query;
    }

    public EventsDataList(Parcel in) {
        super(in, EventData.CREATOR);
        mQuery = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mQuery);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<EventData>>> createDataLoader(int initialOffset) {
        int limit = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        // Page size shares the channels_on_screen resource; initialOffset comes from DataList, so
        // a restored list continues after its saved items.
        return new ApiPagination().getSearchEvents(mQuery, limit, initialOffset);
    }

    public static EventsDataList search(String query) {
        return new EventsDataList(query);
    }
}
