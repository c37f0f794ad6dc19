/*
 * Base fragment that shows a full-screen advertisement taken from its arguments, times how long it
 * stays up and reports its progress. onCreate reads the Advertisement, and onBannerLoaded starts
 * the display clock and posts three runnables on mHandler: the progress bar, the skip countdown
 * and the inline-video quartile tracker. These runnables share mEvent, m_nSkipDelay and
 * mShowingTime, and each removes its own pending post before it reposts. onPause stores how often
 * and when each ad was shown, sends the final tracking events and cancels every runnable, so
 * onBannerLoaded must only run after onCreate has set mAdvert.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.baselib.activity.ActionBarFragmentSupportActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.tv.fragments.VodControls;
import com.talnemex.tv.market.items.AdRules;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.CachesStreamLoader;
import com.talnemex.utils.ImageBuffer;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.HUDDebug;

public abstract class FullScreenLoadingBannerBase extends FullScreenLoadingNoBanner implements LoaderManager.LoaderCallbacks<ImageBuffer> {
	public static final String ADVERTISEMENT = "advert";
	public static final String FILE_NAME_LAST_SHOW_TIME = "adLastShowTime";
	public static final String FILE_NAME_NUMBER_OF_SHOWS = "adNumberOfShows";
	
	private final static long PROGRESS_PERIOD_MS = 200;
	private final static long TRACKING_PERIOD_MS = 300;
	
	private String mUrl;
	protected Advertisement mAdvert;
	
	/**
	 * Start of display in epoch ms; set at construction and reset in onBannerLoaded, it is the
	 * base for the time-based quartile schedule and the skip countdown.
	 */
	protected long mShowingTime;
	
	/**
	 * Next quartile percentage to report (0, 25, 50, 75, 100); 999 stays for ads without an inline
	 * part, and any value above 100 means tracking is done.
	 */
	private int mEvent = 999;
	
	protected VodControls.OnVodControlsListener mCurentPosProvider = null; // for embedded adv
	/**
	 * Skip unlock position in ms; -1 means no skip countdown is shown.
	 */
	private int m_nSkipDelay = -1;
	/**
	 * Last countdown second written to a label, so text is only rewritten when the second changes.
	 */
	private int m_nSkipElapsed;
	private String m_strSkip;
	private MenuItem m_btnSkip;
	private String mLastTitle;
	
	public FullScreenLoadingBannerBase() {
		mShowingTime = System.currentTimeMillis();
	}
	
	@Override
	public void onClick(View v) {
		sendAction();
		super.onClick(v);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogTv.d(this, "on create: ");
		
		Bundle args = getArguments();
		if (args != null) {
			if (mAdvert == null)
				mAdvert = args.getParcelable(ADVERTISEMENT);
			if (mAdvert != null) {
				// Until the banner has loaded, the prepare time acts as the minimum display time;
				// onBannerLoaded replaces it with the real minimum.
				setMinDisplayTime(mAdvert.getMaxPrepareTime());
				
				if (mUrlLog != null && !TextUtils.isEmpty(mAdvert.mUrl))
					mUrlLog += "Src:\r\n" + mAdvert.mUrl;
				
				if (mAdvert.mInLine != null) // if video adv
					mEvent = 0;
			}
		}
		
		// The loader starts here only if setUrl ran before attachment; otherwise setUrl starts it
		// itself.
		if (!TextUtils.isEmpty(mUrl))
			getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public Loader<ImageBuffer> onCreateLoader(int id, Bundle args) {
		if (mAdvert == null)
			return null;
		
		// The loader reads the advert's own mUrl, not the value given to setUrl, and
		// onLoadFinished ignores the result.
		return new CachesStreamLoader(getActivity(), mAdvert.mUrl);
	}
	
	public void setUrl(String url) {
		mUrl = url;
		if (getActivity() != null)
			getLoaderManager().initLoader(0, null, this);
	}

	public void onBannerLoaded() {
		HUDDebug.log(1, "onBannerLoaded");
		// Switches from the prepare time to the ad's real minimum display time and restarts the
		// timer from now.
		setMinDisplayTime(mAdvert.getMinDisplayTime());
		resetTimer();
		
		mShowingTime = System.currentTimeMillis();
		
		requestHide();
		
		// Show beacons go out once per fragment; this flag also gates the show count stored in
		// onPause and the close event.
		if (!mShowBeaconsSended) {
			mShowBeaconsSended = true;
			sendBeacons(mAdvert.mBeacons);
		}
        
        // Pending posts are removed first so a second call does not run two copies of each
        // runnable.
        mHandler.removeCallbacks(mProgressSet);
        mHandler.removeCallbacks(mTrackingRunnable);
        
        // The skip updater and saved title only matter when the ad must stay up for more than half
        // a second.
        if (mAdvert != null && mAdvert.getMinDisplayTime() > 500) {
        	mHandler.post(mSkipUpdater);

        	ActionBarFragmentSupportActivity act = (ActionBarFragmentSupportActivity) getActivity();
        	if (act != null) {
        		mLastTitle = String.valueOf(act.getBarTitle());
        		setSkipAdsTitle(getString(R.string.advertisement));
        	}
        }
        
        if (mProgress != null) {
            mHandler.postDelayed(mProgressSet, PROGRESS_PERIOD_MS);
        }
        
        if (mAdvert != null && mAdvert.mInLine != null)	
        	mHandler.post(mTrackingRunnable);
	}
	
	@Override
	public void onLoadFinished(Loader<ImageBuffer> loader, ImageBuffer imageBuffer) {
	}
	
	@Override
	public void onLoaderReset(Loader<ImageBuffer> loader) {
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		setState(1, null);
	}
	
	@Override
	public void onPause() {
		LogTv.d("asd", "Ad onPause");
        HUDDebug.log(1, "Ad onPause");
		try {
			super.onPause();

			// Only ads whose show beacons were sent count as shown; a missing id reads as 0, so
			// the first show logs the full epoch time in seconds.
			if (mAdvert != null && mShowBeaconsSended) {
				BundlesCache bc = new BundlesCache();
				Bundle lastShow = bc.get(FILE_NAME_LAST_SHOW_TIME);
				Bundle numberOfShows = bc.get(FILE_NAME_NUMBER_OF_SHOWS);
				
				final String id = mAdvert.mId;
				
				long fromLastShow_s = (System.currentTimeMillis() - lastShow.getLong(id, 0)) / 1000;
				
				lastShow.putLong(id, System.currentTimeMillis());
				if (mAdvert.isVideo())
					lastShow.putLong("last_show_video", System.currentTimeMillis());
				else if (mAdvert.isImage())
					lastShow.putLong("last_show_image", System.currentTimeMillis());
				else if (mAdvert.isHtml())
					lastShow.putLong("last_show_html", System.currentTimeMillis());
					
				// Per-ad show counter, e.g. 2 stored becomes 3; any exception in this block is
				// swallowed so pausing always continues.
				final int number = (int)numberOfShows.getInt(id, 0) + 1;
				numberOfShows.putInt(id, number);
				LogTv.d(this, "Save ads id: ", id, " numberOfShows: ", number, " time from last show(sec) - ", fromLastShow_s);
				
		        bc.put(FILE_NAME_LAST_SHOW_TIME, lastShow);
		        bc.put(FILE_NAME_NUMBER_OF_SHOWS, numberOfShows);

			}
		} catch (Throwable ignored) {
		}
		
		// Final tracking events must be sent before the runnables are cancelled below.
		mTrackingRunnable.onPause();
		
		mHandler.removeCallbacks(mSkipUpdater);
        mHandler.removeCallbacks(mProgressSet);
        mHandler.removeCallbacks(mTrackingRunnable);
        if (mLastTitle != null) {
			ActionBarFragmentSupportActivity act = (ActionBarFragmentSupportActivity) getActivity();
        	if (act != null)
        		act.setTitle(mLastTitle);
        }

	}
	

	/**
	 * Sends quartile events for inline video ads, either from the player position when the ad is
	 * embedded in the player, or on a schedule of the inline duration.
	 */
	class TrackingRunnable implements Runnable {
		private int mDuration = 0;
		private int mPosition = 0;
		
		public TrackingRunnable() {
		}
		
		@Override
		public void run() {
			try {
				mHandler.removeCallbacks(mTrackingRunnable);
				
				if (isVideoAdvEmbeddedInplayer() && mCurentPosProvider != null) {
					final long CHECK_POS_PERIOD_MS = TRACKING_PERIOD_MS;
					
					// Duration is read once and kept; the position only moves forward, so seeking
					// back does not resend events.
					if (mDuration == 0)
						mDuration = mCurentPosProvider.getVodDuration();
					if (mDuration > 0) {
						int pos = mCurentPosProvider.getCurrentPosition();
						if (pos > mPosition)
							mPosition = pos;
					}
					
					if (mPosition > 0) {
						mHandler.removeCallbacks(mProgressSet);
    					mHandler.removeCallbacks(mSkipUpdater);

    					// E.g. position 15000 of 30000 gives 50 percent and progress 45, since the
    					// bar is scaled to 90; the loop then sends each quartile up to 50.
    					int percentDuration = mPosition * 100 / mDuration;
						if (percentDuration > 100)
							percentDuration = 100;
						
						int progress = mPosition * 90 / mDuration;
						setProgress(progress);
						// send every quartile event reached so far
						while (mEvent <= percentDuration) {
							sendEvent(mEvent);
							mEvent += 25;
						}

						// After the 100 event, mEvent is 125, so the ad hides.
						if (mEvent > 100)
							hide();
						
						
						updateSkip(mPosition, mDuration);
						
						if (mSkip != null && m_nSkipDelay >= 0) {
							// Rounds to the nearest second: skip delay 5000 at position 2300 gives
							// (2700 + 500) / 1000 = 3.
							int nSec = (m_nSkipDelay - mPosition + 500) / 1000;
							if (nSec >= 0 && nSec != m_nSkipElapsed) {
								m_nSkipElapsed = nSec;
								String val = m_strSkip + " " + (nSec);
			 					mSkip.setText(val);
							}
							
							if (mPosition > m_nSkipDelay) {
								mSkip.setEnabled(true);
								mSkip.setText(m_strSkip);
								mSkip.setVisibility(View.VISIBLE);
							}
						}
					}
					
					mHandler.postDelayed(mTrackingRunnable, CHECK_POS_PERIOD_MS);
				}
				else {
					// mDuration of 1 lets onPause treat a pending 100 event as reached.
					mDuration = 1;
					sendEvent(mEvent);
					if (mEvent != 100) {
						mEvent += 25;
						
						// delay until the next quartile of the inline duration
						long nPeriod = (long) mAdvert.mInLine.mDurationMs * mEvent / 100 -
								(System.currentTimeMillis() - mShowingTime);
						if (nPeriod <= 0)
							mHandler.post(mTrackingRunnable);
						else
							mHandler.postDelayed(mTrackingRunnable, nPeriod);
					}
					else {
						// Moving past 100 marks tracking as done, so onPause sends no close event.
						mEvent++;
						hide();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} 
		}

		public void onPause() {
			if (mShowBeaconsSended) {
    			// If only the 100 event is left and playback is within 2 s of the end, completion
    			// is reported on pause.
    			if (mEvent == 100 && mDuration > 0 && mDuration - mPosition < 2000) {	
    				sendEvent(mEvent);
    				mEvent += 25;
    			}
        		// Event -2 reports an early close unless a skip or an error already ended the ad.
        		if (mEvent <= 100 && !mPreventSendCloseEvent)	
        			sendEvent(-2);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = null;
    	try {
    		// Any failure of the parent view is reported and the method goes on with a null view.
    		view = super.onCreateView(inflater, container, savedInstanceState);
		} catch (Throwable e) {
			ApplicationBase.bugsnagNotify(e, null);
		}
    	
    	if (mSkip != null) {
    		// A skip delay of 0 shows an enabled button at once; a positive delay shows it
    		// disabled with a countdown until tracking unlocks it.
    		if (mAdvert != null && mAdvert.mAdRules != null && mAdvert.mAdRules.mSkipAdvDelay >= 0) {
    			if (mAdvert.mAdRules.mSkipAdvDelay > 0) {
        			m_nSkipElapsed = 0;
    		    	m_strSkip = getString(R.string.skip_adv);
    		    	mSkip.setEnabled(false);
    		    	m_nSkipDelay = mAdvert.mAdRules.mSkipAdvDelay; 
    			}
    			mSkip.setVisibility(View.VISIBLE);
    			mSkip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleSkip();
					}
    			});
    		}
    	}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The menu skip item is used unless the digivive resource flag is set; it is stored in
		// m_btnSkip, which mSkipUpdater polls.
		if (getResources() != null && mAdvert != null && !getResources().getBoolean(R.bool.digivive) && mAdvert.getSkipAdvDelay() >= 0) {
			MenuItem skip = menu.findItem(R.id.menu_skip);
			if (skip != null) {
    			m_nSkipElapsed = 0;
		    	m_strSkip = getString(R.string.skip_adv);
		    	skip.setEnabled(false);
		    	m_btnSkip = skip;
		    	m_nSkipDelay = mAdvert.getSkipAdvDelay(); 
			}
		}
	}
	
	@Override
	public void handleSkip() {
		// Blocks the -2 close event, since -3 below already reports the skip.
		mPreventSendCloseEvent = true;
		mHandler.removeCallbacks(mTrackingRunnable);
		sendEvent(-3);
		// Backdates mLastDisplayTime by mMinDisplayTime, so timing measured from it counts the
		// minimum display time as already elapsed.
		mLastDisplayTime = System.currentTimeMillis() - mMinDisplayTime;
		setState(3, null);
	    super.handleSkip();
	}
	
	protected void addDebugInfo(ViewGroup group, Advertisement ad, LayoutInflater inflater) {
		if (ad == null)
			return;
		
		View info = inflater.inflate(R.layout.advert_debug_info, group, false);
		
		AdRules rules = ad.mAdRules;
		// A default AdRules lets the debug panel show its fields when the ad has none.
		if (rules == null)
			rules = new AdRules();
		
		((TextView)info.findViewById(R.id.textView1)).setText("ad id              : " + ad.mId);
		((TextView)info.findViewById(R.id.textView2)).setText("min display period : " + rules.mMinDisplayPeriod);
		((TextView)info.findViewById(R.id.textView3)).setText("min display time   : " + rules.mMinDisplayTime);
		((TextView)info.findViewById(R.id.textView4)).setText("content url        : " + ad.mUrl);
		((TextView)info.findViewById(R.id.textView5)).setText("valid end          : " + rules.mValidEnd);

		group.addView(info);
	}
	
	protected void sendAction() {
		String id = null;
		if (mAdvert != null) {
			AdAction act = mAdvert.getAction();
			handleAction(act);
			id = mAdvert.mId;
		}
		// Analytics is sent even without an advert, with a null id.
		Analytics.sendAction("Player", "Click banner", id, 0);
	}

	/**
	 * One shared instance, so removeCallbacks with it cancels any pending tracking post.
	 */
	private TrackingRunnable mTrackingRunnable = new TrackingRunnable();
	
	
	protected void sendEvent(int event) {
		mAdvert.sendEvent(event, this, getCategoryId(), getChannelId(), getTimeElapsed());
	}

	/**
	 * Reports an error and ends the ad in the same way as handleSkip, but without the -3 event.
	 */
	protected void sendEventError(long error, String desc) {
		mAdvert.sendEventError(this, getCategoryId(), getChannelId(), getTimeElapsed(), desc, error);
		mPreventSendCloseEvent = true;
		mHandler.removeCallbacks(mTrackingRunnable);
		mLastDisplayTime = System.currentTimeMillis() - mMinDisplayTime;
		setState(3, null);
	}
	
	/**
	 * True for ad types 2 and 3 with rules whose mVideoEmbedded is not 1; tracking then follows
	 * the player position.
	 */
	protected boolean isVideoAdvEmbeddedInplayer() {
		return (mAdvert != null && 
				(mAdvert.mType == 3 || mAdvert.mType == 2) &&
				mAdvert.mAdRules != null &&
				mAdvert.mAdRules.mVideoEmbedded != 1);        				
	}
	
	protected void setSkipEnabled() {
		// A 1 ms delay unlocks skip as soon as tracking sees any position past it.
		m_nSkipDelay = 1; 
		mHandler.post(mTrackingRunnable);
	}
	
	private boolean updateSkip(int aPosition, int aDuration) {
		try {
			// With a delay shorter than the ad, counts down to skip: delay 5000 at position 2300
			// gives 2 + 1 = 3 seconds.
			if (m_nSkipDelay > 0 && m_nSkipDelay < aDuration) {
				int nSec = (m_nSkipDelay - aPosition) / 1000 + 1;
				if (nSec > 0) {
					if (nSec != m_nSkipElapsed) {
						m_nSkipElapsed = nSec;
						String val = String.format(getString(R.string.ad_skip), nSec);
						setSkipAdsTitle(val);
					}
				}
			}
			else {
				// Otherwise counts down to the end of the ad: duration 30000 at position 27500
				// gives 2 + 1 = 3 seconds.
				int nSec = (aDuration - aPosition) / 1000 + 1;
				if (nSec >= 0) {
					if (nSec != m_nSkipElapsed) {
						m_nSkipElapsed = nSec;
						String val = "";
						if (nSec > 0)
							val = String.format(getString(R.string.ad_counter), nSec);
						else
							val = getString(R.string.advertisement);
						
						setSkipAdsTitle(val);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (m_nSkipDelay >= 0) {
			if (aPosition >= m_nSkipDelay) {
				setSkipAdsTitle(getString(R.string.advertisement));
				// Once skip is reached and hide was requested, the menu button is enabled and
				// dropped, and false stops mSkipUpdater.
				if (mIsHideRequested && m_btnSkip != null) {
					m_btnSkip.setTitle(getString(R.string.skip_adv));
			    	m_btnSkip.setEnabled(true);
			    	m_btnSkip.setVisible(true);
			    	m_btnSkip = null;

			    	return false;
				}
			}
		}
		
		return true;
	}
	
	private void setSkipAdsTitle(String val) {
	}
	
	private Runnable mProgressSet = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mProgressSet);
			
            final double timeLeft = getTimeLeft();
            final double distanceToGo = timeLeft / (double) mMinDisplayTime;
            
            // E.g. minimum 10000 ms with 2500 ms left gives (1 - 0.25) * 90 = 67; this reposts
            // every 200 ms until removed.
            int progress = (int) ((1 - distanceToGo) * 90);
            setProgress(progress);
            mHandler.postDelayed(mProgressSet, PROGRESS_PERIOD_MS);
        }
    };
    
    private Runnable mSkipUpdater = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(mSkipUpdater);
			// Stops polling once the fragment is detached.
			if (!isAdded())
				return;
				
			if (m_btnSkip != null) {
				// Elapsed time since mShowingTime is checked against mMinDisplayTime as the
				// duration; polling stops when updateSkip returns false.
				if (updateSkip((int)(System.currentTimeMillis() - mShowingTime), mMinDisplayTime))
			        mHandler.postDelayed(mSkipUpdater, PROGRESS_PERIOD_MS);
			}
		}
	};

}
