// Stand-in for me.tatarka.bindingcollectionadapter 1.x ItemView (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

/**
 * The binding variable and layout used for one item.
 */
public final class ItemView {
    public static final int BINDING_VARIABLE_NONE = 0;

    private int bindingVariable;
    private int layoutRes;

    public ItemView set(int bindingVariable, int layoutRes) {
        this.bindingVariable = bindingVariable;
        this.layoutRes = layoutRes;
        return this;
    }

    public int bindingVariable() {
        return bindingVariable;
    }

    public int layoutRes() {
        return layoutRes;
    }
}
