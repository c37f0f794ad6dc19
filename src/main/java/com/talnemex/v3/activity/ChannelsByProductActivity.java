/*
 * Lists the channels of one product by answering createDataListByProduct with a channel data list
 * built from that product's id.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.v3.items.ProductItem;

/**
 * The channels of a product (page CHANNELS_BY_PRODUCT).
 */
public class ChannelsByProductActivity extends ProductItemsActivity {
    @NonNull
    @Override
    protected DataList createDataListByProduct(ProductItem product) {
        return ChannelsDataList.byProduct(product.getId());
    }
}
