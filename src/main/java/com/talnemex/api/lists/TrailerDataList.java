/*
 * Pages through the trailers belonging to one resource id, which is kept across parceling. The
 * loader is built from that id, the page size and the items-on-screen count.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.api.ApiPagination;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.TrailerData;
import com.talnemex.lib.R;

import java.util.Iterator;

import rx.Observable;

public class TrailerDataList extends DataList<TrailerData> {

    /**
     * The id is required at construction and never changes; it selects whose trailers are loaded.
     */
    private @NonNull final String mResourceId;

    public TrailerDataList(@NonNull String resourceId) {
        mResourceId = resourceId;
    }

    /**
     * The base state is read before the id because writeToParcel writes it in that order.
     */
    public TrailerDataList(Parcel in) {
        super(in, TrailerData.CREATOR);
        mResourceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(mResourceId);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<TrailerData>>> createDataLoader(int pageSize) {
        final int onScreen = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        // Every loader asks for the trailers of the same resource id, with the channels_on_screen
        // resource as the on-screen count.
        return new ApiPagination().getTrailers(mResourceId, onScreen, pageSize);
    }

    public static final Parcelable.Creator<TrailerDataList> CREATOR = new Parcelable.Creator<TrailerDataList>() {

        @Override
        public TrailerDataList createFromParcel(Parcel parcelIn) {
            return new TrailerDataList(parcelIn);
        }

        @Override
        public TrailerDataList[] newArray(int size) {
            return new TrailerDataList[size];
        }
    };
}
