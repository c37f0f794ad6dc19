/*
 * Serves TV casts per channel over local broadcasts, caching them in bundles keyed by the request
 * tag. A .requests_casts intent is checked and given default bounds around the current time. It is
 * then answered from the cache if the tag's stored expiry hasn't passed; otherwise a url is built
 * from the account's cast template, fetched with sendUrl, and the request intent is remembered
 * under that url. When the .page_casts reply arrives it is matched back by url, trimmed to the
 * requested period, cached and broadcast as .casts, together with the selected cast index and its
 * progress. The template is taken from account broadcasts and starts out empty.
 */
package com.talnemex.app.recievers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import com.talnemex.app.Application;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.LruBundlesCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 
 this class store recieved casts in cache and responce for requests about casts
 cache entries are keyed by INTENT_KEY_TAG
 INTENT_KEY_TIME_FROM and INTENT_KEY_TIME_TO depict time period
*/

public class CastsProviderService extends BaseSendUrlReciever
{
  private static final String TAG = LogTv.getClassName(CastsProviderService.class);

  // default time period around now, used when the request has no bounds

  public static final long CASTS_INTERVAL_MS = 10800000L; // 3h
  /**
   * With no bounds given, the window runs from 2 hours before now to 3 hours after, 5 hours in
   * all.
   */
  public static final long CASTS_START_INTERVAL_MS = 7200000L; // 2h

  // default lifetime of cached casts
  public static final long DEFAULT_EXPIRES_INTERVAL_MS = 10800000L;  // 3h

  /**
   * Placeholders in the account's cast url template, replaced by the channel id and the formatted
   * start and end times.
   */
  private static final String[] SOURCES = new String[] { "$CHANNELID", "$STARTDATE", "$ENDDATE" };

  public final static String ACTION_SEND_CASTS = ".casts";

  private final static String ACTION_RECIEVE_CASTS_PAGE = ".page_casts";

  public final static String ACTION_REQUEST_CASTS = ".requests_casts";

  /**
   * When present, this value is added as a category to the outgoing .casts broadcast, so only
   * filters that list that category match it.
   */
  public final static String INTENT_KEY_RECIEVER_TAG = "recTag";

  // Input keys

  public final static String INTENT_KEY_TAG = "tag";     // cache key of request.
  public final static String INTENT_KEY_CHANNEL_ID = "chId";
  public final static String INTENT_KEY_EXPIRES = "exp";

  public final static String INTENT_KEY_TIME_FROM = "tFrom";
  public final static String INTENT_KEY_TIME_TO = "tTo";
  public final static String INTENT_KEY_TIME_SELECT = "tSel";

  // Output keys

  public final static String KEY_SELECTED_CAST_INDEX = "selCast"; // index of the cast at the selected time
  public final static String KEY_PROGRESS_FLOAT = "pgs"; // progress of the selected cast

  public final static String KEY_CASTS = "casts";

  // Internal keys

  private static final String KEY_CHANNEL_ID = "chId";
  /**
   * The expiry is stored under this prefix plus the tag; for example, tag "ch5" gives
   * "keyExpiresch5".
   */
  private static final String KEY_EXPIRES = "keyExpires";
  /**
   * Timezone the cached casts were stored under; a change of timezone clears that tag's bundle.
   */
  private static final String KEY_TIMEZONE = "keyCurrentTimeZone";

  private static final String KEY_BUNDLE = "bundle";

  private String mUrlTemplate;

  private final LruBundlesCache mCastsCache;


  private final Time mTime;

  /**
   * Pending requests keyed by fetched url. An entry is removed when its page arrives, and a second
   * request for the same url replaces the earlier intent.
   */
  private final Map<String, Intent> mUrlToRequest;


  /**
   * Constructor for registering receiver
   * 
   * @param ctx
   */
  public CastsProviderService(Context ctx)
  {
    super(ctx);

    mUrlTemplate = "";

    mCastsCache = Application.getInstance().getLruCache(15);

    mTime = new Time("UTC");

    mUrlToRequest = new HashMap<String, Intent>();

  }

