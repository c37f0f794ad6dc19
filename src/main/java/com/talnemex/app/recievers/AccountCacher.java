/*
 * Keeps the latest account bundle in memory and runs the actions it carries when the account is
 * fresh. onReceive stores each received bundle, stamps the update time and passes it to
 * ApplicationInit. Unless the intent is tagged as cached, it also clears the market-events
 * fragment history and sends the account's actions synchronously as a local broadcast. When a
 * receiver of that broadcast reports that it launched a new activity, the account broadcast is
 * stopped so that later receivers don't load content.
 */
package com.talnemex.app.recievers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.tv.fragments.behave.MarketEventsHandler;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class AccountCacher extends BaseSendUrlReciever
{
  private static final String TAG = "ActionsHandler";

  private final static String INTENT_FILTER_ACTION = ".handle_action";

  private static final String KEY_ACTIONS = "actions";

  private static final String INTENT_KEY_TAG = "intentTag";
  private static final String INTENT_TAG_VALUE_CACHED = "cached";

  /**
   * Set by the constructor, so getInstance returns the most recently built instance, or null
   * before any has been built.
   */
  private static AccountCacher mInstance;


  private Bundle mCachedAccount;
  /**
   * Wall-clock milliseconds of the last account received; it stays 0 until onReceive sees a
   * bundle.
   */
  private long mLastUpdateTime;

  /**
   * Filter for the handle-action broadcast, at priority 100 and narrowed to the category given by
   * the caller.
   */
  private final IntentFilter mActionHandler;
  private final LocalBroadcastManager mLocal;

  public static AccountCacher getInstance()
  {
    return mInstance;
  }

  public AccountCacher(Context ctx, final String category)
  {
    super(ctx);

    mInstance = this;
    mActionHandler = new IntentFilter(INTENT_FILTER_ACTION);
    mActionHandler.setPriority(100);
    mActionHandler.addCategory(category);

    mLocal = LocalBroadcastManager.getInstance(ctx);
  }

  public Bundle getCachedAccount()
  {
    return mCachedAccount;
  }

  /**
   * Never returns null: with no account it returns a new empty Bundle, and writing to that bundle
   * leaves the cache unchanged.
   */
  public Bundle getCachedAccountSafe()
  {
    return mCachedAccount == null ? new Bundle() : mCachedAccount;
  }

  /**
   * Returns a copy of the chHash bundle, so callers can't alter the cached account's map; it
   * returns null when there is no account or the account has no map.
   */
  public synchronized Bundle getChannelIds()
  {
    if (mCachedAccount != null)
    {
      Bundle hash = mCachedAccount.getBundle("chHash");
      if (hash != null)
      {
        return new Bundle(hash);
      }
    }
    return null;
  }

  /**
   * The comparison is strict, so passing the exact last update time returns false.
   */
  public boolean wasAccountUpdatedSince(final long time)
  {
    return mLastUpdateTime > time;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      LogTv.d(TAG, "Account actions handler: " + intent.getAction());
      final Bundle bundle = intent.getBundleExtra("bundle");
      if (bundle != null)
      {
        // Every non-null bundle, cached or fresh, replaces the stored account and advances the
        // update time.
        mLastUpdateTime = System.currentTimeMillis();
        ApplicationInit.setAccount(bundle);

        mCachedAccount = bundle;

        // tag which indicates that account was loaded from cache (previous session), throw all stored actions
        final String tag = intent.getStringExtra(INTENT_KEY_TAG);
        // A missing tag counts as fresh, so actions run unless the sender explicitly marks the
        // account as cached.
        if (!INTENT_TAG_VALUE_CACHED.equals(tag))
        {
          final Activity actv = Application.getInstance().getLastActivity().getLastStartedActivity();
          if (actv instanceof BaseSupportActivity)
          {
            final MarketEventsHandler mehF = ((BaseSupportActivity)actv).findFragmentByTag("markEH", MarketEventsHandler.class);
            if (mehF != null)
            {
              mehF.clearHistory();
            }
          }

          // This is true only when a receiver wrote the launch flag into the broadcast intent.
          if (handleActions(bundle))
          {
            // we have handle actions, so content and frgaments should not be loaded
            if (isOrderedBroadcast())
            {
              abortBroadcast();
            } else
            {
              // A non-ordered broadcast can't be aborted, so the action is blanked instead, and
              // receivers that dispatch on the action no longer match it.
              intent.setAction("");
            }
          }
        }
      }
    }
  }

  /**
   * sendBroadcastSync delivers the same Intent object and returns only after every receiver has
   * run. A receiver that writes the launch flag into it, as ActionHandler.onReceive does, is
   * therefore read back here. The method returns false when there are no actions.
   */
  private boolean handleActions(final Bundle bundle)
  {
    boolean launched = false;
    final ArrayList<Action> actions = bundle.getParcelableArrayList(KEY_ACTIONS);
    if (actions != null && actions.size() != 0)
    {
      final Intent intent = new Intent(INTENT_FILTER_ACTION);
      intent.putParcelableArrayListExtra(KEY_ACTIONS, actions);
      mLocal.sendBroadcastSync(intent);
      launched = intent.getBooleanExtra(ActionHandler.OUT_KEY_NEW_ACTIVITY_LAUNCH, false);
    }
    return launched;
  }
}
