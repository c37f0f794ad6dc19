/*
 * Decodes an animated GIF ad from a loaded image buffer and plays it frame by frame in the banner
 * view. When loading finishes, the buffer is read into a scaling decoder and a target size is
 * computed that fits the banner while keeping the GIF's aspect ratio. A self-reposting runnable
 * then draws one frame per run and schedules the next after that frame's delay. The fragment
 * lifecycle drives the loop: the handler is created on attach, the loop starts on resume, stops on
 * pause, and decoded frames are freed on stop.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.widget.ImageView;

import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.GifDecoder;
import com.talnemex.utils.GifDecoderScaled;
import com.talnemex.utils.ImageBuffer;
import com.talnemex.utils.LogTv;

public class FullScreenLoadingBannerGif extends FullScreenLoadingBanner {

    private static final String TAG = "AdvertisementGIF";
    /**
     * Lower bound in milliseconds for a frame's delay: a frame declaring 0 or 40 ms is still shown
     * for 100 ms.
     */
    private static final int MIN_GIF_DELAY = 100;

    /**
     * Shared decoder: onLoadFinished fills it, the frame runnable reads frames and delays from it,
     * and onStop releases its frames.
     */
    private final GifDecoder mGifDecoder = new GifDecoderScaled();
    private Handler mHandler;

    /**
     * Index of the next frame to draw; it wraps to 0 in the runnable once it reaches the frame
     * count.
     */
    private int mCurrentFrame;
    /**
     * Target width and height from onLoadFinished; while either is 0 the runnable draws nothing
     * and does not reschedule.
     */
    private int mResW;
    private int mResH;

    public static FullScreenLoadingBannerGif newInstanceAdGIF(String chName,
                                                              String chLogoUrl,
                                                              String chBitrate,
                                                              Advertisement advert) {
        Bundle params = new Bundle(3);
        params.putString("chName", chName);
        params.putString("chLogo", chLogoUrl);
        params.putString("chBitr", chBitrate);
        params.putParcelable("advert", advert);
        FullScreenLoadingBannerGif fr = new FullScreenLoadingBannerGif();
        fr.setArguments(params);
        return fr;
    }

    /**
     * A null argument bundle is replaced by a new one; a supplied bundle gets the "aTag" entry
     * written into it directly.
     */
    public static final FullScreenLoadingBannerGif newInstanceGIF(Bundle args) {
        if (args == null)
            args = new Bundle();
        FullScreenLoadingBannerGif fr = new FullScreenLoadingBannerGif();
        args.putString("aTag", TAG);
        fr.setArguments(args);
        return fr;
    }

    protected void setGifImage(int currentFrame,
                                     Bitmap currentBanner,
                                     int resH,
                                     int resW,
                                     GifDecoder gifDecoder,
                                     ImageView banner) {

        // Without a view or a positive target size nothing is drawn, and no bitmap is created or
        // recycled.
        if (banner != null && (resH > 0) && (resW > 0)) {
            try {
                Bitmap bb = gifDecoder.getFrame(currentFrame);
                if (checkSourceBitmap(bb)) {
                    // createScaledBitmap can return the source object itself when the size already
                    // matches, so the source is recycled only when a separate copy was made.
                    Bitmap newBanner = Bitmap.createScaledBitmap(bb, resW, resH, true);
                    if (newBanner != bb)
                        bb.recycle();
                    banner.setImageBitmap(newBanner);
                    // The previous bitmap is recycled only after the new one is on the view, so
                    // the view is never left showing a recycled bitmap.
                    if (currentBanner != null)
                        currentBanner.recycle();
                }
            } catch (OutOfMemoryError e) {
                LogTv.e(TAG, "OutOfMemory error bitmap id=" + mAdvert.mId + " '" + mAdvert.mUrl + "'");
                e.printStackTrace();
            }
        }
    }

    private boolean checkSourceBitmap(Bitmap bb) {
        return bb != null && !bb.isRecycled() && bb.getHeight() > 0 && bb.getWidth() > 0;
    }

    private Runnable mImageSetter = new Runnable() {

        @Override
        public void run() {
            LogTv.d(TAG, "new Gif Image");
            if (mBanner != null) {
                // Clears pending copies of this runnable, since onResume and onLoadFinished can
                // both post it; otherwise two chains would run and advance frames twice as fast.
                mHandler.removeCallbacks(this);

                final int count = mGifDecoder.getFrameCount();
                // When there are no frames or no size yet, the chain ends without reposting; a
                // later post from onResume or onLoadFinished restarts it.
                if ((count != 0) && (mResH > 0) && (mResW > 0)) {
                    if (mCurrentFrame >= count)
                        mCurrentFrame = 0;

                    setGifImage(mCurrentFrame, mBitmap, mResH, mResW, mGifDecoder, mBanner);

                    int delay = mGifDecoder.getDelay(mCurrentFrame);

                    mCurrentFrame++;

                    // Delays below the floor are raised: a frame reporting 20 ms is held for 100
                    // ms.
                    if (delay < MIN_GIF_DELAY)
                        delay = MIN_GIF_DELAY;
                    mHandler.postDelayed(mImageSetter, delay);
                }
            }
        }
    };

    @Override
    public void onLoaderReset(Loader<ImageBuffer> loader) {

    }

    @Override
    public void onLoadFinished(Loader<ImageBuffer> loader, ImageBuffer imageBuffer) {
        if (imageBuffer == null) {
            LogTv.e(TAG, "Cannot load image " + mAdvert.mUrl);
        } else {
            // A nonzero read status hands the buffer to the superclass handler instead of
            // animating it.
            int status = mGifDecoder.read(imageBuffer.getBuffer());
            if (status != 0) {
                super.onLoadFinished(loader, imageBuffer);
            } else {
                if (mBanner != null) {
                    final int realH = mGifDecoder.getHeight();
                    final int realW = mGifDecoder.getWidth();

                    final int h = mBanner.getHeight();
                    final int w = mBanner.getWidth();

                    // The banner is reported as loaded only when both GIF dimensions exceed 10
                    // pixels.
                    if (realH > 10 && realW > 10)
                        onBannerLoaded();

                    LogTv.d(TAG, "BannerLoaded: realW #" + realW + " realH #" + realH + " w #" + w + " h #" + h);

                    // The smaller of the two ratios fits the whole GIF inside the view. Example:
                    // view 1280x720, GIF 400x300 gives 720/300 = 2.4 and 1280/400 = 3.2, so 2.4 is
                    // used and the target is 960x720. An unmeasured view (0 width or height)
                    // yields a zero size.
                    final double koef1 = ((double) h / (double) realH);
                    double koef2 = ((double) w / (double) realW);

                    LogTv.d(TAG, "koef1 #" + koef1 + " koef2 #" + koef2);

                    final double koef = Math.min(koef1, koef2);

                    mResH = (int) (realH * koef);
                    mResW = (int) (realW * koef);
                }
                // When not resumed, the animation is started later by onResume instead.
                if (isResumed()) {

                    final boolean flag = mHandler.post(mImageSetter);

                    LogTv.d(TAG, "Start Gif - " + flag);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The handler is created at attach, so it exists before onResume, onPause or
        // onLoadFinished use it.
        mHandler = new Handler();
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mImageSetter);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(mImageSetter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the decoder's decoded frames when the fragment stops.
        mGifDecoder.recycleFrames();
    }
}
