// Stand-in for me.tatarka.bindingcollectionadapter 1.x BindingCollectionAdapters (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

/**
 * The conversion the bindings use to turn a selector into an ItemViewArg.
 */
public class BindingCollectionAdapters {
    @SuppressWarnings("unchecked")
    public static ItemViewArg toItemViewArg(ItemViewSelector<?> selector) {
        return ItemViewArg.of(selector);
    }
}
