/*
 * Base for single-list screens: fixes the view to ListItemsView and the layout to the simple list
 * layout, leaving subclasses to supply a presenter that drives ListItems.View.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.ViewContext;

public abstract class SimpleListActivity extends MvpBindingActivity<MvpPresenter<ListItems.View>, ListItems.View> {
    @NonNull
    @Override
    protected ListItems.View createBindableView(ViewContext context) {
        return new ListItemsView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_simple_list;
    }
}
