package com.talnemex.utils;

import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.lists.DataListBase;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.Page;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.CollectionData;
import com.talnemex.data.PageData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.data.subscriptions.ProductData;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.v2.core.parceler.ParcelerUtils;
import com.talnemex.v3.items.ProductItem;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Opens the app's pages with the arguments they read: "item" (the content), "id" (content to load
 * first), "related" (the list the content was picked from), "query", "phone".
 */
public final class PageUtil {
	private PageUtil() {
	}

	/** Title of a catalogue page: the name of its PageData. */
	public static String extractPageTitle(Bundle args) {
		PageData page = args.getParcelable("item");
		return page != null ? page.getName() : null;
	}

	public static void resumeMain() {
		show(Page.RESUME_MAIN, new Bundle());
	}

	public static void showChannel(ChannelData channel, DataListBase<? extends IContent> related) {
		Bundle args = new Bundle();
		args.putParcelable("item", channel);
		args.putParcelable("related", related);
		show(Page.CHANNEL_DETAILS, args);
	}

	/** The channel is loaded by id first. */
	public static void showChannel(String channelId, DataListBase<? extends IContent> related) {
		Bundle args = new Bundle();
		args.putString("id", channelId);
		args.putParcelable("related", related);
		show(Page.CHANNEL_DETAILS, args);
	}

	public static void showChannelStub(ChannelData channel) {
		Bundle args = new Bundle();
		args.putParcelable("item", channel);
		show(Page.CHANNEL_STUB, args);
	}

	public static void showChannelStub(String channelId) {
		Bundle args = new Bundle();
		args.putString("id", channelId);
		show(Page.CHANNEL_STUB, args);
	}

	/** Plays the past event of the channel at once. */
	public static void showCatchup(ChannelData channel, EventData event, DataListBase<? extends IContent> related) {
		Bundle args = new Bundle();
		args.putParcelable("item", event);
		args.putParcelable("related", related);
		args.putBoolean("force_start", true);
		show(Page.CATCHUP, args);
	}

	/** Event page; extra arguments may come in args. */
	public static void showEvent(EventData event, Bundle args) {
		Bundle pageArgs = args != null ? new Bundle(args) : new Bundle();
		pageArgs.putParcelable("item", event);
		show(Page.EVENT_DETAILS, pageArgs);
	}

	public static void showCollection(CollectionData collection) {
		Bundle args = new Bundle();
		ParcelerUtils.putItem("item", collection, args);
		show(Page.COLLECTION, args);
	}

	public static void showContinueWatchingPage() {
		show(Page.CONTINUE_WATCHING, new Bundle());
	}

	/** A "more" list of the search results (page is one of the Page.SEARCH_* ids). */
	public static void showSearchPage(String page, String query) {
		Bundle args = new Bundle();
		args.putString("query", query);
		show(page, args);
	}

	public static void showSignIn() {
		show(Page.SIGN_IN, new Bundle());
	}

	public static void showSignIn(String phone) {
		Bundle args = new Bundle();
		args.putString("phone", phone);
		show(Page.SIGN_IN, args);
	}

	public static void showSignUp(String phone) {
		Bundle args = new Bundle();
		args.putString("phone", phone);
		show(Page.SIGN_UP, args);
	}

	/**
	 * Details of the first product that gives access to the content; the subscriptions page when
	 * no product does.
	 */
	public static void showProductByContent(IContent content) {
		new ApiSubscriptions().getProducts(content.getId())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuppressErrorSubscriber<ListItemsResponse<ProductData>>() {
					@Override
					protected void call(ListItemsResponse<ProductData> response) {
						List<ProductData> products = response.getData();
						if (products == null || products.isEmpty()) {
							show(Page.SUBSCRIPTIONS, new Bundle());
						} else {
							Bundle args = new Bundle();
							args.putSerializable("item", ProductItem.Companion.fromData(products.get(0)));
							show(Page.PRODUCT_DETAILS, args);
						}
					}
				});
	}

	/**
	 * True for an activity that takes web links without being a browser: one of this app (its own
	 * link handlers) or a platform stub package.
	 */
	public static boolean isStubBrowser(ResolveInfo info) {
		String packageName = info.activityInfo.packageName;
		return packageName.equals(ApplicationBase.getInstance().getPackageName()) || packageName.contains("stub");
	}

	private static void show(String page, Bundle args) {
		PageManager.getInstance().showPage(page, args);
	}
}
