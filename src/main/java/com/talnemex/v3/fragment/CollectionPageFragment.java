/*
 * Shows the contents of one collection as a list. The collection is read from the arguments in
 * readArguments. It is then used for the title, and a shared collections helper picks the item
 * converters and the data list creator from it.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.data.CollectionData;
import com.talnemex.v2.core.parceler.ParcelerUtils;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.presenter.DataListItemsPresenter;
import com.talnemex.v3.utils.CollectionsUtil;

public class CollectionPageFragment extends ItemsListPageFragment {
    private CollectionData mItem;

    @Override
    protected void readArguments() {
        super.readArguments();

        mItem = (CollectionData) ParcelerUtils.getItem("item", getArgumentsSafe());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButtonVisible(true);
        // The collection may be missing from the arguments, in which case the title is left unset.
        if (mItem != null) {
            setTitle(mItem.getName());
        }
    }

    @Override
    protected Converters createDataConverters() {
        return CollectionsUtil.getDataConverters(mItem);
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator() {
        return CollectionsUtil.createDataListCreator(mItem);
    }
}
