/*
 * Shows a plain ListView of channel names. onChannelsListUpdate refills the item list and the
 * adapter together, so a clicked position indexes the same item in both. Clicks and channel opens
 * are forwarded to the AccountEventsHandler fragment found by tag, and they do nothing while that
 * fragment is absent. Remote keys pass through onKeyInerceptListeners in list order before normal
 * dispatch.
 */
package com.talnemex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnemex.R;
import com.talnemex.tv.fragments.behave.AccountEventsHandler;
import com.talnemex.tv.fragments.behave.CalendarEvents;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy TV home: the account's channels. A channel opens (and plays) through the account
 * handler; market, VOD and grid pages open in the market screen, a programme in its card.
 */
public class TvMainActivity2D extends TvMainActivityBase implements AdapterView.OnItemClickListener {
	/** Page views that take the remote's keys before the screen does. */
	public final List<View.OnKeyListener> onKeyInerceptListeners = new ArrayList<>();

	/**
	 * Must stay parallel to the adapter's names, since onItemClick indexes it by the adapter
	 * position.
	 */
	private final List<ItemUi> mChannels = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Iterates over a copy, so a listener may remove itself during dispatch without a
		// ConcurrentModificationException.
		for (View.OnKeyListener listener : new ArrayList<>(onKeyInerceptListeners)) {
			// The first listener returning true consumes the key; the focused view may be null.
			if (listener.onKey(getCurrentFocus(), event.getKeyCode(), event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AccountEventsHandler handler = findFragmentByTag(FR_TAG_ACCOUNT_HANDLER, AccountEventsHandler.class);
		if (handler != null) {
			handler.requestUiForItem(mChannels.get(position));
		}
	}

	@Override
	public void onChannelsListUpdate(List<ItemUi> items) {
		// Both lists are cleared first, so a null list leaves an empty screen rather than stale
		// names.
		mChannels.clear();
		mAdapter.clear();
		if (items != null) {
			mChannels.addAll(items);
			for (ItemUi item : items) {
				mAdapter.add(item.getName());
			}
		}
	}

	@Override
	public void onChannelOpen(Bundle channel) {
		final AccountEventsHandler handler = findFragmentByTag(FR_TAG_ACCOUNT_HANDLER, AccountEventsHandler.class);
		// Only an ItemBrowsable under KEY_ITEM is played; any other parcelable is ignored.
		final Object item = channel.getParcelable(AccountEventsHandler.KEY_ITEM);
		if (handler != null && item instanceof ItemBrowsable) {
			handler.playChannel((ItemBrowsable) item);
		}
	}

	@Override
	public void onGridPageOpen(Bundle category) {
		// Grid, VOD category and VOD channel pages all take this same path into the market screen.
		openMarketPage(category);
	}

	@Override
	public void onVodCategoriesOpen(Bundle category) {
		openMarketPage(category);
	}

	@Override
	public void onVodChannelOpen(Bundle category) {
		openMarketPage(category);
	}

	/** VOD videos come with their VOD page, which the market shows. */
	@Override
	public void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent) {
	}

	@Override
	public void onCastDescriptionOpen(Bundle data) {
		// Every extra of data is copied into the card's intent.
		startActivity(new Intent(this, CastDescriptionActivity.class).putExtras(data));
	}

	@Override
	public void showProgressPage() {
		showProgressDialog(R.string.please_wait);
	}

	@Override
	public void writeCalendarEvent(Bundle event) {
		// Without the calendar fragment the event is dropped.
		final CalendarEvents calendar = findFragmentByTag(FR_TAG_CALENDAR_EVENTS, CalendarEvents.class);
		if (calendar != null) {
			calendar.writeEvent(event);
		}
	}

	private void openMarketPage(Bundle page) {
		// The page travels under the extra "bundle" with the market action, which the market
		// screen uses to show it.
		startActivity(new Intent(this, TvMarketActivity.class).setAction(ApplicationInit.INTENT_FILTER_MARKET)
				.putExtra("bundle", page));
	}
}
