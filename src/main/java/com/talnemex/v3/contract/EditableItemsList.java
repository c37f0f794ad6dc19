/*
 * Contract for a list view edited in place by clearing it, inserting items at a position, or
 * removing a range.
 */
package com.talnemex.v3.contract;

import java.util.Collection;

public class EditableItemsList {
    public interface Presenter {
    }

    public interface View {
        void clear();

        void add(int position, Collection<Object> items);

        void remove(int position, int count);
    }
}
