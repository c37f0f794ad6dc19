/*
 * Holds an editable, data-bound list that the presenter changes by position, converting raw items
 * through ItemConverters. Entries that are Activatable are tracked in a second list. They are
 * activated only while a presenter is attached, and deactivated when it detaches or when they are
 * removed or cleared.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableArrayList;

import com.talnemex.mvp.Activatable;
import com.talnemex.v3.ItemConverters;
import com.talnemex.v3.contract.EditableItemsList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EditableItemsListView extends ObservableView<EditableItemsList.Presenter> implements EditableItemsList.View {
    private final ObservableArrayList<Object> mItems = new ObservableArrayList<>();
    private final ArrayList<Activatable> mActivatablesViews = new ArrayList<>();

    public EditableItemsListView(ViewContext context) {
        super(context);
    }

    public ObservableArrayList<Object> getItems() {
        return mItems;
    }

    @Override
    public void remove(int pos, int count) {
        // Removes at the same index each time because later items shift down; remove(2, 3) drops
        // the items first at 2, 3 and 4.
        for (int i = 0; i < count; i++) {
            final Object removedView = mItems.remove(pos);
            if (removedView != null && removedView instanceof Activatable) {
                ((Activatable) removedView).deactivate();
                mActivatablesViews.remove(removedView);
            }
        }
    }

    @Override
    public void add(int position, Collection<Object> view) {
        List<Object> objectList = ItemConverters.getInstance().convertAll(view);
        mItems.addAll(position, objectList);

        for (Object cellView : objectList) {
            if (cellView instanceof Activatable) {
                final Activatable newActivatable = (Activatable) cellView;
                // While detached the item is only tracked, and onPresenterAttached activates it
                // later.
                if (isAttached()) {
                    newActivatable.activate();
                }
                mActivatablesViews.add(newActivatable);
            }
        }

    }

    @Override
    public void clear() {
        // Deactivation happens before the lists are emptied, so no tracked entry stays active.
        for (Activatable item : mActivatablesViews) {
            item.deactivate();
        }
        mActivatablesViews.clear();
        mItems.clear();
    }


    @Override
    protected void onPresenterAttached() {
        super.onPresenterAttached();
        for (Activatable item : mActivatablesViews) {
            item.activate();
        }
    }

    @Override
    protected void onPresenterDetached() {
        super.onPresenterDetached();
        for (Activatable item : mActivatablesViews) {
            item.deactivate();
        }
    }
}
