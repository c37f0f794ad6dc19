/*
 * Loads TV programme listings (casts) for channels without a UI and caches them per caller-chosen
 * tag. requestCasts either answers from the per-tag cache Bundle or builds a URL from the
 * template, remembers which tag it belongs to, and broadcasts it for fetching. The receiver
 * registered in initBroadcasts takes the reply, matches its URL back to the tag, stores the casts
 * in that tag's Bundle and passes them to the activity listener. The URL template survives
 * stop/attach cycles through the activity's Intent, while the cache is emptied on every onStop.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.talnemex.app.Application;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.LruBundlesCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Фрагмент без UI. Запрашивает передачи каналов и кэширует их по тэгу.
 */
public class CastsLoader extends BaseBehaveFragmentBroadcast {
	private static final String TAG = "Castsloader";

	public interface OnCastsRecievedListener {
		public abstract void onCaststRecieved(String tag, ArrayList<Cast> casts);
	}

	private String mUrlTemplate;

	private OnCastsRecievedListener mListener;
	/**
	 * Placeholders in the URL template, in the same order as the destinations array built in
	 * makeUrl.
	 */
	private final String[] mSources = { "$CHANNELID", "$STARTDATE", "$ENDDATE" };
	/**
	 * Kept in UTC; toMillis then gives epoch milliseconds, which the cache expiry times are
	 * compared against.
	 */
	private final Time mTime = new Time();
	private final LruBundlesCache mCastsCache = Application.getInstance().getLruCache(15);
	/**
	 * Links each outgoing request URL to its tag so the reply, which carries only the URL, can be
	 * stored and reported under the right tag; entries are removed when their reply arrives.
	 */
	private final Map<String, String> mUrlToTag = new HashMap<String, String>();
	private LocalBroadcastManager mBroadcast;

	private static final String KEY_TIMEZONE = "keyCurrentTimeZone";
	private static final String KEY_CHANNEL_ID = "chId";
	private static final String KEY_CASTS = "casts";
	private static final String KEY_EXPIRES = "keyExpires";
	
	private static final String INTENT_KEY_BUNDLE	= "bundle";
	private static final String INTENT_KEY_URL = "url";
	private static final String KEY_URL_TEMPLATE = "urlTemplate";
	// Intent-filters
	private static final IntentFilter INTENT_FILTER_CASTS = new IntentFilter(".page_casts");
	private static final String INTENT_FILTER_SEND = ".page_send_url";

	public CastsLoader() {
		mTime.switchTimezone(Time.TIMEZONE_UTC);
	}

	public void setUrlTemplate(String urlTemplate) {
		mUrlTemplate = urlTemplate;
	}

	@Override
	protected void initBroadcasts() {
		BroadcastReceiver reciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Stops this ordered broadcast from reaching lower-priority receivers.
				abortBroadcast();
				LogTv.d(TAG, "Casts recieved");
				ArrayList<Cast> casts;
				Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
				String url = intent.getStringExtra(INTENT_KEY_URL);
				String channelId;
				if (bb != null && !TextUtils.isEmpty(url)) {
					casts = bb.getParcelableArrayList(KEY_CASTS);
					channelId = bb.getString(KEY_CHANNEL_ID);
					if (!TextUtils.isEmpty(channelId) && casts != null) {
						int size = casts.size();
						LogTv.d(TAG, "casts size - " + size);
						// Removing the mapping means a second reply for the same URL finds no tag
						// and is not cached.
						String tag = mUrlToTag.remove(url);
						if (!TextUtils.isEmpty(tag)) {
							// Сохранить полученные передачи в кэш по тэгу запроса
							Bundle ctCache = mCastsCache.get(tag);
							ctCache.putParcelableArrayList(KEY_CASTS, casts);
							mCastsCache.put(tag, ctCache);
						}
						// An empty list is still cached above but is not passed to the listener.
						if (size != 0) {
							mListener.onCaststRecieved(tag, casts);
							LogTv.d(TAG, "Casts send from broadcast. tag - " + tag);
						}
					}					
				}
			}
		};
		registerReciever(INTENT_FILTER_CASTS, reciever);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBroadcast = LocalBroadcastManager.getInstance(activity);
		// Restores the template saved into the activity's Intent by onStop; an absent extra
		// becomes an empty template.
		mUrlTemplate = getActivity().getIntent().getStringExtra(KEY_URL_TEMPLATE);
		if (mUrlTemplate == null) {
			mUrlTemplate = "";
		}
		try {
			mListener = (OnCastsRecievedListener) activity;
		} catch (ClassCastException e) {
			LogTv.e(TAG, activity.toString() + " must implement OnCastsRecievedListener");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Intent intent = getActivity().getIntent();
		// Writes the template back into the activity's Intent so the next onAttach can restore it.
		intent.putExtra(KEY_URL_TEMPLATE, mUrlTemplate);
		// Every cached listing and its expiry is dropped, so after a restart each tag is fetched
		// again.
		mCastsCache.evictAll();
	}

	/**
	 * @param tag
	 *            тэг, по которому кэшируются передачи и адресуется ответ
	 */
	public void requestCasts(String channelId, long from, long to, String tag, long expires) {
		LogTv.d(TAG, "request casts. tag - " + tag + ". from - " + from + ". to - " + to);
		String currentTimeZone = Time.getCurrentTimezone();
		Bundle chCache = mCastsCache.get(tag);
		String cachedTimeZone = chCache.getString(KEY_TIMEZONE);
		// A change of device time zone wipes this tag's Bundle, including casts and expiry, then
		// records the new zone.
		if (!TextUtils.equals(currentTimeZone, cachedTimeZone)) {
			chCache.clear();
			chCache.putString(KEY_TIMEZONE, currentTimeZone);
		}
		// Сначала проверить, а не хранятся ли для данного метка уже преобразованные, загруженные передачи
		long exp = chCache.getLong(makeExpiresKey(tag), 0);
		LogTv.d(TAG, "expires - " + exp);
		mTime.setToNow();
		// Cached casts are reused while now is not past the expiry; with an expiry of 0 this check
		// always fails and a request goes out.
		if (exp >= mTime.toMillis(false)) {
			ArrayList<Cast> res = chCache.getParcelableArrayList(KEY_CASTS);
			if (res != null) {
				LogTv.d(TAG, "Casts send from cache. tag - " + tag + ". Size - " + res.size());
				mListener.onCaststRecieved(tag, res);
				return;
			}
		}
		// The caller's expiry is stored before the reply arrives; the reply later adds the casts
		// to this same Bundle.
		chCache.putLong(makeExpiresKey(tag), expires);
		mCastsCache.put(tag, chCache);
		String url = makeUrl(channelId, from, to);
		mUrlToTag.put(url, tag);
		Intent intent = new Intent(INTENT_FILTER_SEND);
		intent.putExtra(INTENT_KEY_URL, url);
		mBroadcast.sendBroadcast(intent);
	}

	/**
	 * For tag "day1" this gives "keyExpiresday1".
	 */
	private String makeExpiresKey(String tag) {
		return KEY_EXPIRES + tag;
	}

	private String makeUrl(String channelId, long from, long to) {
		String[] destinations = { channelId, DateFormatHelper.formatDateString(from), DateFormatHelper.formatDateString(to) };
		// Each placeholder is replaced by its matching value: "$CHANNELID" becomes channelId, and
		// the two date placeholders become the formatted from and to times.
		String url = TextUtils.replace(mUrlTemplate, mSources, destinations).toString();
		return url;
	}

}
