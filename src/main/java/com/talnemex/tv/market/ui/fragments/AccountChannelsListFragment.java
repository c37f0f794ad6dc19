/*
 * Shows the account's channels as a ChannelsList of logos and passes user actions to the hosting
 * activity. The channels and the start position arrive in the fragment arguments; onCreate reads
 * the list, and onCreateView turns it into logo data, builds the list and restores the position.
 * Selecting a channel goes to OnChannelSelectListener, clicking one goes to OnItemBrowseListener,
 * and the plus button goes to OnMarketCallListener. Each listener is looked up on the activity
 * through castActivity when its event arrives. Positions outside mChannels are dropped at every
 * entry point.
 */
package com.talnemex.tv.market.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.fragments.pages.OnItemBrowseListener;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.ui.ChannelsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels as a row of logos (the account "items"), with a "plus" at the end that
 * opens the market. Choosing a channel tells the host (OnChannelSelectListener); a click on it
 * opens it (OnItemBrowseListener).
 */
public class AccountChannelsListFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	public static final String KEY_CHANNELS = "items";
	public static final String KEY_SELECTED = "selected";

	public interface OnMarketCallListener {
		void onMarketCall();
	}

	public interface OnChannelSelectListener {
		void onChannelSelect(ItemUi channel);
	}

	/**
	 * Starts as an empty list, so with no arguments the fragment shows only the plus button and
	 * every position check fails.
	 */
	private List<ItemUi> mChannels = new ArrayList<>();
	private ChannelsList mGallery;

	/**
	 * ItemUi must be a Parcelable subtype for this copy to compile. The bundle keeps the list
	 * under KEY_CHANNELS, and selected is the index to preselect, with -1 for none.
	 */
	public static AccountChannelsListFragment newInstance(List<ItemUi> channels, int selected) {
		final Bundle args = new Bundle();
		args.putParcelableArrayList(KEY_CHANNELS, new ArrayList<Parcelable>(channels));
		args.putInt(KEY_SELECTED, selected);
		final AccountChannelsListFragment fragment = new AccountChannelsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		// Missing arguments or a missing list leave mChannels as the empty list instead of null.
		final List<ItemUi> channels = args == null ? null : args.<ItemUi>getParcelableArrayList(KEY_CHANNELS);
		if (channels != null)
			mChannels = channels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<AdapterChannels.ItemData> logos = new ArrayList<>(mChannels.size());
		// Each logo keeps the index of its channel in mChannels, so adapter positions map straight
		// onto channels in the selection and click callbacks.
		for (ItemUi channel : mChannels)
			logos.add(new AdapterChannels.ItemData(channel.getLogoUrl(0), channel.isLocked(), -1, -1));
		mGallery = new ChannelsList(getActivity());
		mGallery.setAdapter(new AdapterChannels(getActivity(), logos));
		mGallery.setOnPlusClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resolved on every click, not cached, so the listener follows the activity the
				// fragment is attached to at that moment.
				final OnMarketCallListener listener = castActivity(OnMarketCallListener.class);
				if (listener != null)
					listener.onMarketCall();
			}
		});
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);
		// The position is applied only if it fits the list. For example, selected 5 with three
		// channels is ignored and the list keeps its default selection.
		final int selected = getArguments() == null ? -1 : getArguments().getInt(KEY_SELECTED, -1);
		if (selected >= 0 && selected < mChannels.size())
			mGallery.setSelection(selected);
		return mGallery;
	}

	public void selectPreviousChannel() {
		// Out-of-range targets are dropped by select, so these do not wrap: at position 0 this
		// does nothing.
		select(mGallery.getSelectedItemPosition() - 1);
	}

	public void selectNextChannel() {
		select(mGallery.getSelectedItemPosition() + 1);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		final OnChannelSelectListener listener = castActivity(OnChannelSelectListener.class);
		// The event is dropped when castActivity yields no listener or the position is outside
		// mChannels.
		if (listener != null && position >= 0 && position < mChannels.size())
			listener.onChannelSelect(mChannels.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final OnItemBrowseListener listener = castActivity(OnItemBrowseListener.class);
		if (listener != null && position >= 0 && position < mChannels.size())
			listener.browseItem(mChannels.get(position));
	}

	/**
	 * Checks mGallery for null, so a call before onCreateView, when no list exists yet, changes
	 * nothing.
	 */
	private void select(int position) {
		if (mGallery != null && position >= 0 && position < mChannels.size())
			mGallery.setSelection(position);
	}
}
