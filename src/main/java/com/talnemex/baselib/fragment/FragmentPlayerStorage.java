/*
 * Dialog for saving a stream to offline storage at a chosen quality. The host first calls
 * onStreamLoaded with the source URL and ID, which creates a media player if none exists and
 * prepares the source asynchronously. Once prepared, onSourcePrepared loads the source's tracks
 * and notifies the Callback if there are any. The dialog view lists one radio button per track of
 * type 1, and a pick saves that track index through the player and closes the dialog.
 * releasePlayer frees the player and forgets the stream.
 */
package com.talnemex.baselib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.states.MediaPlayerEventsLogger;
import com.talnemex.utils.LogTv;

public class FragmentPlayerStorage extends DialogFragment implements
        TalneMexMediaPlayer.OnSourcePreparedListener {

    private static final String TAG = "FragmentPlayerStorage";

    /**
     * A radio button's ID is its track's array index plus this value; the checked-change listener
     * subtracts it again.
     */
    public static final int ID_SHIFT = 100;
    public static final String FR_TAG_SAVE_TO_OFFLINE_STORAGE = "saveToOfflineStorage";

    private PlayerTrackInfo[] mChooseElements;
    private RadioGroup mRadioGroup;

    /**
     * -1 means nothing is picked yet; the value outlives the view, so a recreated view checks the
     * last choice again.
     */
    private int mLastSelectedIndex = -1;
    private TalneMexMediaPlayer mPlayer;
    private Callback mCallback;

    private String mStream = null;
    private String mStreamId = null;
    private static final int RADIO_BUTTON_VERTICAL_MARGIN_PX = 10;

    public static FragmentPlayerStorage newInstance() {

        return new FragmentPlayerStorage();
    }

    public String getFragmentTag() {
        return FR_TAG_SAVE_TO_OFFLINE_STORAGE;
    }

    public void onStreamLoaded(String sourceUrl, String sourceId) {
        mStream = sourceUrl;
        mStreamId = sourceId;
        init();
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // The stream fields are cleared only when a player existed; after that, init reports
            // an empty stream until onStreamLoaded supplies a new one.
            mStream = null;
            mStreamId = null;
        }
    }

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    private void init() {

        // Both URL and ID are required; without them nothing is prepared and no prepared callback
        // follows.
        if (mStream != null && mStreamId != null) {
            if (mPlayer == null) {
                // The player is created lazily and reused across stream loads until releasePlayer.
                mPlayer = ApplicationBase.getInstance().createMediaPlayer();
                if (LogTv.isLogEnabled())
                    mPlayer.addMediaPlayerEventsListener(new MediaPlayerEventsLogger());
            }
            try {
                mPlayer.setSourceOnPreparedListener(this);
                // An IllegalStateException is logged, and then no prepared callback follows.
                mPlayer.prepareSourceAsync();
            } catch (IllegalStateException exception) {
                LogTv.w(TAG, "Prepare failed: " + exception);
            }
        } else {
            LogTv.w(TAG, "Empty stream");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        // requestFeature only works before the window's content is set, which is why it runs here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // removing dimming of the
                                                   // background
        View theView = inflater.inflate(
                R.layout.fragment_player_offline_storage_save, container,
                false);
        mRadioGroup = (RadioGroup) theView.findViewById(R.id.bandwidths_radio_group);
        initChoice();

        return theView;
    }

    private void initChoice() {

        // Without tracks the group stays empty and no listener is attached.
        if (mChooseElements == null || mChooseElements.length <= 0)
            return;

        Context context = ApplicationBase.getInstance()
                .getApplicationContext();
        if (context == null)
            return;
        RadioButton rb[] = new RadioButton[mChooseElements.length];
        for (int i = 0; i < mChooseElements.length; i++) {

            // Only tracks of type 1 get a button, but IDs still follow array indexes, so skipped
            // tracks leave gaps: types 1, 2, 1 yield IDs 100 and 102.
            if (1 == mChooseElements[i]
                    .getTrackType()) {
                String res = mChooseElements[i].getResolution();
                String size = mChooseElements[i].getSize() + "(Mb)";
                rb[i] = new RadioButton(context);
                rb[i].setText(res + " ~ " + size);
                rb[i].setId(i + ID_SHIFT);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        context, null);
                layoutParams.setMargins(0, RADIO_BUTTON_VERTICAL_MARGIN_PX, 0,
                        RADIO_BUTTON_VERTICAL_MARGIN_PX);
                rb[i].setLayoutParams(layoutParams);
                rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_medium));
                mRadioGroup.addView(rb[i]);
            }

        }
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Undoes the shift: ID 102 maps back to track index 2, the index passed to
                        // the player.
                        int index = checkedId - ID_SHIFT;
                        selectElement(index);

                    }

                });
        if (mLastSelectedIndex >= 0) {

            // Checking the stored button fires onCheckedChanged, but selectElement ignores it
            // because the index is unchanged, so nothing is saved again and the dialog stays open.
            mRadioGroup.check(mLastSelectedIndex + ID_SHIFT);
        }

    }

    /**
     * save selected element to storage
     *
     * @param selectedIndex
     */
    private void selectElement(int selectedIndex) {

        // Picking the current index again does nothing; a new index is saved when a player exists,
        // remembered, and closes the dialog.
        if (mLastSelectedIndex != selectedIndex) {

            if (mPlayer != null) {

                mPlayer.saveSourceToStorage(selectedIndex);
            }
            mLastSelectedIndex = selectedIndex;
            dismiss();
        }
    }

    @Override
    public void onSourcePrepared() {

        // Tracks are kept even when the callback is not called, so initChoice can build buttons
        // whenever the view is created.
        mChooseElements = mPlayer.getSourceTracks(mStream, mStreamId);
        if (mCallback != null && mChooseElements != null
                && mChooseElements.length > 0)
            mCallback.onStoragePrepared();
    }

    /**
     * Implemented by the host; onStoragePrepared is called once the prepared source yields at
     * least one track.
     */
    public interface Callback {

        void onStorageReleased();

        void onStoragePrepared();
    }
}
