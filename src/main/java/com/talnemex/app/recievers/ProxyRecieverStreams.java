/*
 * Works out which channel or category a content page belongs to and writes the answer into the
 * broadcast. It builds a root-to-item path of ids from the "contPath" extra, from
 * ContentTreeBuilder, from a VodVideo's categories, or from "parentId" alone. It then records each
 * step in preferences and looks up the nearest path entry in the cached channel-id-to-position
 * bundle. The matching account item goes into the intent and page bundle as "channel" and
 * KEY_SELECTED_ITEM, and its id is saved as PrefCurrentChId.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

public class ProxyRecieverStreams extends BroadcastReceiver {
	public static final String KEY_SELECTED_ITEM = "selItem";
	public static final String KEY_ITEM_POSITION = "itemPos";
	/**
	 * Limits makeContentPath to the item plus at most four ancestor categories.
	 */
	private static final int MAX_DEEP = 5;

	private final ContentTreeBuilder mContentTree;
	private final AccountCacher mAccount;

	public ProxyRecieverStreams(AccountCacher account, ContentTreeBuilder contentTree) {
		mAccount = account;
		mContentTree = contentTree;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle info = mAccount.getChannelIds();
		if (info != null) {
			Bundle page = intent.getBundleExtra("bundle");
			if (page != null) {
				String[] path;
				String id = page.getString("contId");
				String[] pagePath = page.getStringArray("contPath");

				if (pagePath != null) {
					path = pagePath;
				} else {
					path = makeContentPath(mContentTree, info, id);

					if (path == null) {
						path = makeContentPathFromVodVideoCategories(intent, info);
					}

					if (path == null) {
						String revCat = intent.getStringExtra("parentId");
						// This is the last fallback: a one-element path, which holds null when
						// there is no "parentId" extra.
						path = new String[] { revCat };
					}
				}
				LogTv.d(this, "path - ", Arrays.toString(path));

				// If no path entry maps to a position, the item id itself is tried. If the id is
				// also unknown, the selected item becomes "channel" when that is missing, and the
				// id is still stored as current.
				if (!handleItemPath(path, id, intent, info) && !TextUtils.isEmpty(id)) {
					int pos = info.getInt(id, -1);
					if (pos >= 0) {
						setCurrentChannel(id, pos, intent);
					} else {
						Parcelable o = intent.getParcelableExtra(KEY_SELECTED_ITEM);
						Parcelable channel = intent.getParcelableExtra("channel");
						if (o != null && channel == null) {
							intent.putExtra("channel", o);
						}

						PreferenceUtil.setString("PrefCurrentChId", id);
					}
				}
			}
		}
	}

	private String[] makeContentPathFromVodVideoCategories(Intent intent, Bundle channelHashmap) {
		String[] res = null;
		Parcelable channel = intent.getParcelableExtra("channel");
		// Only a parcelable whose describeContents() returns VodVideo.TYPE is cast to VodVideo.
		if (channel != null && channel.describeContents() == VodVideo.TYPE) {
			VodVideo video = (VodVideo) channel;
			List<String> categories = video.getCategories();
			// Prefers the first category present in the channel map, otherwise the first category.
			// For example, categories ["a", "b"] with only "b" mapped give ["b", videoId].
			if (!categories.isEmpty()) {
				res = new String[2];
				res[1] = video.getId();
				res[0] = categories.get(0);
				int size = categories.size();
				String key;
				for (int i = 0; i < size; i++) {
					key = categories.get(i);
					if (channelHashmap.containsKey(key)) {
						res[0] = key;
						break;
					}
				}
			}
		}
		return res;
	}

	private String[] makeContentPath(ContentTreeBuilder tree, Bundle bookmarked, String videoId) {
		if (tree == null || bookmarked == null || bookmarked.isEmpty() || TextUtils.isEmpty(videoId)) {
			return null;
		}

		// The path is filled from the end. For video v with parent c1, whose parent c2 has no
		// parent, the result is [null, null, c2, c1, v], so shorter chains keep leading nulls.
		String[] res = new String[MAX_DEEP];
		res[MAX_DEEP - 1] = videoId;
		String prev = tree.getCategoryForVideo(videoId), tmp;
		if (!TextUtils.isEmpty(prev)) {
			res[MAX_DEEP - 2] = prev;
		} else {
			return null;
		}

		for (int i = MAX_DEEP - 3; i >= 0; i--) {
			tmp = prev;
			prev = tree.getCategoryForVideo(tmp);
			if (!TextUtils.isEmpty(prev)) {
				res[i] = prev;
			} else {
				return res;
			}
		}
		return res;
	}

	private boolean handleItemPath(String[] pagePath, String selectedId, Intent intent, Bundle channelHashMap) {
		boolean ok = false;
		if (pagePath != null && pagePath.length != 0) {
			intent.putExtra("contPath", pagePath);
			handleItemPathForPrefs(pagePath);
			int size = pagePath.length;
			String categoryId;
			int pos = -1;
			if (size != 1) {
				// Searches from the item's parent toward the root, skipping the last entry (the
				// item itself), and the first mapped category wins. A one-element path is treated
				// as the category itself.
				for (int i = size - 2; i >= 0; i--) {
					categoryId = pagePath[i];
					pos = channelHashMap.getInt(categoryId, -1);
					if (pos >= 0) {
						setCurrentChannel(categoryId, pos, intent);
						ok = true;
						break;
					}
				}
			} else {
				categoryId = pagePath[0];
				pos = channelHashMap.getInt(categoryId, -1);
				if (pos >= 0) {
					setCurrentChannel(categoryId, pos, intent);
					ok = true;
				}
			}
		}
		return ok;
	}

	public static final void handleItemPathForPrefs(String[] pagePath) {
		if (pagePath != null && pagePath.length >= 2) {
			int pathlen = pagePath.length;
			String categoryId;
			String id = pagePath[pathlen - 1];

			for (int i = pathlen - 2; i >= 0; i--) {
				categoryId = pagePath[i];
				// A null entry marks the unused head of a makeContentPath result, so the walk
				// stops there.
				if (categoryId == null) {
					break;
				}
				// Each category remembers its child on the path, e.g. [c2, c1, v] stores c1→v and
				// then c2→c1.
				PreferenceUtil.setVideoIdForCategory(categoryId, id);
				id = categoryId;
			}
		}
	}

	private void setCurrentChannel(String channelId, int pos, Intent intent) {
		if (pos >= 0) {
			PreferenceUtil.setString("PrefCurrentChId", channelId);

			Bundle account = mAccount.getCachedAccount();
			// pos indexes the cached account's "items" list, so a cached account whose list has an
			// entry at pos is required.
			Parcelable item = account.getParcelableArrayList("items").get(pos);
			Bundle page = intent.getBundleExtra("bundle");
			if (page != null) {
				// "channel" is set only when the intent lacks it, so an explicitly passed channel
				// wins, while KEY_SELECTED_ITEM is always overwritten.
				if (item != null && intent.getParcelableExtra("channel") == null) {
					page.putParcelable("channel", item);
				}
				page.putParcelable(KEY_SELECTED_ITEM, item);
			}
			if (item != null && intent.getParcelableExtra("channel") == null) {
				intent.putExtra("channel", item);
			}
		}

	}
}
