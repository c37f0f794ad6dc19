/*
 * Pager adapter for event pages that reuses the views of destroyed pages. Each view is kept under
 * its event id and handed back, with its binding, when a page for the same event is created again.
 * instantiateItem tags each view with its item so destroyItem can find the event id;
 * onCreateBinding looks up that cache before inflating a new view.
 */
package com.talnemex.utils;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.adapters.BindPagerAdapter;
import com.talnemex.viewmodel.item.EventItem;

import java.util.HashMap;

import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class EventPagerAdapter extends BindPagerAdapter<EventItem> {

    LayoutInflater mLayoutInflater;
    private HashMap<String,View> mRecycledViewsMap = new HashMap<>();

    public EventPagerAdapter(ItemViewArg<EventItem> itemViewArgs, float pageWidth) {
        super(itemViewArgs, pageWidth);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if(mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(container.getContext());
        }
        ItemViewArg<EventItem> itemViewArg = getItemViewArg();
        EventItem item = getAdapterItem(position);
        itemViewArg.select(position, item);
        final ViewDataBinding binding = onCreateBinding(mLayoutInflater, itemViewArg.layoutRes(), container, item);
        onBindBinding(binding, itemViewArg.bindingVariable(), itemViewArg.layoutRes(), position, item);
        container.addView(binding.getRoot());
        // The tag is what destroyItem later reads to find the event id for caching.
        binding.getRoot().setTag(item);
        return binding.getRoot();
    }

    /**
     * A cached view is removed from the map when reused, so one view is handed out at most once.
     * With no cached view for the event, a new binding is inflated.
     */
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup viewGroup, EventItem item) {
        View recycledView = null;
        if(!mRecycledViewsMap.isEmpty() && item != null && item.getEventData() != null) {
            String eventId = item.getEventData().getId();
            if (mRecycledViewsMap.containsKey(eventId)) {
                recycledView = mRecycledViewsMap.remove(eventId);
            }
        }
        return recycledView == null?
                DataBindingUtil.inflate(inflater, layoutId, viewGroup, false) :
                DataBindingUtil.getBinding(recycledView);
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        View viewToRemove = (View) object;
        // The view leaves the container first, then goes into the cache.
        super.destroyItem(container, position, object);
        EventItem currentEventItem = (EventItem)viewToRemove.getTag();
        if(currentEventItem != null && currentEventItem.getEventData() != null) {
            String eventId = currentEventItem.getEventData().getId();
            // Views whose item has no event or an empty event id are not cached.
            if (!TextUtils.isEmpty(eventId)) {
                // A later view for the same event id replaces the one already cached.
                mRecycledViewsMap.put(eventId, viewToRemove);
            }
        }
    }
}
