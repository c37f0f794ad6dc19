// Stand-in for me.tatarka.bindingcollectionadapter 1.x BindingCollectionAdapter (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * What every binding adapter offers: items, the item view choice and the binding steps.
 */
public interface BindingCollectionAdapter<T> {
    ItemViewArg<T> getItemViewArg();

    void setItems(List<T> items);

    T getAdapterItem(int position);

    ViewDataBinding onCreateBinding(LayoutInflater inflater, int layoutRes, ViewGroup viewGroup);

    void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item);
}
