/*
 * Reorders a list response so the items whose ids appear in a given id list come first, in that
 * list's order. All remaining items follow in their original order.
 */
package com.talnemex.api.util;

import com.talnemex.content.IContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

public class ContentSorter<T extends IContent> implements Func1<ListItemsResponse<T>, ListItemsResponse<T>> {

    private final List<String> mSortOrderIds;

    public ContentSorter(List<String> sortOrderIds) {
        mSortOrderIds = sortOrderIds;
    }

    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
        final List<T> data = response.getData();
        final int channelsCount = data.size();
        // The map goes from each id to its position. If two items share an id, the later position
        // overwrites the earlier one.
        final HashMap<String, Integer> map = new HashMap<>(response.getData().size());
        for (int i = 0; i < channelsCount; i++) {
            map.put(data.get(i).getId(), i);
        }
        final List<T> sorted = new ArrayList<>(response.getData().size());
        // Ids that are not in the data are skipped. Each moved slot is set to null so it is
        // neither appended again later nor repeated when the order list contains an id twice. Note
        // that this writes nulls into the response's own list.
        for (String id : mSortOrderIds) {
            final Integer index = map.get(id);
            if (index != null) {
                T content = data.get(index);
                if (content != null) {
                    sorted.add(content);
                    data.set(index, null);
                }
            }
        }
        // The items still present are appended in their original order. For example, data [a,b,c]
        // with order [c,x,a] gives [c,a,b].
        final Iterator<T> iterator = data.iterator();
        while (iterator.hasNext()) {
            T content = iterator.next();
            if (content != null) {
                sorted.add(content);
            }
        }
        return new ListItemsResponse<>(sorted, response.getMeta());
    }
}
