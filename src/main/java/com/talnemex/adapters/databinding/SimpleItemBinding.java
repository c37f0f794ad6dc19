/*
 * Wraps an inflated view whose layout holds no binding variables. bind checks the root's tag and
 * builds the binding, and every binding hook is empty or reports nothing, so the binding never
 * changes the view.
 */
package com.talnemex.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of layout simple_item, a plain item without variables (DataBinderMapper binds it by
 * its layout id).
 */
public class SimpleItemBinding extends ViewDataBinding {

    public SimpleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, since the layout binds no expressions; setRootTag links the
        // root view to this binding.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    public static SimpleItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must be exactly this string, so any other view, or one without a tag, is
        // rejected.
        if (!"layout/simple_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SimpleItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
