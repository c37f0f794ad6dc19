// Stand-in for me.tatarka.bindingcollectionadapter 1.x BaseItemViewSelector (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

/**
 * An ItemViewSelector with one view type unless the subclass says otherwise.
 */
public abstract class BaseItemViewSelector<T> implements ItemViewSelector<T> {
    @Override
    public int viewTypeCount() {
        return 1;
    }
}
