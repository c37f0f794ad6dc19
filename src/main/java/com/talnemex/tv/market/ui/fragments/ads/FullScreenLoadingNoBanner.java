/*
 * Runs the full-screen loading screen shown while a channel starts, timing an ad and reporting its
 * state to the host activity. onCreate reads the channel name, id, category, logo URL and an
 * optional video Advertisement from the arguments, and onCreateView binds the logo, progress bar
 * and skip button. onStart and onResume restart the display timer. setReadyForHide and requestHide
 * then post mHide on mHandler once mMinDisplayTime has passed. hide reports AD_STATE_SHOW_VIDEO
 * with the arguments when a suitable video ad is attached, and AD_STATE_HIDE otherwise.
 * handleAction sends the click's tracking beacons and carries out one click action through local
 * broadcasts.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.app.BaseSupportPlayerActivity;
import com.talnemex.baselib.app.IBaseActivity;
import com.talnemex.baselib.fragment.BaseBehaveFragment;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.tv.fragments.TvSystemUiVisibilityController;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.OnOptionsItemsHandler;
import com.talnemex.utils.Util;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.HUDDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses change the layout and behaviour through inflateLayout, hide, preventJumping and
 * handleSkip. onResume casts the host to BaseSupportActivity, so the host must be one.
 */
public class FullScreenLoadingNoBanner extends BaseBehaveFragment implements View.OnClickListener, OnOptionsItemsHandler {
	public static final String ADVERTISEMENT_VIDEO = "adVideo";
	public static final String CHANNEL_NAME = "chName";
	public static final String CHANNEL_CATEGIRY_ID = "chCatId";
	public static final String CHANNEL_LOGO_URL = "chLogo";
	public static final String CHANNEL_BITRATE = "chBitr";
	public static final String CHANNEL_ID = "chId";
	public static final String ANALYTICS_TAG = "aTag";
	public static final String FR_TAG_LOADING = "frLoading";
	/**
	 * State codes passed to OnAdvertChangeListener.onAdvertStateChanged; the video subclass sends
	 * the pause and resume codes when its play/pause toggle changes.
	 */
	public static final int AD_STATE_HIDE = 0;
	public static final int AD_STATE_SHOW = 1;
	public static final int AD_STATE_SHOW_VIDEO = 2;
	public static final int AD_STATE_SKIP = 3;
	public static final int AD_STATE_CLOSE = 4;
	public static final int AD_STATE_SHOW_IMG = 5;
	public static final int AD_STATE_VIDEO_PAUSE = 5;
	public static final int AD_STATE_VIDEO_RESUME = 6;
	private static final String TAG = "AdvertisementsBase";
	/**
	 * Broadcast action carrying a one-element Action list under KEY_ACTIONS, sent when a type-3
	 * click targets a channel already present in the account's channel hashes.
	 */
	private static final String INTENT_FILTER_ACTION = ".handle_action";
	private static final String KEY_ACTIONS = "actions";
	/**
	 * Null unless ad debugging is enabled. When set, it collects a click log that showDebugInfo
	 * displays in place of running the action.
	 */
	protected String mUrlLog;
	/**
	 * Start of the current display period, reset in onStart and onResume; together with
	 * mMinDisplayTime (ms) it sets the earliest moment requestHide lets the ad go.
	 */
	protected long mLastDisplayTime = System.currentTimeMillis();
	protected int mMinDisplayTime = 0;
	protected final Handler mHandler = new Handler();
	protected LayoutInflater mInflater;
	protected OnAdvertChangeListener mAdListener;
	protected int mState;
	/**
	 * Set by setReadyForHide; until it is true, requestHide schedules nothing and returns 0.
	 */
	protected boolean mIsHideRequested;
	// subviews
	protected ViewGroup mViewGroup;
	protected ProgressBar mProgress;
	protected Button mSkip;
	private String mChId;
	private String mCatId;
	private String mChName;
	private String mLogoUrl;
	public static final String VIDEO_HREF = "VideoHref";

	public interface OnAdvertChangeListener {
		public void onAdvertStateChanged(int state, Bundle data);
	}

