// Stand-in for me.tatarka.bindingcollectionadapter 1.x ItemViewArg (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

/**
 * A selector and the ItemView it fills for each item.
 */
public class ItemViewArg<T> {
    private final ItemView itemView;
    private final ItemViewSelector<T> selector;

    public static <T> ItemViewArg<T> of(ItemViewSelector<T> selector) {
        return new ItemViewArg<>(new ItemView(), selector);
    }

    private ItemViewArg(ItemView itemView, ItemViewSelector<T> selector) {
        this.itemView = itemView;
        this.selector = selector;
    }

    public void select(int position, T item) {
        itemView.set(ItemView.BINDING_VARIABLE_NONE, 0);
        selector.select(itemView, position, item);
        if (itemView.layoutRes() == 0) {
            throw new IllegalStateException("No layout selected for item at position " + position);
        }
    }

    public int bindingVariable() {
        return itemView.bindingVariable();
    }

    public int layoutRes() {
        return itemView.layoutRes();
    }
}
