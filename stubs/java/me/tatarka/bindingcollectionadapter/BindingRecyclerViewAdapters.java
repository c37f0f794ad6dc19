// Stand-in for me.tatarka.bindingcollectionadapter 1.x BindingRecyclerViewAdapters (library not served by any registry).
package me.tatarka.bindingcollectionadapter;

import android.support.v7.widget.RecyclerView;

/**
 * Binding adapters for RecyclerView.
 */
public class BindingRecyclerViewAdapters {
    public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.LayoutManagerFactory layoutManagerFactory) {
        recyclerView.setLayoutManager(layoutManagerFactory.create(recyclerView));
    }
}