	/**
	 * No category id is stored here, so onCreate falls back to using the channel id as the
	 * category.
	 */
	public static final FullScreenLoadingNoBanner newInstanceNoBanner(String chName, String chLogoUrl, String chBitr,
			String chId) {
		Bundle params = new Bundle(3);
		params.putString(CHANNEL_NAME, chName);
		params.putString(CHANNEL_LOGO_URL, chLogoUrl);
		params.putString(CHANNEL_BITRATE, chBitr);
		params.putString(CHANNEL_ID, chId);
		FullScreenLoadingNoBanner fr = new FullScreenLoadingNoBanner();
		fr.setArguments(params);
		return fr;
	}

	public static final FullScreenLoadingNoBanner newInstance(Bundle args) {
		FullScreenLoadingNoBanner fr = new FullScreenLoadingNoBanner();
		fr.setArguments(args);
		return fr;
	}

	private Advertisement mVideoAdvert;
	/** enable/disable refresh button */
	protected boolean mIsRefreshing = true;

	/**
	 * Maximum of the progress bar, so values passed to setProgress are read on a 0 to 90 scale.
	 */
	public static final int PROGRESS_MAX = 90;

	public void setProgress(int progress) {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setProgress(progress);
		}
	}

	public void setMinDisplayTime(int period) {
		mMinDisplayTime = period;
	}

	public void resetTimer() {
		mLastDisplayTime = System.currentTimeMillis();
	}

	/**
	 * Negative once the minimum time has passed. Example: reset at 1000 ms with a minimum of 3000
	 * ms, at 2500 ms this returns 1500.
	 */
	public long getTimeLeft() {
		return mLastDisplayTime + mMinDisplayTime - System.currentTimeMillis();
	}

	public long getTimeElapsed() {
		return System.currentTimeMillis() - mLastDisplayTime;
	}

	public String getChannelId() {
		return mChId;
	}

	public String getCategoryId() {
		return mCatId;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.player_ads_mode, menu);
	}

	/**
	 * Each listener is taken from the activity only if the activity implements that interface; a
	 * failed cast is just logged, leaving the listener unset.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogTv.d(this, "onAttach");
		mState = AD_STATE_HIDE;
		mAdListener = null;
		try {
			mAdListener = (OnAdvertChangeListener) activity;
		} catch (ClassCastException e) {
			LogTv.d(TAG, new StringBuilder(activity.toString()).append(" should implement OnAdvertChangeListener")
					.toString());
		}
		try {
			mSystemUiListener = (TvSystemUiVisibilityController.OnTvSystemUiVisibilityChangeListener) activity;
		} catch (ClassCastException e) {
			LogTv.d(TAG, new StringBuilder(activity.toString())
					.append(" should implement OnTvSystemUiVisibilityChangeListener").toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the debug log and the once-only click flag for each new creation.
		mUrlLog = null;
		mActionHandled = false;
		Bundle args = getArguments();
		if (args != null) {
			mChName = args.getString(CHANNEL_NAME);
			setTitle(mChName);
			mChId = args.getString(CHANNEL_ID);
			mCatId = args.getString(CHANNEL_CATEGIRY_ID);
			// A missing category falls back to the channel id, so beacons and action URLs still
			// carry a category.
			if (TextUtils.isEmpty(mCatId)) {
				mCatId = mChId;
			}
			mLogoUrl = args.getString(CHANNEL_LOGO_URL);
			mVideoAdvert = args.getParcelable(ADVERTISEMENT_VIDEO);
			// A non-null mUrlLog is what switches handleAction into debug mode.
			if (Application.getInstance().isAdvDubugEnabled()) {
				mUrlLog = "";
			}
		}
	}

	@Override
	public void onResume() {
		LogTv.d(TAG, "on Resume");
		super.onResume();
		// The minimum display time is measured again from every resume.
		resetTimer();
		BaseSupportActivity baseActivity = (BaseSupportActivity) getActivity();
		if (mSystemUiListener != null) {
			mSystemUiListener.onTvSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		baseActivity.setRefreshActionItemState(mIsRefreshing);

		// Registering as the options handler and invalidating the menu makes onCreateOptionsMenu
		// inflate the ad-mode menu.
		baseActivity.setOnOptionsItemsHandler(this).supportInvalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		LogTv.d(TAG, "on Pause");
		// Undoes onResume: disables the refresh item and unregisters this fragment as options
		// handler before the menu is rebuilt.
		try {
			BaseSupportActivity baseActivity = (BaseSupportActivity) getActivity();
			baseActivity.setRefreshActionItemState(false);

			baseActivity.setOnOptionsItemsHandler(null).supportInvalidateOptionsMenu();
			super.onPause();
		} catch (Throwable e) {
		}
	}

	private boolean mWasJumpingPrevented;

	@Override
	public void onStop() {
		LogTv.d(TAG, "vvv onStop");
		if (mSystemUiListener != null) {
			// preventJumping(true) runs before super.onStop, and the flag makes the next onStart
			// release it with preventJumping(false).
			preventJumping(true);
			mWasJumpingPrevented = true;
		}
		super.onStop();
		String label = null;
		Bundle args = getArguments();
		if (args != null) {
			label = args.getString(ANALYTICS_TAG);
		}
		// The label is present only when a factory put ANALYTICS_TAG into the arguments, as the
		// video variant does.
		if (!TextUtils.isEmpty(label)) {
			sendAnalytics(label);
		}

		if (mSystemUiListener != null) {
			mSystemUiListener.onTvSystemUiVisibilityChange(4);
		}
		View view = getView();
		if (view != null) {
			// Records the ad view's last measured size in the Application.
			Application.getInstance().setAdvSize(view.getWidth(), view.getHeight());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		resetTimer();
		// Releases only what an earlier onStop set up.
		if (mWasJumpingPrevented) {
			preventJumping(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mViewGroup = container;
		// Subclasses pick the layout; when it returns null, nothing is bound and null is returned.
		View view = inflateLayout(inflater, container, savedInstanceState);
		if (view == null) {
			return null;
		}
		view.setOnClickListener(this);
		BaseImageView logo = (BaseImageView) view.findViewById(R.id.logo);
		// The logo URL is wrapped in ImageLogo so BaseImageView can load it.
		if (!TextUtils.isEmpty(mLogoUrl) && logo != null) {
			logo.setImageEntity(new ImageLogo(mLogoUrl));
		}
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		if (mProgress != null) {
			mProgress.setMax(PROGRESS_MAX);
		}
		mSkip = (Button) view.findViewById(R.id.skip_btn);
		if (mSkip != null) {
			// The skip button starts invisible.
			mSkip.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fullscreen_loading_nobanner, container, false);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * A null list is ignored; each beacon gets the same statistics added by
	 * sendEventWithStatistic.
	 */
	protected void sendBeacons(List<String> beacons) {
		if (beacons == null) {
			return;
		}
		for (String beacon : beacons) {
			sendEventWithStatistic(beacon);
		}
	}

	public void sendEventWithStatistic(String beacon) {
		// Adds category, channel and time elapsed since the last reset to the beacon URL, then
		// sends it without reading a response. The HUD log shows it cut to 100 characters.
		String send = Advertisement.addStatistic(beacon, getCategoryId(), getChannelId(), getTimeElapsed());
		sendUrlWithoutRes(send, 0);
		HUDDebug.log(1, "Send beacon " + Util.cutString(send, 100));
	}

	/**
	 * Makes a click run at most once per creation. handleAction also ignores clicks until
	 * mShowBeaconsSended is true, and sets mPreventSendCloseEvent once it accepts a click.
	 */
	private boolean mActionHandled = false;
	protected boolean mShowBeaconsSended = false;
	protected boolean mPreventSendCloseEvent = false;

	protected void handleAction(AdAction action) {
		// Clicks are ignored when there is no action, when an action already ran, or before the
		// show beacons were sent.
		if (action == null || mActionHandled || !mShowBeaconsSended) {
			return;
		} else {
			LogTv.d(TAG, "handle actions");
			mPreventSendCloseEvent = true;
		}
		try {
			// In debug mode the raw target is copied to the clipboard and appended to the log.
			if (mUrlLog != null) {
				copyToClipboard(action.mTarget);
				mUrlLog = new StringBuilder(mUrlLog).append("\n\r").append("Click:\r\n").append(action.mType)
						.append(": ").append(action.mTarget).toString();
			}
			// Returning here leaves mActionHandled false. Because showDebugInfo clears mUrlLog, a
			// second click runs the action normally.
			if (showDebugInfo()) {
				return;
			}
			sendBeacons(action.mBeacons);

			// The navigation target gets the same statistics as beacons; an empty result stops
			// here without marking the action handled.
			String target = Advertisement.addStatistic(action.mTarget, getCategoryId(), getChannelId(),
					getTimeElapsed());

			if (TextUtils.isEmpty(target)) {
				return;
			}

			// The close state is reported only when castActivity finds a BaseSupportPlayerActivity
			// host.
			BaseSupportPlayerActivity sa = (BaseSupportPlayerActivity) castActivity(BaseSupportPlayerActivity.class);
			if (sa != null) {
				setState(AD_STATE_CLOSE, null);
			}

			HUDDebug.log(1, Color.BLUE,
					"Action " + action.mType + " target " + Util.cutString(target, 100));

			switch (action.mType) {

			// redirect
			case 1: {
				sendUrlWithoutRes(target, 0);
				break;
			}

			// change channel / push resource
			case 3:
			case 4: {
				Bundle account = ApplicationInit.getAccount();
				if (account == null) {
					break;
				}
				Bundle channelHashes = account.getBundle("chHash");
				if (channelHashes == null) {
					break;
				}
				String channelPathURL;
				String template;
				// Type 3 first looks the target up in the account's chHash bundle. A known channel
				// is sent as an Action broadcast; otherwise a URL is built from channel_path.
				if (action.mType == 3) {
					int chanelIndex = channelHashes.getInt(target, -1);
					if (chanelIndex != -1) {
						Action a = Action.convertAction(action);
						if (a != null) {
							ArrayList<Action> acts = new ArrayList<Action>(1);
							acts.add(a);
							Intent pageIntent = new Intent(INTENT_FILTER_ACTION);
							pageIntent.putParcelableArrayListExtra(KEY_ACTIONS, acts);
							if (mLocalBroadcast != null) {
								mLocalBroadcast.sendBroadcast(pageIntent);
							}
						}
						break;
					}
					channelPathURL = account.getString("channel_path");
					if (TextUtils.isEmpty(channelPathURL)) {
						break;
					}
					template = "$CHANNEL_ID";
				} else {
					channelPathURL = account.getString("push_resource");
					if (TextUtils.isEmpty(channelPathURL)) {
						break;
					}
					template = "$ID";
				}
				// Substitutes the target into the template. Example: with a target of 42,
				// "path/$ID" becomes "path/42".
				String url = TextUtils.replace(channelPathURL, new String[] { template }, new String[] { target })
						.toString();
				if (!TextUtils.isEmpty(url)) {
					// The page URL is broadcast with forceLaunch set in its request extras.
					Intent intent = new Intent(".page_send_url");
					Bundle extraParams = new Bundle(1);
					extraParams.putBoolean("forceLaunch", true);
					intent.putExtra("url", url);
					intent.putExtra("reqExtras", extraParams);
					if (mLocalBroadcast != null) {
						mLocalBroadcast.sendBroadcast(intent);
					}
				}
			}
				break;

			// play video
			case 0: {
				Intent linkIntent = action.getIntent(target);
				if (linkIntent != null && mLocalBroadcast != null) {
					mLocalBroadcast.sendBroadcast(linkIntent);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			// Failures are only logged; mActionHandled is still set below, so a failed click does
			// not run again.
			LogTv.d(TAG, "cannot handleAction");
		}
		mActionHandled = true;
	}

	protected boolean showDebugInfo() {
		if (mUrlLog != null) {
			// A very large minimum (about 2.8 hours) holds the ad on screen while the debug
			// message is shown. requestHide acts only if a hide was already requested.
			setMinDisplayTime(9999999);
			requestHide();
			((BaseSupportActivity) getActivity()).showMessage(mUrlLog, true);
			mUrlLog = null;
			return true;
		}
		return false;
	}

	public long setReadyForHide() {
		mIsHideRequested = true;
		return requestHide();
	}

	public long requestHide() {
		long period = 0;
		if (mIsHideRequested) {
			// Removing the pending runnable first keeps at most one hide scheduled across repeated
			// calls.
			mHandler.removeCallbacks(mHide);
			// Example: last reset at 1000 ms, minimum 3000 ms, now 2500 ms gives 1500, so hide is
			// delayed 1500 ms. At now 5000 ms the period is -1000: hide is posted at once and 0 is
			// returned.
			period = mLastDisplayTime + mMinDisplayTime - System.currentTimeMillis();
			LogTv.d(TAG, "request hide. period: " + period);
			if (period <= 0) {
				mHandler.post(mHide);
			} else {
				mHandler.postDelayed(mHide, period);
			}
			period = period > 0 ? period : 0;
		}
		return period;
	}

	public void prepareToHide() {
		// Gives up the container reference once hiding starts.
		Util.setFitsSystemWindows(mViewGroup, false);
		mViewGroup = null;
	}

	public void handleSkip() {
	}

	protected void setState(int newState, Bundle data) {
		mState = newState;
		if (mAdListener != null) {
			mAdListener.onAdvertStateChanged(newState, data);
		}
	}

	protected final Runnable mHide = new Runnable() {
		public void run() {
			hide();
		}
	};

	protected void hide() {
		LogTv.d(TAG, "hiding");
		try {
			FragmentActivity activity = getActivity();
			// With no activity, or a stopped one, hide returns without reporting any state.
			if (activity == null || ((IBaseActivity) activity).isActivityStopped()) {
				return;
			}
			prepareToHide();
			// A video ad with inline data and mType 3 hands the arguments to the listener as
			// AD_STATE_SHOW_VIDEO, so the video can follow; any other case just hides.
			if (mVideoAdvert != null && mVideoAdvert.mInLine != null && mVideoAdvert.mType == 3) {
				setState(AD_STATE_SHOW_VIDEO, getArguments());
			} else {
				setState(AD_STATE_HIDE, null);
			}
		} catch (Throwable e) {
			// Any failure still reports AD_STATE_HIDE, so the listener is not left waiting.
			e.printStackTrace();
			setState(AD_STATE_HIDE, null);
		}
	}

	public void resetSystemUiListener() {
		// Afterwards onResume and onStop skip the system UI visibility calls and preventJumping.
		mSystemUiListener = null;
	}

	private TvSystemUiVisibilityController.OnTvSystemUiVisibilityChangeListener mSystemUiListener;

	/**
	 * Hook called with true in onStop and with false in the next onStart; it does nothing here.
	 */
	protected void preventJumping(boolean onHide) {
	}

	protected void setTitle(String text) {
		Activity a = getActivity();
		if (a != null) {
			a.setTitle(text);
		}
	}

	/**
	 * Image entity that returns the same URL for every size and scale request, with a fixed
	 * refresh rate of 5 seconds.
	 */
	private static class ImageLogo implements IImage, Parcelable {
		private String mURL;

		public ImageLogo(String url) {
			mURL = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mURL);
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public String getImageUrl() {
			return mURL;
		}

		@Override
		public String getTemplateUrl() {
			return mURL;
		}

		@Override
		public String getImageUrl(int maxW, int maxH) {
			return mURL;
		}

		@Override
		public String getImageUrl(int maxW, int maxH, ImageView.ScaleType type) {
			return mURL;
		}

		@Override
		public int getRefreshRate() {
			return 5 * 1000;
		}

		@Override
		public int getRefreshRate(TimeUnit unit) {
			return (int) unit.convert(5, TimeUnit.SECONDS);
		}
	}

	protected void sendAnalytics(String label) {
		// Reports the time since the last timer reset, or 0 if the timestamp is not positive.
		long timeValue = mLastDisplayTime <= 0 ? 0 : System.currentTimeMillis() - mLastDisplayTime;
		Analytics.sendAction("Player", "Show banner", label, timeValue);
	}

	/**
	 * copies text message to clipboard
	 * 
	 * @param msg
	 */
	@SuppressLint("ServiceCast")
	public void copyToClipboard(String msg) {
		try {
			// Devices before Honeycomb use the older text clipboard; newer ones store a labelled
			// ClipData. Any exception is logged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(msg);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("AdvertisementsBase", msg);
				clipboard.setPrimaryClip(clip);
			}
		} catch (Exception e) {
			LogTv.e(TAG,e);
		}
	}
}
