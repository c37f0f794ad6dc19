/*
 * Answers a share broadcast by opening a share dialog with a text from DataTemplateReciever and an
 * optional preview image. onReceive takes the cast from the intent or asks for one with a
 * ".requests_casts" local broadcast. When an image URI is given, onReceive starts a download on a
 * background thread. Both results go to a ShareRunnable, which waits until cast and image are
 * settled, shares at most once, and gives up after its deadline.
 */
package com.talnemex.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.BaseDownload;
import com.talnemex.utils.ImageBuffer;
import com.talnemex.utils.dialogs.DialogShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ShareReciever extends BroadcastReceiver {
    /**
     * Both the time a share may wait for cast and image and the delay of ShareRunnable's follow-up
     * check.
     */
    public static final int DEFAULT_SHARE_TIMEOUT_MS = 3000;

    private final LastActivityFoundCallback mLastActivity;
    private final DataTemplateReciever mTemplate;
    /**
     * One thread, so downloads from several share requests run one after another.
     */
    private final ExecutorService mImageLoader = Executors.newFixedThreadPool(1);
    public static final String KEY_CASTS = "casts";
    public static final String KEY_SELECTED_CAST_INDEX = "selCast";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_IMAGE_URI = "imUri";
    public static final String KEY_PROGRESS = "pgs";
    private final Context mContext;

    private final LocalBroadcastManager mLocal;
    private final Handler mHandler;
    private final Time mTime;

    public ShareReciever (LastActivityFoundCallback la, DataTemplateReciever template, Context ctx) {
        mLastActivity = la;
        mTemplate = template;
        mContext = ctx;
        mLocal = LocalBroadcastManager.getInstance(ctx);
        // Bound to the looper of the thread that builds this receiver; download results and retry
        // checks run there.
        mHandler = new Handler();
        mTime = new Time(Time.TIMEZONE_UTC);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mTime.setToNow();

        // A missing channel extra is replaced by ItemsUtils.getEmpty() before the task is built.
        ItemUi channel = intent.getParcelableExtra(KEY_CHANNEL);
        if (channel == null) {
            channel = ItemsUtils.getEmpty();
        }

        long timeNow = System.currentTimeMillis();
        Cast cast = selectCast(intent, timeNow);

        Uri imageUri = null;
        // A missing or unparsable image URI leaves imageUri null, which means sharing without an
        // image.
        try {
            imageUri = Uri.parse(intent.getStringExtra(KEY_IMAGE_URI));
        } catch (Exception e) {
            //catch NullPointer and InvalidSyntax exception
        }
        ShareRunnable task = new ShareRunnable(channel);

        // A VOD item without a cast shares without one. Any other item without a cast asks for
        // one, using a copy of this intent. A cast found here is used as is.
        if (cast == null && channel instanceof VodVideo) { //for vod do not request cast
            task.setCast(null);
        } else if (cast == null) {
            requestCast(task, new Intent(intent));
        } else if (cast != null) {
            task.setCast(cast);
        }

        // Without an image URI the image slot is settled at once with null; otherwise the download
        // thread settles it later.
        if (imageUri == null) {
            requestBitmap(task);
        } else {
            mImageLoader.execute(new ImageDownloadTask(imageUri.toString(), task, mContext));
        }

        // First attempt. setCast and setImage also try to send as each value arrives, and run
        // schedules a later check while values are pending.
        task.run();
    }

    private String createShareMessage(ItemUi channel, Cast cast) {

        //get casts name
        String castName = "";
        // For a VOD item the cast part is the item's own name and the title is its parent's name.
        // Example: episode 'Pilot' under 'Series' gives cast 'Pilot' and title 'Series'.
        if (cast != null || channel instanceof VodVideo) {
            if (channel instanceof VodVideo) {
                castName = ItemsUtils.getName(channel);
            } else {
                castName = cast.mName;
            }
        }

        //check title
        String chName = "";
        if (channel instanceof VodVideo && channel.getParent() != null) {
            chName = ItemsUtils.getName(channel.getParent());
        } else {
            chName = ItemsUtils.getName(channel);
        }

        // A cast name equal to the title is dropped so the text does not repeat it.
        if (TextUtils.equals(chName, castName)) {
            castName = "";
        }

        //put to message
        String msg = mTemplate.getMessage(castName, chName);
        return msg;
    }

    private void share(ItemUi channel, Cast cast, Uri preview) {
        String message = createShareMessage(channel, cast);
        Intent shareIntent = DialogShare.createShareIntent(message, preview);
        Activity a = mLastActivity.getLastStartedActivity();
        // With no started activity to host the dialog, nothing is shown.
        if (a != null) {
            DialogShare.newInstance(shareIntent).show(a);
        }
    }

    private void requestBitmap(ShareRunnable task) {
        task.setImage(null);
    }

    private void requestCast(final ShareRunnable task, Intent request) {
        if (task.mChannel == null) {
            task.setCast(null);
        } else {
            String channelId = task.mChannel.getId();

            // Asks for casts of this channel at one instant: tFrom and tTo are both now, and the
            // channel id goes in chId and tag.
            request.setAction(".requests_casts");
            request.putExtra("chId", channelId);
            mTime.setToNow();
            long timeNow = mTime.toMillis(false);
            request.putExtra("tFrom", timeNow);
            request.putExtra("tTo", timeNow);
            request.putExtra("tag", channelId);

            IntentFilter filter = new IntentFilter(".casts");
            // One-shot receiver that unregisters itself on the first '.casts' broadcast. It picks
            // the cast for its own creation time and settles the task with null when the reply has
            // no channel, another channel or no matching cast.
            mLocal.registerReceiver(new BroadcastReceiver() {
                private final long mTime = System.currentTimeMillis();
                @Override
                public void onReceive(Context context, Intent intent) {
                    mLocal.unregisterReceiver(this);

                    MarketChannel ch = intent.getParcelableExtra(KEY_CHANNEL);
                    Cast cast = selectCast(intent, mTime);

                    if (ch == null || cast == null || !task.mChannel.equals(ch)) {
                        cast = null;
                    }

                    task.setCast(cast);
                }
            }, filter);

            mLocal.sendBroadcast(request);
        }
    }

    private Cast selectCast(Intent intent, long timeNow) {
        ArrayList<Cast> casts = intent.getParcelableArrayListExtra(KEY_CASTS);
        Cast selectedCast = null;
        if (casts != null && casts.size() != 0) {
            // A non-negative selCast index picks directly; otherwise the first cast whose
            // begin..end range holds timeNow, ends included, wins.
            int indexOfSelectedCast = intent.getIntExtra(KEY_SELECTED_CAST_INDEX, -1);
            if (indexOfSelectedCast >= 0) { selectedCast = casts.get(indexOfSelectedCast); }
            else {
                for (Cast cast : casts) {
                    if (cast.mBegin <= timeNow && timeNow <= cast.mEnd) {
                        selectedCast = cast;
                        break;
                    }
                    // The scan stops at the first cast starting after timeNow, which relies on
                    // casts ordered by begin. Example: ranges 10-20, 20-30, 40-50 at time 35 stop
                    // at the third and select nothing; time 20 selects the first.
                    if (cast.mBegin > timeNow) {
                        break;
                    }
                }
            }
        }

        return selectedCast;
    }

    private class ImageDownloadTask implements Runnable {
        private final String mImageUrl;
        private final ShareRunnable mShare;
        private final Context mContext;

        public ImageDownloadTask(String imageUrl, ShareRunnable share, Context context) {
            mImageUrl = imageUrl;
            mShare = share;
            mContext= context;
        }
        @Override
        public void run() {
            Uri u = null;
            final HttpClient httpClient = BaseDownload.getHttpClient();

            try {
                // ':/?=&#+' stay unencoded so the URL keeps its structure while other characters
                // are percent-encoded.
                final HttpGet request = new HttpGet(Uri.encode(mImageUrl, ":/?=&#+"));
                HttpResponse response = httpClient.execute(request);

                final StatusLine statusLine = response.getStatusLine();
                final int statusCode = (statusLine != null) ? statusLine.getStatusCode() : 0;

                // Only a 200 response with a body is saved; another status, a missing status line
                // (code 0) or any throwable leaves the URI null.
                if (statusCode == 200) {
                    final HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        ImageBuffer buffer = null;
                        try {
                            buffer = new ImageBuffer(0);
                            buffer.read(entity.getContent());
                            // The body is written to a temporary JPEG, which is inserted into the
                            // media store under the channel's name with description 'share'; the
                            // returned URI becomes the preview.
                            final File f = File.createTempFile("sharedImage", ".jpeg");
                            FileOutputStream out = new FileOutputStream(f);
                            buffer.writeTo(out);
                            out.flush();
                            out.close();
                            u = Uri.parse(MediaStore.Images.Media.insertImage(
                                    mContext.getContentResolver(),
                                    f.getAbsolutePath(), mShare.mChannel.getName(), "share"));
                        } finally {
                            if (buffer != null) { buffer.close(); }
                        }
                    }
                }
            } catch (Throwable e) {
                u = null;
            }

            final Uri result = u;
            // The result, even null, is handed to the handler's thread, not set from the download
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mShare.setImage(result);
                }
            });
        }
    }

    private class ShareRunnable implements Runnable {
        private final ItemUi mChannel;
        private Cast mCast;
        private Uri mImageUri;
        private Bitmap mImage;
        private final long mDeadLineTime;
        /**
         * Prevents a second share when setCast, setImage and run each reach trySend.
         */
        private boolean mWasSent = false;
        /**
         * Cleared only by setImage and setCast, even when they are given null.
         */
        private boolean mWaitForImage = true;
        private boolean mWaitForCast = true;

        public ShareRunnable(ItemUi channel) {
            mChannel = channel;
            mDeadLineTime = System.currentTimeMillis() + DEFAULT_SHARE_TIMEOUT_MS;
            mWasSent = false;
            mWaitForImage=true;
            mWaitForCast=true;
        }

        public void setCast(Cast cast) {
            mCast = cast;
            mWaitForCast = false;
            trySend();
        }

        public void setImage(Uri bitmap) {
            mImageUri = bitmap;
            mWaitForImage = false;
            trySend();
        }

        @Override
        public void run () {
            // retry only while the deadline has not passed
            if (!trySend() && System.currentTimeMillis() <= mDeadLineTime) {
                mHandler.postDelayed(this, DEFAULT_SHARE_TIMEOUT_MS);
            }
        }

        private boolean trySend() {
            boolean wasSent = true;

            // Returns true once both values are settled before the deadline, even after an earlier
            // share, and removes any pending run of this task.
            if (System.currentTimeMillis() > mDeadLineTime || mWaitForImage || mWaitForCast) {
                wasSent = false;
            } else {
                if (!mWasSent) {
                    mWasSent = true;
                    share(mChannel, mCast, mImageUri);
                }
                mHandler.removeCallbacks(this);
            }

            return wasSent;
        }
    }
}
