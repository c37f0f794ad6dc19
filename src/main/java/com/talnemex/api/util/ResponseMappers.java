/*
 * Provides factories for Rx Func1 mappers that unwrap API responses. They return the first item,
 * the whole list, the single payload, or a list converted item by item. Each call creates a new
 * anonymous function, so the mappers hold no shared state.
 */
package com.talnemex.api.util;

import android.support.annotation.NonNull;

import com.talnemex.v3.items.converters.TypedConverter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ResponseMappers {
    /**
     * The mapper returns the first element, or null when the list is empty.
     */
    public static <T> Func1<ListItemsResponse<T>, T> toFirstItem() {
        return new Func1<ListItemsResponse<T>, T>() {
            @Override
            public T call(ListItemsResponse<T> response) {
                final List<T> items = response.getData();
                return items.size() > 0 ? items.get(0) : null;
            }
        };
    }

    /**
     * The response's own list is returned, so changes to it affect the response.
     */
    public static <T> Func1<ListItemsResponse<T>, List<T>> toItemsList() {
        return new Func1<ListItemsResponse<T>, List<T>>() {
            @Override
            public List<T> call(ListItemsResponse<T> response) {
                return response.getData();
            }
        };
    }

    /**
     * The mapper returns the payload exactly as held by the single-item response.
     */
    public static <T> Func1<OneItemResponse<T>, T> toItem() {
        return new Func1<OneItemResponse<T>, T>() {
            @Override
            public T call(OneItemResponse<T> response) {
                return response.getData();
            }
        };
    }

    /**
     * The mapper builds a new list with one converted item per input item, in the same order and
     * at the same size. The converter is captured once, and each call to the returned function
     * runs it on every item.
     */
    public static <Data, Item> Func1<ListItemsResponse<Data>, List<Item>> toTypedItemsList(@NonNull final TypedConverter<Data, Item> mItemConverter) {
        return new Func1<ListItemsResponse<Data>, List<Item>>() {
            @Override
            public List<Item> call(ListItemsResponse<Data> response) {
                final List<Data> items = response.getData();
                final List<Item> typedItems = new ArrayList<>(items.size());
                for (Data item : items) {
                    typedItems.add(mItemConverter.convert(item));
                }
                return typedItems;
            }
        };
    }
}
