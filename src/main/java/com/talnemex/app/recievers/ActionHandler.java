/*
 * Carries out account actions against the account bundle cached by AccountCacher: selecting or
 * playing a channel, video or item, and opening a subscription. onReceive passes each entry of the
 * actions list, then the single action extra, to handleAction, which dispatches on the action type
 * and ignores types it doesn't know. A channel id is turned into an index into the account's items
 * list through the chHash bundle, and selections are saved as preference values. Playback starts
 * through sendUrl or a local page_send_url broadcast. Whether any action launched something is
 * written back into the received intent, where the synchronous sender reads it.
 */
package com.talnemex.app.recievers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionHandler extends BaseSendUrlReciever
{
  private static final String TAG = "Actionshandler";

  public static final String KEY_ACTION = "action";

  public static final String KEY_ACTIONS = "actions";

  public final static String OUT_KEY_NEW_ACTIVITY_LAUNCH = "actlaunch";

  private final static String INTENT_FILTER_VIDEOS = ".page_videos";

  private static final String KEY_CHANNELS_HASH_MAP = "chHash";

  private static final String INTENT_KEY_ITEM_ID = "itemId";
  private static final String INTENT_KEY_ITEM_TITLE = "itemTitle";

  private final IntentFilter mFilterVods;

  /**
   * Shared by all actions of one broadcast; reset at the start of each onReceive and set by any
   * action that started playback.
   */
  private boolean currentlyReportAboutLaunch;

  private final AccountCacher mAccountCahcer;
  private final LastActivityFoundCallback mLastActivity;

  private static final String PREF_KEY_CURRENT_CHANNEL = "PrefCurrentChId";

  public ActionHandler(Context ctx, final String category, final AccountCacher accCacher, final LastActivityFoundCallback lastActivity)
  {
    super(ctx);
    mFilterVods = new IntentFilter(INTENT_FILTER_VIDEOS);
    mFilterVods.setPriority(100);
    mFilterVods.addCategory(category);
    mAccountCahcer = accCacher;
    mLastActivity = lastActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    LogTv.d(TAG, "action handler");
    // Reset first, so a launch from an earlier broadcast is not reported again.
    currentlyReportAboutLaunch = false;
    final Bundle bundle = mAccountCahcer.getCachedAccount();
    // With no cached account nothing runs and the flag is not written, so the sender reads its
    // default of false.
    if (bundle != null)
    {
      final List<Action> actions = intent.getParcelableArrayListExtra(KEY_ACTIONS);
      if (actions != null && !actions.isEmpty())
      {
        // iterate throw actions
        for (final Action action : actions)
        {
          handleAction(action, bundle);
        }
      }

      final Action act = intent.getParcelableExtra(KEY_ACTION);
      if (act != null)
      {
        handleAction(act, bundle);
      }

      // The flag goes into the received intent itself, which a synchronous sender inspects after
      // delivery.
      intent.putExtra(OUT_KEY_NEW_ACTIVITY_LAUNCH, currentlyReportAboutLaunch);
    }
  }

  private void handleAction(final Action act, final Bundle bundle)
  {
    if (act != null)
    {
      final int type = act.mType;
      LogTv.d(TAG, "handle action. type - " + type);
      // setExecuted is called for every non-null action before the switch, whatever its type and
      // whether or not its handler succeeds.
      act.setExecuted();
      switch (type)
      {
        // selectChannel
        case 1:
        {
          handleSelectChannel(act.mValue, bundle);
          break;
        }
        // playChannel
        case 0:
        {
          if (handlePlayChannel(act.mValue, bundle))
          {
            currentlyReportAboutLaunch = true;
          }
          break;
        }
        // selectVideo
        case 3:
        {
          handleSelectVideo(act.mValue, act.mValue2, bundle);
          break;
        }
        // playVideo
        case 2:
        {
          if (handlePlayVideo(act.mValue, act.mValue2, bundle))
          {
            currentlyReportAboutLaunch = true;
          }
          break;
        }
        // selectItem
        case 4:
        {
          handleSelectItem(act.mValue, bundle);
          break;
        }
        // playItem
        case 5:
        {
          handlePlayItem(act.mValue, act.mValue2, bundle);
          // A launch is reported unconditionally here, because handlePlayItem always sends its
          // url, even when the path matches no channel.
          currentlyReportAboutLaunch = true;
          break;
        }
        // tryPlayChannel
        case 11:
        {
          if (handleTryPlayChannel(act.mValue, bundle))
          {
            currentlyReportAboutLaunch = true;
          }
          break;
        }
        // open subscription
        case 12:
        {
          if (handleOpenSubcription(act.mValue, bundle))
          {
            currentlyReportAboutLaunch = true;
          }
          break;
        }
      }
    }
  }

  /**
   * For example, with chHash {"ch7": 3} this returns 3 for "ch7", and -1 for any other id or when
   * the account has no chHash.
   */
  private int getChannelIndex(final String chId, final Bundle rootBundle)
  {
    int index = -1;
    if (rootBundle != null)
    {
      final Bundle chIds = rootBundle.getBundle(KEY_CHANNELS_HASH_MAP);
      if (chIds != null)
      {
        index = chIds.getInt(chId, -1);
      }
    }
    return index;
  }

  /**
   * The current-channel preference is cleared when catId isn't a known channel, but the video id
   * for catId is stored either way. Returns the channel index, or -1.
   */
  private int handleSelectVideo(final String catId, final String videoId, final Bundle rootBundle)
  {
    final int index = getChannelIndex(catId, rootBundle);
    if (index < 0)
    {
      PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, "");
    } else
    {
      PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, catId);
    }

    PreferenceUtil.setVideoIdForCategory(catId, videoId);
    return index;
  }

  /**
   * Plays only when the id resolves to an index inside the items list. Otherwise it returns false,
   * although the selection preference has already been updated.
   */
  private boolean handlePlayChannel(final String chId, final Bundle rootBundle)
  {
    final int index = handleSelectChannel(chId, rootBundle);
    if (index >= 0)
    {
      final ArrayList<ItemUi> itemsChannels = rootBundle.getParcelableArrayList("items");
      if (itemsChannels != null && index < itemsChannels.size())
      {
        final ItemUi ch = itemsChannels.get(index);
        setDataForPlayback(ch.getId(), ch.getName());
        sendUrl(ch.getBrowseHref());
        return true;
      }
    }
    return false;
  }

  /**
   * An unknown id falls back to the account's channel_path template with $CHANNEL_ID replaced; for
   * example, "a/$CHANNEL_ID/b" with id 42 gives "a/42/b". A known id plays like handlePlayChannel,
   * but with forceLaunch set in the request extras.
   */
  private boolean handleTryPlayChannel(final String chId, final Bundle rootBundle)
  {
    final int index = getChannelIndex(chId, rootBundle);
    if (index < 0)
    {
      final String channelPathURL = rootBundle.getString("channel_path");
      if (!TextUtils.isEmpty(channelPathURL))
      {
        final String SOURCES[] = {"$CHANNEL_ID"};
        final String DESTS[] = {chId};

        final String url = TextUtils.replace(channelPathURL, SOURCES, DESTS).toString();
        if (!TextUtils.isEmpty(url))
        {
          final Intent intent = new Intent(".page_send_url");
          final Bundle extras = new Bundle(1);
          extras.putBoolean("forceLaunch", true);
          intent.putExtra("url", url);
          intent.putExtra("reqExtras", extras);

          if (mLocalBroadcast != null)
          {
            mLocalBroadcast.sendBroadcast(intent);
          }
          // Returns true once a url is built, even if mLocalBroadcast is null and nothing is sent.
          return true;
        }
      }
    } else
    {
      PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, chId);
      final ArrayList<ItemUi> itemsChannels = rootBundle.getParcelableArrayList("items");
      if (itemsChannels != null && index < itemsChannels.size())
      {
        final ItemUi ch = itemsChannels.get(index);
        setDataForPlayback(ch.getId(), ch.getName());
        final Bundle extras = new Bundle(1);
        extras.putBoolean("forceLaunch", true);
        sendUrl(ch.getBrowseHref(), extras);
        return true;
      }
    }
    return false;
  }

  private boolean handleOpenSubcription(final String subId, final Bundle rootBundle)
  {
    final Resources resources = mContext.getResources();
    // With an empty template nothing is sent and no launch is reported.
    final String urlGeneralTemplate = resources.getString(R.string.general_template);
    if (!TextUtils.isEmpty(urlGeneralTemplate))
    {
      Uri uriAccount = Uri.parse(ApplicationBase.getInstance().getAccountXmlUrl());

      final String urlTemplate = "http://" + uriAccount.getEncodedAuthority() + urlGeneralTemplate;
      final String SOURCES[] = {"$sevice", "$id"};
      final String DESTS[] = {"subscriptions", subId};
      final String url = TextUtils.replace(urlTemplate, SOURCES, DESTS).toString();

      final Intent intent = new Intent(".page_send_url");
      final Bundle extras = new Bundle(1);
      extras.putBoolean("forceLaunch", true);
      intent.putExtra("url", url);
      intent.putExtra("reqExtras", extras);

      if (mLocalBroadcast != null)
      {
        mLocalBroadcast.sendBroadcast(intent);
      }
      return true;
    }
    return false;
  }

  /**
   * Follows the same preference rule as handleSelectVideo, but stores no video id.
   */
  private int handleSelectChannel(final String catId, final Bundle rootBundle)
  {
    final int index = getChannelIndex(catId, rootBundle);
    if (index < 0)
    {
      PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, "");
    } else
    {
      PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, catId);
    }
    return index;
  }

  private boolean handlePlayVideo(final String chId, final String videoId, final Bundle rootBundle)
  {
    final int index = handleSelectVideo(chId, videoId, rootBundle);
    if (index >= 0)
    {
      List<ItemUi> itemsChannels = rootBundle.getParcelableArrayList("items");
      if (itemsChannels != null && index < itemsChannels.size())
      {
        final ItemUi ch = itemsChannels.get(index);
        setDataForPlayback(ch.getId(), ch.getName());

        // setup vods reciever, which will listen for url returned by requested vods
        mContext.registerReceiver(new ActionVodsReciever(videoId, mContext), mFilterVods);

        sendUrl(ch.getBrowseHref());
        return true;
      }
    }
    return false;
  }

  /**
   * Writes the id and title into the intent of the last started activity; nothing happens when
   * there is no such intent.
   */
  private void setDataForPlayback(final String id, final String title)
  {
    final Intent intent = mLastActivity.getLastStartedActivityIntent();
    if (intent != null)
    {
      intent.putExtra(INTENT_KEY_ITEM_ID, id);
      intent.putExtra(INTENT_KEY_ITEM_TITLE, title);
    }
  }

  /**
   * Walks the path backwards and, for each segment, stores its child segment as that segment's
   * selected video. It returns the index of the first child, counting from the end, that is a
   * known channel. Example: "a/b/c" with chHash {"b": 2}. At c nothing is stored and the null
   * lookup misses; at b the pair b→c is stored and c misses; at a the pair a→b is stored and b is
   * found. The current channel becomes b and 2 is returned. Unlike handleSelectChannel, a miss
   * leaves the current-channel preference untouched.
   */
  private int handleSelectItem(final String path, final Bundle rootBundle)
  {
    int index = -1;

    if (!TextUtils.isEmpty(path))
    {
      final Bundle chIds = rootBundle.getBundle(KEY_CHANNELS_HASH_MAP);
      if (chIds != null)
      {
        String nextChId = null;
        final String[] parts = path.split("/");
        for (int i = parts.length - 1; i >= 0; --i)
        {
          final String id = parts[i];

          if (nextChId != null)
          {
            PreferenceUtil.setVideoIdForCategory(id, nextChId);
          }

          index = chIds.getInt(nextChId, -1);
          if (index >= 0)
          {
            PreferenceUtil.setString(PREF_KEY_CURRENT_CHANNEL, nextChId);
            return index;
          }
          nextChId = id;
        }
      }
    }
    return -1;
  }

  /**
   * Always sends the given url; the playback id and title are set only when the path resolves to a
   * listed channel.
   */
  private void handlePlayItem(final String path, final String url, final Bundle rootBundle)
  {
    final int index = handleSelectItem(path, rootBundle);
    if (index >= 0)
    {
      List<ItemUi> itemsChannels = rootBundle.getParcelableArrayList("items");
      if (itemsChannels != null && index < itemsChannels.size())
      {
        final ItemUi ch = itemsChannels.get(index);
        setDataForPlayback(ch.getId(), ch.getName());
      }
    }

    sendUrl(url);
  }
}
