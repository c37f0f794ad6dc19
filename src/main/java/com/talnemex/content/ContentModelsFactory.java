/*
 * Builds an Rx mapping function that turns each ChannelData into a ChannelItem.
 */
package com.talnemex.content;

import com.talnemex.data.ChannelData;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.page.CurrentTime;

import rx.functions.Func1;

public class ContentModelsFactory {
    /**
     * The returned function captures eventMode and current, so every item it maps shares the same
     * mode and the same CurrentTime instance.
     */
    public static Func1<ChannelData, ChannelItem> getChannelsConverter(final int eventMode, final CurrentTime current) {
        return new Func1<ChannelData, ChannelItem>() {
            @Override
            public ChannelItem call(ChannelData channelData) {
                return new ChannelItem(channelData, eventMode, current);
            }
        };
    }
}
