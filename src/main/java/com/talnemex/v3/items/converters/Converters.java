/*
 * Maps an item's exact runtime class to a TypedConverter and applies it, to one item or to a whole
 * collection. Lookup uses getClass(), so a subclass of a registered class does not match.
 * Unmatched items go to convertExternal, which subclasses override to chain another converter set.
 */
package com.talnemex.v3.items.converters;

import android.support.annotation.Nullable;

import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Converters {
    private final HashMap<Class, TypedConverter> mConverters = new HashMap<>();

    public <From, To> Converters registerConverter(Class<From> fromClass, TypedConverter<From, To> converter) {
        mConverters.put(fromClass, converter);
        return this;
    }

    /**
     * A null input gives an empty list. Items whose conversion yields null are dropped, so the
     * result can be shorter than the input.
     */
    @Nullable
    public List<Object> convertAll(@Nullable Collection<?> from) {
        List<Object> to = new ArrayList<>();
        if (from != null) {
            for (Object fromData : from) {
                Object toData = convert(fromData);
                if (toData != null) {
                    to.add(toData);
                }
            }
        }
        return to;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Object convert(Object item) {
        // The item must be non-null, since getClass() is called on it without a check.
        TypedConverter converter = mConverters.get(item.getClass());

        Object converted;
        if (converter == null) {
            converted = convertExternal(item);

            if (converted == null) {
                // Only a fallback failure is logged. A registered converter that returns null
                // passes that null back silently.
                LogTv.e(this, "Can't convert item", item);
            }
        } else {
            converted = converter.convert(item);
        }
        return converted;
    }

    protected Object convertExternal(Object item) {
        return null;
    }

    /**
     * Used for types that are already display items, so they pass through unchanged.
     */
    public class AsIsConverter<T> implements TypedConverter<T, T> {
        @Override
        public T convert(T from) {
            return from;
        }
    }
}
