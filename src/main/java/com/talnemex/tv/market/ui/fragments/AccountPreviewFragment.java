/*
 * Shows a preview image with a text and a progress bar, and forwards clicks to the host activity.
 * setImage may be called from any thread. It stores the bitmap and posts mUpdateImage to the UI
 * thread when the fragment is attached. onCreateView applies the stored bitmap too, so a bitmap
 * supplied before the view exists appears once the view is built.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.baselib.fragment.BaseBroadcastFragment;
import com.talnemex.utils.LogTv;

public class AccountPreviewFragment extends BaseBroadcastFragment implements View.OnClickListener
{
    private static final String TAG = "PreviewFragment";
    private OnPreviewClickListener mClickListener;
    private TextView mText;
    private ProgressBar mProgress;
    private ImageView mImage;
    private Bitmap mImageBitmap;


    public AccountPreviewFragment() {
    }

    public interface OnPreviewClickListener
    {
        public void onPreviewClick();
    }

    /**
     * When no activity is attached, the bitmap is only stored and is shown by the next
     * onCreateView.
     */
    public void setImage(final Bitmap bitmap) {
        LogTv.d(TAG, "Scheduling bitmap");
        mImageBitmap = bitmap;
        final Activity a = getActivity();
        if (a != null && mUpdateImage != null)
            a.runOnUiThread(mUpdateImage);
        LogTv.d(TAG, "Scheduled bitmap");
    }

    /**
     * Reads mImageBitmap when it runs, so if several posts are queued each shows the latest
     * bitmap.
     */
    private final Runnable mUpdateImage = new Runnable() {

        @Override
        public void run() {
            LogTv.d(TAG, "Setting bitmap");
            // mImage is null until onCreateView has run; then only the stored bitmap is kept.
            if(mImage != null)
            {
                mImage.setImageBitmap(mImageBitmap);
                LogTv.d(TAG, "Bitmap set. is null: " + (mImageBitmap == null));
            }
        }

    };

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        LogTv.d(TAG, "Preview attached");

        try {
            mClickListener = (OnPreviewClickListener) activity;
        } catch (final ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                            + " must implement OnPreviewClickListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        LogTv.d(TAG, "onCreate");
        final View view = inflater.inflate(R.layout.main_preview_image, container, false);

        // The click handler is attached only when a listener exists, so onClick never calls a null
        // listener.
        if(mClickListener!=null)
            view.setOnClickListener(this);

        mImage = (ImageView)view.findViewById(R.id.preview_image1);
        // Applies any bitmap stored before the view existed; a null bitmap clears the image.
        mImage.setImageBitmap(mImageBitmap);
        mText = (TextView) view.findViewById(R.id.preview_text);
        mProgress = (ProgressBar) view.findViewById(R.id.preview_progress_bar);
        return view;
    }
    
    @Override
    public void onClick(View view) {
        mClickListener.onPreviewClick();
    }
}
