/*
 * Base for list screens showing the content of one product, passed in the launch arguments under
 * "product". The title comes from that product's name, and the presenter is a
 * DataListItemsPresenter whose data list is built on demand by the subclass hook
 * createDataListByProduct; subclasses may also change the presenter class through
 * createPresenterInternal.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataList;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.items.ProductItem;
import com.talnemex.v3.presenter.DataListItemsPresenter;

public abstract class ProductItemsActivity extends SimpleListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and requires the arguments to already hold a ProductItem under
        // "product".
        setTitle(getProduct().getName());
    }

    @NonNull
    protected ProductItem getProduct() {
        // Reads the argument anew on every call rather than caching it; the cast throws if the
        // stored value is not a ProductItem.
        return (ProductItem) getArgumentsSafe().getSerializable("product");
    }

    @NonNull
    @Override
    protected DataListItemsPresenter createMvpPresenter() {
        // The creator defers building the data list until the presenter asks for it, and reads the
        // product only at that moment.
        final DataListItemsPresenter presenter = createPresenterInternal(new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataList createDataList() {
                return createDataListByProduct(getProduct());
            }
        });
        // Handlers are set after construction, so a presenter returned by an overriding
        // createPresenterInternal still receives them.
        presenter.setItemClickHandlers(ItemClickHandlers.createStubHandlers());

        return presenter;
    }

    @NonNull
    protected DataListItemsPresenter createPresenterInternal(DataListItemsPresenter.DataListCreator creator) {
        return new DataListItemsPresenter(creator);
    }

    @NonNull
    protected abstract DataList createDataListByProduct(ProductItem product);
}
