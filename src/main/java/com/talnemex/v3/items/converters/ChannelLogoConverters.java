/*
 * Singleton converter set that turns ChannelData into ChannelItem. Any other type falls through
 * convertExternal to the shared DataConverters instance.
 */
package com.talnemex.v3.items.converters;

import com.talnemex.data.ChannelData;
import com.talnemex.v3.items.ChannelItem;

public class ChannelLogoConverters extends Converters {
    private static ChannelLogoConverters sInstance;

    public static ChannelLogoConverters getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelLogoConverters();
        }
        return sInstance;
    }

    private ChannelLogoConverters() {
        // This replaces the ChannelData mapping in DataConverters, because convert checks local
        // converters first and falls back only when none is registered.
        registerConverter(ChannelData.class, new TypedConverter<ChannelData, ChannelItem>() {
            @Override
            public ChannelItem convert(ChannelData data) {
                return new ChannelItem(data);
            }
        });
    }

    @Override
    protected Object convertExternal(Object item) {
        return DataConverters.getInstance().convert(item);
    }
}
