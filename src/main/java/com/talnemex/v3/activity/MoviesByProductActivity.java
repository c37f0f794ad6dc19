/*
 * Lists the movies of one product by answering createDataListByProduct with a movie data list
 * built from that product's id.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.MoviesDataList;
import com.talnemex.v3.items.ProductItem;

/**
 * The movies of a product (page MOVIES_BY_PRODUCT).
 */
public class MoviesByProductActivity extends ProductItemsActivity {
    @NonNull
    @Override
    protected DataList createDataListByProduct(ProductItem product) {
        return MoviesDataList.byProduct(product.getId());
    }
}
