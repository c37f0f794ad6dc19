/*
 * Shows one channel as a preview image with, next to it, either the channel description or a list
 * of casts from 3 hours before now to 12 hours after, refreshed every minute while resumed.
 * setItem drives everything: it clears the old image, asks the host activity for a new preview,
 * starts the cast refresh, and queues the description for display. Images come back through
 * setPreview into two ImageViews that take turns. Clicks on the preview go to the host's
 * browseItem, retried briefly if unhandled, and clicks or Enter on the casts area ask the host to
 * open the full-screen schedule.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talnemex.R;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.ui.OnSwipeListener;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.OnSwipeTouchListener;

import java.util.List;

public class PageCastAndPreview extends PageCastsBase {

	private static final String TAG = PageCastAndPreview.class.getName();

	public static final String KEY_CURRENT_CHANNEL = "channel";
	public static final String KEY_PREVIEW_UPDATE_INTERVAL_MS = "updTime";

	/**
	 * Время в мс c которого показываем передачи
	 */
	private static final long CASTS_INTERVAL_START = 1000 * 60 * 60 * 3;
	/**
	 * Время в мс по которое показываем передачи
	 */
	private static final long CASTS_INTERVAL_END = 1000 * 60 * 60 * 12;

	/**
	 * Время через которое обновляем список программ в мс
	 */
	private static final int CASTS_UPDATE_INTERVAL_MS = 1000 * 60;

	/**
	 * Интервал обновления превью по умолчанию в мс
	 */
	private static final int DEFAULT_PREVIEW_IMAGE_DELAY_MS = 5000;

	/**
	 * Максимальное время повторных попыток обработать нажатие на превью в мс
	 */
	private static final long LATER_CLICK_MAX_TIMEOUT_MS = 1000 * 1;

	/**
	 * Created when the fragment object is built, so it posts to that thread's looper; it carries
	 * only the periodic cast refresh.
	 */
	private final Handler mHandler = new Handler();
	private final PreviewClickTask mPreviewClick = new PreviewClickTask();
	/**
	 * Created in onAttach and used only for the preview click retries.
	 */
	private Handler mUiHandler;
	private FrameLayout mPreviewArea;
	private ViewSwitcher mPreviewSwitcher;
	private ImageView mPreviewImage1;
	private ImageView mPreviewImage2;
	private ViewSwitcher mSwitcher;
	private TextView mDescription;
	private ListView mCastsList;
	/**
	 * Starts as the preview_width dimension from onAttach and is replaced by the switcher's real
	 * width on its first pre-draw; it picks the preview URL, so a request made in onCreate still
	 * uses the dimension value.
	 */
	private int mPreviewWidth;
	private int mUpdatePreviewInterval;
	/**
	 * Last bitmap shown, used to skip repeats; cleared on channel change and in onPause so the
	 * first image afterwards is always applied.
	 */
	private Bitmap mCurrentBitmap;
	private OnCastAndPreviewListener mBrowseListener;

	public static PageCastAndPreview newInstance(Bundle data) {
		PageCastAndPreview instance = new PageCastAndPreview();
		instance.setArguments(data);
		return instance;
	}

	public void setData(Bundle data) {
		if (data != null) {
			final MarketChannel ch = data.getParcelable(KEY_CURRENT_CHANNEL);
			setItem(ch);
		}
	}

	public void setItem(MarketChannel channel) {
		// A channel with the same id as the current one changes nothing, so repeated selection
		// does not restart requests.
		if (!ItemsUtils.checkIdEquals(mCurrentChannel, channel)) {

			mCurrentBitmap = null;
			mCurrentChannel = channel;
			// Stops the previous channel's refresh chain; it is reposted only for a non-null
			// channel.
			mHandler.removeCallbacks(mRequestCastsRunnable);

			updatePreviewBitmap(null);
			requestPreviewUpdate();

			// Read now because the task below runs later, when the queue is idle.
			final String s = channel == null ? null : channel.mDescription;

			if (channel != null) {
				mHandler.post(mRequestCastsRunnable);
			}

			// Only the most recently scheduled task survives, so fast channel switches show just
			// the last description.
			Runnable task = new Runnable() {

				@Override
				public void run() {
					mDescription.setText(s);
					switchToDescription();
				}
			};
			scheduleUpdateUiTask(task);
			requestIdleHandler();
		}
	}

	/**
	 * Puts the new bitmap into whichever ImageView is hidden and then flips to it, so the old
	 * image stays visible until the flip; null is flipped in the same way and clears the preview.
	 * It does nothing before the view exists.
	 */
	public void updatePreviewBitmap(Bitmap bitmap) {
		if (mPreviewSwitcher != null) {

			try {
				// An exception thrown by the comparison is ignored and the bitmap is applied
				// anyway.
				if (mCurrentBitmap != null && bitmap != null
						&& mCurrentBitmap.sameAs(bitmap)) {
					return;
				}
			} catch (Throwable th) {
			}
			mCurrentBitmap = bitmap;

			if (mPreviewSwitcher.getDisplayedChild() == 0) {
				mPreviewImage2.setImageBitmap(bitmap);
				mPreviewSwitcher.showNext();
			} else {
				mPreviewImage1.setImageBitmap(bitmap);
				mPreviewSwitcher.showPrevious();
			}

			if (bitmap != null) {
				mPreviewArea.setForeground(getResources().getDrawable(
						R.drawable.preview_foreground));
			} else {
				mPreviewArea.setForeground(null);
			}

		}
	}

	/**
	 * Returns false when no channel is set or the activity is gone or finishing; otherwise true,
	 * even before the view exists.
	 */
	public boolean setPreview(Bitmap bitmap) {

		boolean result = false;
		if (mCurrentChannel != null) {
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				updatePreviewBitmap(bitmap);
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mUiHandler = new Handler();
		mPreviewWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.preview_width);
		// Each callback that uses this listener checks it for null first.
		mBrowseListener = castActivity(OnCastAndPreviewListener.class);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();
		if (data != null) {
			final MarketChannel ch = data.getParcelable(KEY_CURRENT_CHANNEL);
			// Read before setItem so the preview request made there carries this interval; it
			// defaults to 5000 ms.
			mUpdatePreviewInterval = data.getInt(KEY_PREVIEW_UPDATE_INTERVAL_MS,
							DEFAULT_PREVIEW_IMAGE_DELAY_MS);
			setItem(ch);
		} else {
			mUpdatePreviewInterval = DEFAULT_PREVIEW_IMAGE_DELAY_MS;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mCastsAdapter = new CastsListAdapter(inflater) {

			@Override
			protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
				return inflater.inflate(R.layout.cast_item, parent, false);
			}
		};

		View view = inflater.inflate(R.layout.page_casts_and_preview,
				container, false);

		mPreviewArea = (FrameLayout) view.findViewById(R.id.preview_area);
		mPreviewSwitcher = (ViewSwitcher) view
				.findViewById(R.id.preview_switcher);
		// Fires once: records the laid-out width, removes itself, and returns false, which cancels
		// that one drawing pass.
		mPreviewSwitcher.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				mPreviewWidth = mPreviewSwitcher.getWidth();

				if (mPreviewSwitcher.getViewTreeObserver().isAlive()) {
					mPreviewSwitcher.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return false;
			}
		});
		mPreviewImage1 = (ImageView) view.findViewById(R.id.preview_image1);
		mPreviewImage2 = (ImageView) view.findViewById(R.id.preview_image2);

		mPreviewArea.setOnClickListener(mPreviewClick);

		mSwitcher = (ViewSwitcher) view
				.findViewById(R.id.preview_cast_switcher);
		mDescription = (TextView) view.findViewById(R.id.preview_cast_text);
		mDescription.setTypeface(CastsListAdapter.sMiscTypeface);

		mDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openFullscreenCasts();
			}
		});

		mCastsList = (ListView) view.findViewById(R.id.preview_cast_list);

		mCastsList.setAdapter(mCastsAdapter);
		mCastsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openFullscreenCasts();
			}
		});

		// Acts on the key-down only, so one press opens once; returning false still lets the event
		// propagate.
		mSwitcher.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						openFullscreenCasts();
					}
				}
				return false;
			}
		});

		return view;
	}

	@Override
	protected void switchToCasts() {

		if (mSwitcher != null) {
			// Child 1 is the cast list and child 0 the description; hasCasts depends on these
			// indexes.
			mSwitcher.setDisplayedChild(1);
		}
	}

	@Override
	protected void switchToDescription() {

		if (mSwitcher != null) {
			mSwitcher.setDisplayedChild(0);
		}
	}

	@Override
	protected void onCastsSet(List<Cast> currentList, int selectedItem,
			int progress) {

		if (mCastsList != null) {
			// Scrolls to the cast the reply marked as selected.
			mCastsList.setSelection(selectedItem);
		}
	}

	/**
	 * Returns false when there is no channel or no listener, which makes PreviewClickTask retry.
	 */
	@SuppressWarnings("deprecation")
	private boolean previewClick() {

		boolean handled = false;
		if (mCurrentChannel != null) {

			if (mBrowseListener != null) {
				mBrowseListener.browseItem(mCurrentChannel);
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean hasCasts() {
		return mSwitcher != null && mSwitcher.getDisplayedChild() == 1;
	}

	@Override
	public void onPause() {

		// Stops the refresh chain; onResume starts it again.
		mCurrentBitmap = null;

		mHandler.removeCallbacks(mRequestCastsRunnable);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mHandler.post(mRequestCastsRunnable);
	}

	/**
	 * Asks for casts and reposts itself every 60 s, but only while resumed and a channel is set;
	 * otherwise the chain ends until onResume or setItem posts it again.
	 */
	private final Runnable mRequestCastsRunnable = new Runnable() {
		@Override
		public void run() {
			if (isResumed()) {
				if (requestCastsForNow(mCurrentChannel)) {
					mHandler.postDelayed(this, CASTS_UPDATE_INTERVAL_MS);
				}
			}
		}
	};

	private boolean requestCastsForNow(ItemUi item) {

		boolean result = false;
		// Passes for any non-null item.
		if (item != null || item instanceof MarketChannel) {

			// Example: at 12:00 the window is 09:00 to 00:00 next day and the reply expires at
			// 13:00.
			long now = getCurrentTime();

			String channelId = item.getId();
			long from = now - CASTS_INTERVAL_START;
			long to = now + CASTS_INTERVAL_END;
			long expires = now + EXPIRES_INTERVAL;
			// The channel id doubles as the reply tag, so the receiver listens under that id.
			requestCasts(channelId, from, to, expires, channelId);
			result = true;
		}
		return result;
	}

	private void openFullscreenCasts() {
		if (mCurrentChannel != null) {
			if (mBrowseListener != null) {
				Bundle args = new Bundle();
				args.putParcelable(PageCastsForDay.KEY_CHANNEL,
						mCurrentChannel);
				// Tells the host whether the cast list, rather than the description, is currently
				// shown.
				args.putBoolean("cast", hasCasts());
				mBrowseListener.onFullscreenCastsOpen(args);
			}

		}
	}

	public interface OnCastAndPreviewListener extends OnItemBrowseListener, 
			OnSwipeListener {
		public void onFullscreenCastsOpen(Bundle data);

		public void onPreviewRequest(String url, int updatePreviewInterval);

	}

	/**
	 * A click cancels any pending retry, sets a deadline 1000 ms ahead and tries at once; while
	 * unhandled it retries every 100 ms until the deadline, about ten more tries.
	 */
	private final class PreviewClickTask implements Runnable,
			View.OnClickListener {

		private long expires = 0;

		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			boolean hnd = previewClick();
			if (!hnd) {
				LogTv.e(TAG, "Preview click was not handled, scheduling");

				if (System.currentTimeMillis() < expires) {
					mUiHandler.postDelayed(this, 100L);
				}
			}
		}

		@Override
		public void onClick(View v) {

			mUiHandler.removeCallbacks(this);
			expires = System.currentTimeMillis() + LATER_CLICK_MAX_TIMEOUT_MS;
			run();
		}
	}

	/**
	 * Maps a right swipe to onSwipeForward and a left swipe to onSwipeBack on the host listener.
	 */
	private class SwipeListener extends OnSwipeTouchListener {

		public SwipeListener(Context context, View.OnClickListener listener) {
			super(context, listener);
		}

		@Override
		public void onSwipeRight() {
			if (mBrowseListener != null) {
				mBrowseListener.onSwipeForward();
			}
		}

		@Override
		public void onSwipeLeft() {
			if (mBrowseListener != null) {
				mBrowseListener.onSwipeBack();
			}
		}
	}
	
    /**
     * Asks the host to load the preview URL that best fits the current width, with the configured
     * update interval.
     */
    @SuppressWarnings("deprecation")
	private void requestPreviewUpdate() {
	
		if (mCurrentChannel != null) {
	
			if (mBrowseListener != null) {
				mBrowseListener.onPreviewRequest(
						getPreviewUrl(mCurrentChannel),
						mUpdatePreviewInterval);
			}
	
		}
	}

	private String getPreviewUrl(MarketChannel mCurrentChannel) {
		return	mCurrentChannel.getBestPreviewUrl(mPreviewWidth);
	}

}
