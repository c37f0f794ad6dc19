/*
 * Lists the serials of one product by answering createDataListByProduct with a serial data list
 * built from that product's id.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.SerialDataList;
import com.talnemex.v3.items.ProductItem;

/**
 * The serials of a product (page SERIALS_BY_PRODUCT).
 */
public class SerialsByProductActivity extends ProductItemsActivity {
    @NonNull
    @Override
    protected DataList createDataListByProduct(ProductItem product) {
        return SerialDataList.byProduct(product.getId());
    }
}
