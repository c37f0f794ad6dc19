/*
 * Keeps only the EPG events that are current at the estimated server time. It combines a list
 * response with a server time offset as an Rx Func2.
 */
package com.talnemex.api.util;

import com.talnemex.data.epgapi.EventData;
import com.talnemex.utils.EpgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

public class CurrentEventsFilter implements Func2<ListItemsResponse<EventData>, Long, ListItemsResponse<EventData>> {
    @Override
    public ListItemsResponse<EventData> call(ListItemsResponse<EventData> dataListItemsResponse, Long serverDeltaTime) {
        final List<EventData> currentEvents = new ArrayList<>(dataListItemsResponse.getData().size());
        // The offset is subtracted from the local clock, so it is expected to be local time minus
        // server time. For example, local 10000 with delta 2000 gives a server time of 8000.
        final long serverTimeMills = System.currentTimeMillis() - serverDeltaTime;
        for (EventData eventData : dataListItemsResponse.getData()) {
            // Whether an event counts as current is decided entirely by EpgUtils.isCurrent for
            // that time. The original order and the meta are kept.
            if (EpgUtils.isCurrent(serverTimeMills, eventData)) {
                currentEvents.add(eventData);
            }
        }
        return new ListItemsResponse<>(currentEvents, dataListItemsResponse.getMeta());
    }
}
