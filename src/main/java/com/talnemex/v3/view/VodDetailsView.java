/*
 * Shared base for VOD details screens. It owns a description model, a trailers list and a
 * products-by-content view, each created once in the constructor from the given ViewContext, and
 * showDetails only passes the item to the description. Subclasses such as SeriesDetailsView call
 * super.showDetails before filling their own fields.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.contract.VodDetails;
import com.talnemex.v3.contract.WatchAvailability;
import com.talnemex.v3.items.VodDetailsItem;

public class VodDetailsView<TPresenter, TItem extends VodDetailsItem<?>> extends ObservableView<TPresenter>
        implements VodDetails.View<TItem> {
    private final VodDescription mVodDescription;
    private final ListItemsView mTrailersView;
    private final ProductsByContentView mProductsListView;

    public VodDetailsView(ViewContext context) {
        super(context);
        mProductsListView = new ProductsByContentView(context);
        mTrailersView = new ListItemsView(context);
        mVodDescription = new VodDescription();
    }

    public VodDescription getDetails() {
        return mVodDescription;
    }

    @Override
    public ProductsByContentView getProductsListView() {
        return mProductsListView;
    }

    @Override
    public ListItemsView getTrailersView() {
        return mTrailersView;
    }

    @Override
    public void showDetails(TItem item) {
        mVodDescription.showItem(item);
    }

    @Override
    public WatchAvailability.View getWatchAvailabilityView() {
        return null;
    }
}
