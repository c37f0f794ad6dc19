package com.talnemex.v3.view;

import android.text.TextUtils;

import com.talnemex.difflist.WithId;
import com.talnemex.v3.contract.PlayerContent;
import com.talnemex.v3.view.items.ItemViewBase;

/**
 * The list of content related to the playing one. The playing item is marked and its click is
 * ignored.
 */
public class RelatedContentView extends ListItemsView implements PlayerContent.RelatedView {
    private String mSelectedId;

    public RelatedContentView(ViewContext context) {
        super(context);
    }

    public boolean isSelectedItem(ItemViewBase<?> itemView) {
        final Object item = itemView.getItem();
        return mSelectedId != null && item instanceof WithId && TextUtils.equals(((WithId) item).getId(), mSelectedId);
    }

    @Override
    public void showSelectedItem(String id) {
        mSelectedId = id;
        // The item bindings read isSelectedItem again.
        notifyChange();
    }

    @Override
    public void onItemClick(ItemViewBase item) {
        if (!isSelectedItem(item)) {
            super.onItemClick(item);
        }
    }
}
