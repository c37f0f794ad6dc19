// Stand-in for me.tatarka.bindingcollectionadapter 1.x ItemViewSelector (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

/**
 * Chooses the binding variable and layout of an item by its position and value.
 */
public interface ItemViewSelector<T> {
    void select(ItemView itemView, int position, T item);

    int viewTypeCount();
}
