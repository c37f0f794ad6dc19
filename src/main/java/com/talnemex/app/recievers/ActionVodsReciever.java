package com.talnemex.app.recievers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.utils.LogTv;

import java.util.List;

/**
 * Receives the list of vods requested by ActionHandler, plays the wanted video and unregisters itself.
 */

public class ActionVodsReciever extends BaseSendUrlReciever
{
  private static final String TAG = "ActionsVods";

  private static final String INTENT_KEY_ITEM_TITLE = "itemTitle";

  private final String mVideoId;

  public ActionVodsReciever(final String videoId, final Context ctx)
  {
    super(ctx);
    mVideoId = videoId;
  }

  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    LogTv.d(TAG, "Handle vods for action");
    // Without a bundle nothing is played, but the receiver still unregisters below.
    final Bundle bundle = intent.getBundleExtra("bundle");
    if (bundle != null)
    {
      List<VodVideo> videos = bundle.getParcelableArrayList("items");
      for (final VodVideo v : videos)
      {
        // Only the first video whose id matches is played.
        if (TextUtils.equals(v.mId, mVideoId))
        {
          // The video and its title come back with the streams page, into the player's own intent.
          // The id was already set by ActionHandler.
          final Bundle extras = new Bundle(2);
          extras.putParcelable("channel", v);
          extras.putString(INTENT_KEY_ITEM_TITLE, v.mName);
          sendUrl(v.mStreamsHref, extras);
          break;
        }
      }
    }
    // Unregisters after every delivery, matched or not, so each instance answers a single vods
    // reply.
    mContext.unregisterReceiver(this);
  }
}
