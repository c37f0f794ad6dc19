package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the legacy UI pages. Local receivers registered through it live while the fragment is
 * attached (one registered before that starts with the attach).
 */
public abstract class BaseLibUiFragment extends BaseFragment {
	private final List<Pair<IntentFilter, BroadcastReceiver>> mLocalReceivers = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		for (Pair<IntentFilter, BroadcastReceiver> receiver : mLocalReceivers) {
			LocalBroadcastManager.getInstance(activity).registerReceiver(receiver.second, receiver.first);
		}
	}

	@Override
	public void onDetach() {
		for (Pair<IntentFilter, BroadcastReceiver> receiver : mLocalReceivers) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver.second);
		}
		mLocalReceivers.clear();
		super.onDetach();
	}

	protected void registerLocalReciever(IntentFilter filter, BroadcastReceiver receiver) {
		mLocalReceivers.add(Pair.create(filter, receiver));
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		}
	}

	protected void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/** A page request: the extras are those of ".page_send_url" ("url", "sendOnly"...). */
	protected void send(Bundle extras) {
		sendLocalBroadcast(new Intent(".page_send_url").putExtras(extras));
	}

	/** A bitmap background of the view is repeated instead of stretched. */
	protected void handleTiledBack(View view) {
		final Drawable background = view == null ? null : view.getBackground();
		if (background instanceof BitmapDrawable) {
			((BitmapDrawable) background).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
	}

	protected void requestImage(ImageView view, String url) {
		Picasso.with(getActivity()).load(url).into(view);
	}
}
