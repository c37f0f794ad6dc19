package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Learns from the pages that list items under a category ("category", or "catId") which category
 * each item is in, so a stream's content path can be rebuilt upwards.
 */
public class ContentTreeBuilder extends BroadcastReceiver {
	public static final String[] INTENT_ACTIONS = {".page_videos", ".page_content"};

	private final HashMap<String, String> mParents = new HashMap<>();

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle page = intent.getBundleExtra("bundle");
		if (page == null) {
			return;
		}
		final Parcelable category = page.getParcelable("category");
		final String parent = category instanceof ItemBase ? ItemsUtils.getId((ItemBase) category) : page.getString("catId");
		final ArrayList<Parcelable> items = page.getParcelableArrayList("items");
		if (TextUtils.isEmpty(parent) || items == null) {
			return;
		}
		synchronized (mParents) {
			for (Parcelable item : items) {
				if (item instanceof ItemBase) {
					mParents.put(ItemsUtils.getId((ItemBase) item), parent);
				}
			}
		}
	}

	/** The category the item was last listed in; null when unknown. */
	public String getCategoryForVideo(String id) {
		synchronized (mParents) {
			return mParents.get(id);
		}
	}
}
