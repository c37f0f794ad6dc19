/*
 * Shows the VOD list as a grid by reusing the vertical list page and swapping in a grid layout and
 * a grid item layout. Its adapter factory declines to build an adapter while the host activity is
 * missing, finishing or stopped. A key listener on the inflated grid lets the media-play key open
 * the selected item.
 */
package com.talnemex.tv.market.ui.vod;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talnemex.R;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.ArrayList;
import java.util.List;

public class MarketPageVodsGrid extends MarketPageVodsVertical {

	private static final String TAG = MarketPageVodsGrid.class.getCanonicalName();
	
	GridView mItemsGrid;
	
	/**
	 * Hides the parent's factory of the same signature, so callers going through this class get a
	 * grid page.
	 */
	public static MarketPageVodsVertical newInstance(Bundle data) {
		return newInstance_2(data);
	}

	public static MarketPageVodsGrid newInstance_2(Bundle data) {
		MarketPageVodsGrid fr = new MarketPageVodsGrid();
		fr.setArguments(data);
		return fr;
	}

	@Override
	protected AdapterVods getVodsAdapter(List<? extends ItemUi> finalItems) {
        // Returning null makes the parent's pending update skip the swap, so the grid keeps its
        // previous adapter. The cast assumes the host is a BaseSupportActivity.
        if (getActivity() == null || getActivity().isFinishing() || ((BaseSupportActivity)getActivity()).isActivityStopped()) {
            return null;
        }
        else {
            return new GridVodsAdapter(getActivity(), new ArrayList<ItemUi>(finalItems));
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The root of the grid layout must itself be a GridView, or this cast throws.
		mItemsGrid = (GridView) view;
		mItemsGrid.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only key-down counts, so one press browses once rather than on both down and up.
				if(event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
				if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
				{
					ItemBrowsable item = (ItemBrowsable) mItemsGrid.getSelectedItem();
					browseItem(item);
				}
				// The event is never consumed, so other handlers still see the play key.
				return false;
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		Activity activity = getActivity();
		// Unregisters this page from the activity's key listeners before the view is torn down.
		if(activity != null && activity instanceof TvMainActivity2D){
    		final TvMainActivity2D tvMainActivity = (TvMainActivity2D)activity;
    		tvMainActivity.onKeyInerceptListeners.remove(this);
    	}
		super.onDestroyView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.market_page_items_grid;
	}

	
	protected class GridVodsAdapter extends VodsAdapter {

		public GridVodsAdapter(Context ctx, ArrayList<ItemUi> data) {
			super(ctx, data);
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.grid_vod_item;
		}
	}

	
}
