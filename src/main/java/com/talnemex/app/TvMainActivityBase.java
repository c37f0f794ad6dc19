/*
 * Base main screen that routes menu actions, back handling, dialogs and image loading to a set of
 * tagged fragments. onCreate builds two broadcast receivers, which are registered with the local
 * broadcast manager in onResume and removed in onPause; one shows a rate prompt when the player
 * closes, the other passes an ad id to showAd. Headless helper fragments for account events,
 * preview loading, calendar events and the ad cache are added by tag, then found again by those
 * tags for login, logout, market launch and ad checks. Back with a cached end ad is deferred: the
 * flag set in onBackPressed makes the next onResume finish the close. Picasso delivers preview
 * bitmaps to the activity as a Target, which forwards them to the preview fragment.
 */
package com.talnemex.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talnemex.R;
import com.talnemex.app.shared.SpbAboutDialog;
import com.talnemex.baselib.activity.BaseSearchableSupportActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.fragments.behave.AccountEventsHandler;
import com.talnemex.tv.fragments.behave.AdvertisementsCacheHandler;
import com.talnemex.tv.fragments.behave.CalendarEvents;
import com.talnemex.tv.fragments.behave.PreviewLoader;
import com.talnemex.tv.fragments.behave.VodChannelLoader;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.ui.fragments.AccountCastFragment;
import com.talnemex.tv.market.ui.fragments.AccountChannelsListFragment;
import com.talnemex.tv.market.ui.fragments.AccountPreviewFragment;
import com.talnemex.tv.market.ui.fragments.CastsForDatesFragment;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Tv3Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class TvMainActivityBase extends BaseSearchableSupportActivity implements
		AccountChannelsListFragment.OnMarketCallListener, AccountEventsHandler.OnAccountEventsListener, 
		Target, VodChannelLoader.OnNewVodVideosListener,CastsForDatesFragment.OnCalendarEventLitener {

    protected static final String TAG = "TvMainActivityBase";

	/**
	 * Tags for UI fragments; updatePreview and updateCastsChannel look up the preview and casts
	 * tags and cast the result to their fragment types.
	 */
	public final static String FR_TAG_PREVIEW = "frPreview";
	public final static String FR_TAG_VOD = "frVOD";
	public final static String FR_TAG_CASTS = "frCasts";
	public static final String FR_TAG_VOD_DETAIL = "frVOD_Detail";
	
	/**
	 * Tags for headless fragments; the menu and onMarketCall find the account handler by its tag,
	 * and showAd finds the ads handler by its own tag.
	 */
	protected static final String FR_TAG_PREVIEW_LOADER = "previewLoader";
	protected static final String FR_TAG_CASTS_LOADER = "castsLoader";
	protected static final String FR_TAG_VOD_LOADER = "vodChLoader";
	protected static final String FR_TAG_ACCOUNT_HANDLER = "accounthandler";
	protected static final String FR_TAG_CALENDAR_EVENTS = "calendarEvents";
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	public static final int DIALOG_PROGRESS = 1;
	public static final int DIALOG_ABOUT = 2;

	private static final String FR_TAG_ADS_HANDLER = "adsHandler";

	/**
	 * Set once onBackPressed has dispatched the end ad, so the next onResume closes the app.
	 */
	private boolean mBackPressed = false;

	private ProgressDialog mProgressDialog;
	
	static final private IntentFilter IF_ACTION_HANDLE_PLAYER_CLOSE = new IntentFilter(".handle_player_close");
	
	static final private IntentFilter IF_ACTION_HANDLE_SHOW_AD =
			new IntentFilter(".handle_show_adv");

	private BroadcastReceiver mOnPlayerCloseRecv;
	private BroadcastReceiver mOnShowAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here but registered only while resumed, so broadcasts arriving while paused are
		// not delivered to them.
		mOnPlayerCloseRecv = new HandlePlayerClose(this);
		mOnShowAd = new HandleShowAd(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		LocalBroadcastManager.getInstance(this).registerReceiver(mOnPlayerCloseRecv, IF_ACTION_HANDLE_PLAYER_CLOSE);
		LocalBroadcastManager.getInstance(this).registerReceiver(mOnShowAd, IF_ACTION_HANDLE_SHOW_AD);

		super.onResume();
		// Back was pressed while the exit ad was shown: finish closing now
		if (mBackPressed) {
			// Posting defers the close until onResume has returned, instead of finishing the
			// activity partway through its resume.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					closeApp();
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnPlayerCloseRecv);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnShowAd);
	}

	@Override
	protected void addNoUiFragments(FragmentManager manager) {
		// All four helpers are added in one transaction, so they are committed together.
		FragmentTransaction frTr = manager.beginTransaction();
		frTr.add(new AccountEventsHandler(), FR_TAG_ACCOUNT_HANDLER);
	    frTr.add(new PreviewLoader(), FR_TAG_PREVIEW_LOADER);
	    frTr.add(new CalendarEvents(), FR_TAG_CALENDAR_EVENTS);
	    // The ads handler is built through Tv3Utils with this bundle; load_cache set to true is
	    // its only entry here.
	    Bundle bundle = new Bundle(2);
	    bundle.putBoolean("load_cache", true);
	    Tv3Utils.addFragment(frTr, this, FR_TAG_ADS_HANDLER, bundle);
		frTr.commit();
	}

	@Override
	protected void addUiFragments(FragmentManager manager) {
		Fragment routeMiniController = ApplicationBase.getSupportFragment(
				"tag_route_mini_controller", this);
		// The mini controller is optional; with no fragment for that tag, nothing is added to the
		// container.
		if (routeMiniController != null) {
			manager.beginTransaction().add(R.id.mini_controller_container, routeMiniController).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superClassProcessed = true;
		int id = item.getItemId();

		// Every menu pick is reported by its resource entry name; ids with no entry name raise
		// NotFoundException, which is ignored so the action still runs.
		try {
			Analytics.sendAction("Main",
					"Open Menu", getResources().getResourceEntryName(id), 0L);
		} catch (Resources.NotFoundException e) {
		}

		if (id == R.id.manage_channels) {
			Intent intent = new Intent(this, TvChannelsActivity.class);
			startActivity(intent);
		} else if (id == R.id.settings) {
			LocalBroadcastManager.getInstance(this).
			sendBroadcastSync(new Intent(".activity_set"));
		} else if (id == R.id.market_launch) {
			onMarketCall();
		} else if (id == R.id.logout) {
			// Clears cookies, stored credentials and the dialog-login flag, then invalidates the
			// menu so it is rebuilt before the account handler is told to log out.
			ApplicationBase.getInstance().clearCookies(this);
			PreferenceUtil.setString("userPass", "");
			PreferenceUtil.setString("userName", "");
			PreferenceUtil.setInt("authorizedByDialog", 0);
			invalidateOptionsMenu();
			Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ACCOUNT_HANDLER);
			if (fr != null) {
				AccountEventsHandler aeh = (AccountEventsHandler) fr;
				aeh.logout();
			}
		} else if (id == R.id.login) {
			Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ACCOUNT_HANDLER);
			if (fr != null) {
				AccountEventsHandler aeh = (AccountEventsHandler) fr;
				aeh.login();
			}
		} else {
			// Only ids not handled above reach the superclass; the branches above leave the result
			// true.
			superClassProcessed = super.onOptionsItemSelected(item);
		}

		return superClassProcessed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
    
	@Override
	public void onBackPressed() {

		// The end ad is considered only when the enable_request_account_on_start resource is true;
		// otherwise back behaves normally.
		if(Application.getAppResources().
				getBoolean(R.bool.enable_request_account_on_start)) {
			if (showAd("APP_END")) {
				mBackPressed = true;
				return;
			}
		}

		super.onBackPressed();
	}
    
	/**
	 * Calls the superclass directly, skipping the ad check in onBackPressed so the deferred close
	 * cannot show the ad again.
	 */
	private void closeApp() {
		super.onBackPressed();
	}
    
	/**
	 * Returns true only when the ads handler exists, adID is non-null and the handler reports that
	 * ad as present; for example a null extra from HandleShowAd sends nothing and returns false.
	 */
	private boolean showAd(String adID) {
		boolean dispatched = false;
		AdvertisementsCacheHandler fr =
				findFragmentByTag(FR_TAG_ADS_HANDLER, AdvertisementsCacheHandler.class);
		if (fr != null &&
				adID != null &&
				fr.isAdPresent(adID)) {
			Intent ii = new Intent(".handle_show_adv");
			ii.addCategory(getString(R.string.app_name));
			ii.putExtra(HandleShowAd.EXTRA, adID);
			// Sent as an ordered broadcast through the context, with the app name as category and
			// the ad id in the show_adv extra.
			sendOrderedBroadcast(ii, null);
			dispatched = true;
		}
		return dispatched;
	}
    
	/**
	 * Shows a three-button rate prompt on the player-close broadcast; the held context is used to
	 * build the dialog and start the store activity.
	 */
	private static class HandlePlayerClose extends BroadcastReceiver {
		
		Context mContext;
		
		public HandlePlayerClose(Context aContext) {
			mContext = aContext;
		}

		@Override
        public void onReceive(Context context, Intent intent) {
    		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
    		alertDialog.setTitle(R.string.app_name);
    		alertDialog.setIcon(R.drawable.icon);
    		alertDialog.setMessage("Do you want...?");

    		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
    				"Later",
    				new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                    	   // Later keeps the rate prompt enabled, while yes and no both disable
                    	   // it.
                    	   Application.getInstance().enableRateDialog(true);
                       }
            });

    		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
    				mContext.getResources().getString(R.string.yes),
    				new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                       	   Application.getInstance().enableRateDialog(false);
                           // Yes opens the store listing through a market: URI.
                           Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                           marketIntent.setData(Uri.parse("market://details?id=com.norvolin.tv.am"));
                           mContext.startActivity(marketIntent);
                       }
            });

    		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
    				mContext.getResources().getString(R.string.no),
    				new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                    	   Application.getInstance().enableRateDialog(false);
                       }
            });

    		alertDialog.show();
        }
	}
	
	/**
	 * Relays the ad id from the show_adv extra to showAd on the held activity.
	 */
	private static class HandleShowAd extends BroadcastReceiver {

		private final static String EXTRA = "show_adv";
		
		TvMainActivityBase mContext;

		public HandleShowAd(TvMainActivityBase aContext) {
			mContext = aContext;
		}
		
		@Override
        public void onReceive(Context context, Intent intent) {
			mContext.showAd(intent.getStringExtra(EXTRA));
        }
	}

	/**
	 * Must run before showDialog(DIALOG_PROGRESS), since onCreateDialog returns this field; the
	 * dialog is built once, cannot be cancelled, and keeps that instance, so later calls only
	 * change its message.
	 */
	protected void showProgressDialog(int messageId) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
            mProgressDialog.setTitle(com.talnemex.R.string.please_wait);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(getString(messageId));
        showDialog(DIALOG_PROGRESS);
    }
	
	/**
	 * Managed dialogs are created on first show for an id; the progress case hands back the shared
	 * instance, the about case builds a new one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch (id) {
	    case DIALOG_PROGRESS:
	        dialog = mProgressDialog;
	        break;
	    case DIALOG_ABOUT:
	        dialog = SpbAboutDialog.makeDialog(this);
	        break;
	    default:
	        dialog = super.onCreateDialog(id);
	        break;
	    }
	    return dialog;
	}

	/**
	 * Shared by the market menu item and the market call listener; does nothing if the account
	 * handler is not attached.
	 */
	@Override
	public void onMarketCall() {
		Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ACCOUNT_HANDLER);
		if (fr != null) {
			AccountEventsHandler aeh = (AccountEventsHandler) fr;
			aeh.launchMarket();
		}
	}

	@Override
	public void onBitmapFailed(Drawable arg0) {
	}
	
	/**
	 * Picasso calls this with the loaded image; load failures and the prepare step are ignored
	 * above and below.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
		LogTv.d(TAG, "onNewPreview");
		updatePreview(bitmap);
	}
	
	@Override
	public void onPrepareLoad(Drawable arg0) {
	}

	/**
	 * Skips when the fragment manager or channel is null, or the channel is VOD, so only live
	 * channels reach the casts fragment.
	 */
	protected void updateCastsChannel(MarketChannel channel) {
		LogTv.d(TAG, "update casts");
		if ( mFrManager != null && channel != null && !channel.isVOD() ) {
			Fragment fr = mFrManager.findFragmentByTag(FR_TAG_CASTS);
			if (fr != null) {
				AccountCastFragment cfr = (AccountCastFragment)fr;
				
				cfr.setChannel(channel);
			}
		}
	}
	
	/**
	 * Does nothing when no fragment carries the preview tag.
	 */
	protected void updatePreview(Bitmap bitmap) {
		Fragment fr = mFrManager.findFragmentByTag(FR_TAG_PREVIEW);
		if (fr != null) {
			AccountPreviewFragment previewFragment = (AccountPreviewFragment)fr;
			
			previewFragment.setImage(bitmap);
		}
	}
}
