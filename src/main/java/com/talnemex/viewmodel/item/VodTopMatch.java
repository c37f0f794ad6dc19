/*
 * Fixes SearchTopMatchItem's item type to VodItemViewBase and adds no behavior of its own.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.v3.view.items.VodItemViewBase;
import com.talnemex.viewmodel.SearchWidget;

public class VodTopMatch extends SearchTopMatchItem<VodItemViewBase> {

    public VodTopMatch(final SearchWidget searchWidget, final VodItemViewBase item) {
        super(searchWidget, item);
    }
}
