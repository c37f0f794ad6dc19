/*
 * Language filter row whose options come from the API language list for one content type. loadData
 * fetches languages for mContentType and passes them, all disabled, to setData; errors go to
 * SuppressErrorSubscriber and leave the options unset. No observeOn is applied, so setData runs on
 * whichever thread the API observable emits on.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.LanguageData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class LanguageFilterDisplayItem extends FilterDisplayItem {

    private final String mContentType;

    public LanguageFilterDisplayItem(ViewModelContextDeprecated context, String contentType) {
        super(context, context.getViewContext().getString(R.string.language), R.string.languages);
        mContentType = contentType;
    }

    @Override
    protected void loadData() {
        final Api api = new Api();
        api.getLanguages(mContentType).subscribe(new SuppressErrorSubscriber<ListItemsResponse<LanguageData>>() {
            @Override
            public void call(ListItemsResponse<LanguageData> response) {
                setData(LanguageFilterDisplayItem.this.wrapData(response.getData()));
            }
        });
    }
}
