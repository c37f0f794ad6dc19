/*
 * Binds a channel search top match to a ChannelCurrentEpgItemView, with all behaviour inherited
 * from SearchTopMatchItem.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.v3.view.items.ChannelCurrentEpgItemView;
import com.talnemex.viewmodel.SearchWidget;

public class ChannelTopMatch extends SearchTopMatchItem<ChannelCurrentEpgItemView> {
    public ChannelTopMatch(SearchWidget parent, ChannelCurrentEpgItemView itemView) {
        super(parent, itemView);
    }
}