  public static IntentFilter getIntentFilter()
  {
    final IntentFilter ret = new IntentFilter(ACTION_REQUEST_CASTS);
    ret.addAction(ACTION_RECIEVE_CASTS_PAGE);
    ret.addAction(".page_account");
    return ret;
  }

  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    final String action = intent.getAction();
    if (ACTION_REQUEST_CASTS.equals(action))
    {
      handleRequestsCasts(intent);
    } else if (ACTION_RECIEVE_CASTS_PAGE.equals(action))
    {
      handleCasts(intent);
    } else if (".page_account".equals(action) || TextUtils.isEmpty(action))
    {
      // AccountCacher blanks the action of an account whose actions it ran, before or after this receiver
      handleAccount(intent);
    }
  }

  private void handleRequestsCasts(final Intent intent)
  {
    // Example: at 12:00 with no bounds given, tFrom is 10:00 and tTo is 15:00. Non-positive
    // bounds, a tTo before tFrom, or an expiry already in the past drop the request without a
    // reply.
    mTime.setToNow();
    long now = mTime.toMillis(false);

    final String chId = intent.getStringExtra(INTENT_KEY_CHANNEL_ID);
    if (!TextUtils.isEmpty(chId))
    {
      long tFrom = intent.getLongExtra(INTENT_KEY_TIME_FROM, now - CASTS_START_INTERVAL_MS);
      if (tFrom > 0)
      {
        long tTo = intent.getLongExtra(INTENT_KEY_TIME_TO, now + CASTS_INTERVAL_MS);
        if (tTo > 0 && tTo >= tFrom)
        {
          long tSel = intent.getLongExtra(INTENT_KEY_TIME_SELECT, now);
          // store the selected time so it is returned together with the casts
          intent.putExtra(INTENT_KEY_TIME_SELECT, tSel);

          // The default expiry is 3 hours from now.
          long expires = intent.getLongExtra(INTENT_KEY_EXPIRES, System.currentTimeMillis() + DEFAULT_EXPIRES_INTERVAL_MS);
          if (expires > System.currentTimeMillis())
          {
            final String tag = intent.getStringExtra(INTENT_KEY_TAG);
            // A copy of the intent is passed on and later becomes the reply, so the request's
            // extras, including the stored tSel, come back with the casts.
            requestCasts(chId, tFrom, tTo, tSel, tag, expires, new Intent(intent));
          }
        }
      }
    }
  }

  private void handleCasts(final Intent intent)
  {
    LogTv.d(TAG, "Casts page recieved");

    final Bundle payload = intent.getBundleExtra(KEY_BUNDLE);
    final String url = intent.getStringExtra("url");
    if (payload != null && !TextUtils.isEmpty(url))
    {
      ArrayList<Cast> casts = payload.getParcelableArrayList(KEY_CASTS);
      final String chId = payload.getString(KEY_CHANNEL_ID);

      if (!TextUtils.isEmpty(chId) && casts != null)
      {
        final int size = casts.size();
        LogTv.d(TAG, "casts size - ", size);

        // put content in cache.
        Intent intent_req = mUrlToRequest.remove(url);

        // A reply with no pending request is still forwarded, but it is neither trimmed nor
        // cached, and its selected index is -1.
        if (intent_req != null)
        {
          // cut casts to the requested time period, because server can return bigger sequence
          casts = cutCasts(intent_req.getLongExtra(INTENT_KEY_TIME_FROM, 0), intent_req.getLongExtra(INTENT_KEY_TIME_TO, 0), casts);
          
          final String tag = intent_req.getStringExtra(INTENT_KEY_TAG);
          // Uses the bundle that requestCasts stored for this tag, which already holds the
          // timezone and expiry, and adds the casts to it.
          final Bundle chBndle = mCastsCache.get(tag);
          chBndle.putParcelableArrayList(KEY_CASTS, casts);
          mCastsCache.put(tag, chBndle);

          final long tSel = intent_req.getLongExtra(INTENT_KEY_TIME_SELECT, 0);
          getSelectedCastIndexAndProgress(tSel, casts, intent_req);
        } else
        {
          // no request is known for this url, so there is no selected cast
          intent_req = new Intent();
          intent_req.putExtra(KEY_SELECTED_CAST_INDEX, -1);
        }

        // size was taken before trimming, so an empty page sends nothing, while a page trimmed to
        // nothing still sends an empty list.
        if (size != 0)
        {
          sendCasts(intent_req, casts);
        }
      }
    }
  }

  /**
   * Keeps casts from the first one for which alreadyFinished(tFrom) is false through the last one
   * for which alreadyStarted(tTo) is true. For example, with 5 casts, iFrom 1 and iTo 3 give a new
   * list of 3. If no cast qualifies, iFrom stays at size or iTo at -1, and the result is empty. A
   * bound of 0 or less returns the list untouched, and null becomes an empty list.
   */
  private ArrayList<Cast> cutCasts(long tFrom, long tTo, ArrayList<Cast> casts)
  {
    if (casts == null)
    {
      casts = new ArrayList<Cast>(0);
    } else if (!casts.isEmpty() && tFrom > 0 && tTo > 0)
    {
      // find first
      int iFrom = casts.size();
      final int size = casts.size();
      for (int i = 0; i < size; ++i)
      {
        final Cast cast = casts.get(i);
        if (!cast.alreadyFinished(tFrom))
        {
          iFrom = i;
          break;
        }
      }
      
      int iTo = -1;
      for (int i = size - 1; i >= 0; --i)
      {
        final Cast cast = casts.get(i);
        if (cast.alreadyStarted(tTo))
        {
          iTo = i;
          break;
        }
      }
      
      // The whole range matches, so the original list is kept as it is.
      if (iFrom == 0 && iTo == size - 1)
      {
      } else if (iFrom > iTo)
      {
        // no casts fall into the requested interval
        casts = new ArrayList<Cast>(0);
      }
      else
      {
        final ArrayList<Cast> newCasts = new ArrayList<Cast>(iTo - iFrom + 1);
        for (int i = iFrom; i <= iTo; ++i)
        {
          newCasts.add(casts.get(i));
        }
        casts = newCasts;
      }
    }
    
    return casts;
  }
  
  private void handleAccount(Intent intent)
  {
    final Bundle bundle = intent.getBundleExtra(KEY_BUNDLE);
    if (bundle != null)
    {
      // Any account bundle replaces the template, with null if it has no "cast" entry.
      mUrlTemplate = bundle.getString("cast");
    }
  }

  private String makeUrl(String chId, long startTime, long endTime)
  {
    final String DESTS[] = new String[] { chId, DateFormatHelper.formatDateString(startTime), DateFormatHelper.formatDateString(endTime) };

    final String url = TextUtils.replace(mUrlTemplate, SOURCES, DESTS).toString();
    return url;
  }

  private void requestCasts(String chId, long tFrom, long tTo, long tSel, String reqTag, long expires, Intent intent)
  {
    LogTv.d(TAG, "request casts. tag - " + reqTag + ". from - " + tFrom + ". to - " + tTo);
    
    try
    {
      // A timezone change drops everything stored for the tag, including the expiry, so the check
      // below fails and the casts are fetched again.
      final String cntTimezone = Time.getCurrentTimezone();
      Bundle chBndle = mCastsCache.get(reqTag);
      String cashedTimezone = chBndle.getString(KEY_TIMEZONE);
      if (!TextUtils.equals(cntTimezone, cashedTimezone))
      {
        chBndle.clear();
        chBndle.putString(KEY_TIMEZONE, cntTimezone);
      }

      final long cntExp = chBndle.getLong(makeExpiresKey(reqTag), 0);
      LogTv.d(TAG, "expires - " + cntExp);

      mTime.setToNow();
      
      // check whasn't expired casts
      if (cntExp >= mTime.toMillis(false))
      {
        // get casts
        ArrayList<Cast> casts = chBndle.getParcelableArrayList(KEY_CASTS);
        if (casts != null)
        {
          LogTv.d(TAG, "Casts send from cache. tag - " + reqTag + ". Size - " + casts.size());
  
          getSelectedCastIndexAndProgress(tSel, casts, intent);
          sendCasts(intent, casts);
          return;
        }
      }
      
      // casts was not cashed or was expired. request casts
      chBndle.putLong(makeExpiresKey(reqTag), expires);
      mCastsCache.put(reqTag, chBndle);
      
      String newUrl = makeUrl(chId, tFrom, tTo);
      requestCasts(newUrl, intent);

    } catch (Exception e)
    {
      // Any exception resets the tag to an empty bundle, so the next request starts with no
      // timezone or expiry.
      e.printStackTrace();
      LogTv.e(this, e);
      mCastsCache.put(reqTag, new Bundle());
    }
  }

  private void requestCasts(String requestUrl, Intent intent)
  {
    // The url is both the key used to match the reply and the address requested.
    mUrlToRequest.put(requestUrl, intent);

    sendUrl(requestUrl);
  }

  private void sendCasts(Intent intent, ArrayList<Cast> casts)
  {
    // The request intent is reused as the reply with its action replaced, so every request extra
    // goes back with the casts.
    intent.setAction(CastsProviderService.ACTION_SEND_CASTS);
    intent.putParcelableArrayListExtra(KEY_CASTS, casts);

    final String recTag = intent.getStringExtra(INTENT_KEY_RECIEVER_TAG);
    if (!TextUtils.isEmpty(recTag))
    {
      intent.addCategory(recTag);
    }

    mLocalBroadcast.sendBroadcast(intent);
  }

  private String makeExpiresKey(String tag)
  {
    return KEY_EXPIRES + tag;
  }

  /**
   * The index is written only when findCurrentItemIndex finds a cast, and the progress only when
   * getProgress returns a non-negative value. With no selection time nothing is added, so the
   * reply holds no selected index unless the request already carried one.
   */
  private void getSelectedCastIndexAndProgress(final long tSel, final List<Cast> casts, final Intent intent)
  {
    if (casts != null && !casts.isEmpty() && tSel > 0)
    {
      int selCastIndex = Cast.findCurrentItemIndex(casts, tSel);
      if (selCastIndex >= 0)
      {
        intent.putExtra(KEY_SELECTED_CAST_INDEX, selCastIndex);
        final float progress = casts.get(selCastIndex).getProgress(tSel);
        if (progress >= 0)
        {
          intent.putExtra(KEY_PROGRESS_FLOAT, progress);
        }
      }
    }
  }

}
