/*
 * Genre filter row whose options come from the API genre list for one content type. loadData
 * fetches genres for mContentType and passes them, all disabled, to setData; errors go to
 * SuppressErrorSubscriber and leave the options unset. No observeOn is applied, so setData runs on
 * whichever thread the API observable emits on.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.GenreData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class GenreFilterDisplayItem extends FilterDisplayItem {

    private final String mContentType;

    public GenreFilterDisplayItem(ViewModelContextDeprecated context, String contentType) {
        super(context, context.getViewContext().getString(R.string.genre), R.string.genres);
        mContentType = contentType;
    }

    @Override
    protected void loadData() {
        final Api api = new Api();
        api.getGenres(mContentType).subscribe(new SuppressErrorSubscriber<ListItemsResponse<GenreData>>() {
            @Override
            public void call(ListItemsResponse<GenreData> response) {
                setData(GenreFilterDisplayItem.this.wrapData(response.getData()));
            }
        });
    }
}
