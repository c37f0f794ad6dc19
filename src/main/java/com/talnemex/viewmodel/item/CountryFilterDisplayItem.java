/*
 * A filter whose options are countries loaded from the API for one content type; the title comes
 * from the country string, and each loaded result replaces the filter data through setData.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.CountryData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class CountryFilterDisplayItem extends FilterDisplayItem {
    private final String mContentType;

    public CountryFilterDisplayItem(ViewModelContextDeprecated context, String contentType) {
        super(context, context.getViewContext().getString(R.string.country), R.string.countries);
        this.mContentType = contentType;
    }

    @Override
    protected void loadData() {
        // The subscriber overrides only call, so only a successful result reaches setData, after
        // being passed through wrapData.
        new Api().getCountries(mContentType)
                .subscribe(new SuppressErrorSubscriber<ListItemsResponse<CountryData>>() {
                    @Override
                    public void call(ListItemsResponse<CountryData> result) {
                        setData(wrapData(result.getData()));
                    }
                });
    }
}
