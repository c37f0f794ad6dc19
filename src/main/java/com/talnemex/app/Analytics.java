package com.talnemex.app;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends analytics hits as local broadcasts; the googleanalytics trackers (registered by its
 * LibraryInit) forward them.
 */
public final class Analytics {
	private static final Pattern PRICE = Pattern.compile("(\\d+(?:[.,]\\d+)?)");

	private Analytics() {
	}

	/** An amount with its currency, from a price text such as "9.99 USD" or "USD 9,99". */
	public static class Price {
		private final Double mValue;
		private final String mCurrency;

		Price(Double value, String currency) {
			mValue = value;
			mCurrency = currency;
		}

		public Double getValue() {
			return mValue;
		}

		public String getCurrency() {
			return mCurrency;
		}
	}

	/** Null when the text holds no number; the currency is the text around the number, trimmed. */
	public static Price parsePrice(String text) {
		if (text == null) {
			return null;
		}
		final Matcher m = PRICE.matcher(text);
		if (!m.find()) {
			return null;
		}
		final String currency = (text.substring(0, m.start()) + text.substring(m.end())).trim();
		return new Price(Double.valueOf(m.group(1).replace(',', '.')), currency);
	}

	public static void sendAction(String category, String action, String label, long value) {
		send(new Intent("if_analytics_action"), category, action, label, value);
	}

	/** The label is the resource name of the item's id (none when it has no name). */
	public static void sendActionMenuItem(String category, String action, MenuItem item, Resources res, long value) {
		String label = null;
		try {
			label = res.getResourceEntryName(item.getItemId());
		} catch (Resources.NotFoundException e) {
		}
		sendAction(category, action, label, value);
	}

	/** The page's title (else its url) is the label. */
	public static void sendActionOpenPage(String category, Bundle page) {
		sendAction(category, "Open page", pageName(page), 0L);
	}

	public static void sendViewMarketPage(Bundle page) {
		sendView("Market/" + pageName(page));
	}

	public static void sendTiming(String category, long value, String variable, String label) {
		send(new Intent("if_analytics_timings"), category, variable, label, value);
	}

	/** ShowViewTracker takes the screen name from the uri fragment. */
	public static void sendView(String screen) {
		final Intent intent = new Intent("if_analytics_view");
		intent.setData(new Uri.Builder().scheme("SCHEME_viewname").fragment(screen).build());
		TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
	}

	public static void setUserId(String userId) {
		TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent("if_analytics_login").putExtra("user_id", userId));
	}

	private static void send(Intent intent, String category, String action, String label, long value) {
		intent.putExtra("cat", category);
		intent.putExtra("act", action);
		intent.putExtra("labl", label);
		intent.putExtra("val", value);
		TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
	}

	private static String pageName(Bundle page) {
		if (page == null) {
			return null;
		}
		final String title = page.getString("title");
		return TextUtils.isEmpty(title) ? page.getString("url") : title;
	}
}
