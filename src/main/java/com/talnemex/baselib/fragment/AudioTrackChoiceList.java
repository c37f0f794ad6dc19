/*
 * Shows a player's audio tracks as a radio list and reports the one the user picks. newInstance
 * packs the full track array and the selected index into the arguments. onCreate keeps only the
 * audio tracks, each remembering its position in the full array, and onCreateView builds one radio
 * button per kept track. A checked button is mapped back through ID_SHIFT to its list entry;
 * selectElement then updates the selected flags, passes the full-array index to the listener and
 * calls hideUserUi. The listener is held only in a field, not in the arguments.
 */
package com.talnemex.baselib.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.baselib.R;
import com.talnemex.tv.fragments.BaseHidablePlayerControl;
import com.talnemex.tv.player.PlayerTrackInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioTrackChoiceList extends BaseHidablePlayerControl {

    public static final String SELECTED_INDEX_KEY = "selectedIndex";
    public static final String TRACK_INFO_KEY = "trackInfo";
    public static final String LANGUAGE_ENG = "eng";
    public static final String LANGUAGE_RUS = "rus";

    /**
     * Offset added to list positions to form button ids, so they stay apart from the -1 the group
     * reports when nothing is checked.
     */
    public static final int ID_SHIFT = 100;

    private static final int RADIO_BUTTON_VERTICAL_MARGIN_DP = 2;

    /**
     * Index into the full track array, not into mTrackInfo; it stays -1 until arguments with track
     * info are read.
     */
    private int mSelectedIndex = -1;

    AudioTrackChoiceListener mAudioTrackChoiceListener;

    private RadioGroup mRadioGroup;

    private List<TrackInfoData> mTrackInfo;


    public static AudioTrackChoiceList newInstance(PlayerTrackInfo[] trackInfo, int selectedIndex, AudioTrackChoiceListener listener) {
        AudioTrackChoiceList result = new AudioTrackChoiceList();
        Bundle data = new Bundle();
        data.putSerializable(TRACK_INFO_KEY, trackInfo);
        data.putInt(SELECTED_INDEX_KEY, selectedIndex);
        result.setArguments(data);
        result.setAudioTrackListener(listener);
        return result;
    }

    public void setAudioTrackListener(AudioTrackChoiceListener listener) {
        mAudioTrackChoiceListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        PlayerTrackInfo[] trackInfo = (PlayerTrackInfo[]) arguments.getSerializable(TRACK_INFO_KEY);
        // Without a track array, mTrackInfo stays null and onCreateView adds no buttons.
        if (trackInfo != null) {
            mSelectedIndex = arguments.getInt(SELECTED_INDEX_KEY);
            mTrackInfo = new ArrayList<>();
            for (int index = 0; index < trackInfo.length; index++) {
                PlayerTrackInfo trackRecord = trackInfo[index];
                if (trackRecord.isAudioTrack()) {
                    // Example: for tracks [video, audio eng, audio rus] with selectedIndex 2, this
                    // keeps entries with index 1 and 2, and only the second is marked selected.
                    mTrackInfo.add(new TrackInfoData(index, trackRecord.getName(), (index == mSelectedIndex)));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_track_option_list, container, false);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.tracks_radio_group);
        if (mTrackInfo != null) {
            initAudioTrackChoice();
        }
        view.setOnTouchListener(this);
        return view;
    }

    private void initAudioTrackChoice() {
        RadioButton[] buttons = new RadioButton[mTrackInfo.size()];
        FragmentActivity activity = getActivity();
        for (int i = 0; i < mTrackInfo.size(); i++) {
            buttons[i] = new RadioButton(activity);
            String name = mTrackInfo.get(i).language;
            if (TextUtils.equals(name, LANGUAGE_ENG)) {
                buttons[i].setText(R.string.english);
            } else if (TextUtils.equals(name, LANGUAGE_RUS)) {
                buttons[i].setText(R.string.russian);
            } else {
                buttons[i].setText(name);
            }
            // Button ids are the list positions offset by ID_SHIFT
            buttons[i].setId(ID_SHIFT + i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(activity, null);
            // 2 dp scaled by the screen density and truncated; density 1.5 gives 3 px.
            int margin = (int) (RADIO_BUTTON_VERTICAL_MARGIN_DP * getResources().getDisplayMetrics().density);
            layoutParams.setMargins(0, margin, 0, margin);
            buttons[i].setLayoutParams(layoutParams);
            // The dimension is already in pixels, so it is set in PX units to avoid scaling it a
            // second time.
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_medium));
            mRadioGroup.addView(buttons[i]);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Continuing the example, checking id 101 gives list position 1, which is the
                // track at full index 2. A cleared group reports -1, which gives a negative value
                // and is ignored.
                int index = checkedId - ID_SHIFT;
                if (index >= 0) {
                    TrackInfoData trackInfoData = mTrackInfo.get(index);
                    selectElement(trackInfoData);
                }
            }
        });
        // Checking the preselected button fires the listener above, but selectElement ignores it
        // because that entry is already selected, so no callback runs during setup.
        for (int i = 0; i < mTrackInfo.size(); i++) {
            if (mTrackInfo.get(i).selected) {
                mRadioGroup.check(ID_SHIFT + i);
            }
        }
    }

    private void selectElement(TrackInfoData trackInfoData) {
        // Picking the track that is already selected does nothing, including the hide step.
        if (!trackInfoData.selected) {
            for (TrackInfoData trackData : mTrackInfo) {
                // Entries are compared by full-array index, which is unique per entry, so exactly
                // one entry ends up selected.
                trackData.selected = trackInfoData.index == trackData.index;
            }
            if (mAudioTrackChoiceListener != null) {
                mAudioTrackChoiceListener.onChooseAudioTrack(trackInfoData.index);
            }
            hideUserUi();
        }
    }

    public interface AudioTrackChoiceListener {
        public void onChooseAudioTrack(int index);
    }

    /**
     * One audio track entry. index is its position in the full PlayerTrackInfo array, language is
     * the shown name (eng and rus map to string resources), and selected marks the current track.
     */
    public static class TrackInfoData {
        int index;
        String language;
        boolean selected;

        TrackInfoData(int index, String language, boolean selected) {
            this.index = index;
            this.language = language;
            this.selected = selected;
        }
    }
}
