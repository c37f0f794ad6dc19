/*
 * Builds a RadioGroup from the PlayerTrackInfo array saved in the arguments, skipping the tracks
 * that isAudioTrack() reports. Each button's id is ID_SHIFT plus the track's array index, so the
 * change listener subtracts ID_SHIFT to report that index. setActualBandwidth may run before the
 * view exists: it stores the value, and onCreateView applies it. While checkActual checks a
 * button, mCheckingActual stops the listener from reporting it as a user choice.
 */
package com.talnemex.baselib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnemex.baselib.R;
import com.talnemex.tv.fragments.BaseHidablePlayerControl;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;

/**
 * Radio list of the stream's qualities (its non-audio tracks); a choice reports the track's index
 * in the track array. The quality now playing is checked.
 */
public class FragmentPlayerBandwidthChoiceList extends BaseHidablePlayerControl {
	private static final String TRACK_INFO_KEY = "trackInfo";

	public interface BandwidthChoiceListener {
		void onChooseBandwidth(int index);
	}

	private BandwidthChoiceListener mListener;
	private PlayerTrackInfo[] mTracks;
	private RadioGroup mGroup;
	/**
	 * Stays -1 until setActualBandwidth is called. checkActual compares it with each track's
	 * PlayerUtils.getBandwidthInt value.
	 */
	private int mActualBandwidth = -1;
	/**
	 * True only while checkActual runs.
	 */
	private boolean mCheckingActual;

	public static FragmentPlayerBandwidthChoiceList newInstance(PlayerTrackInfo[] tracks, BandwidthChoiceListener listener) {
		final FragmentPlayerBandwidthChoiceList fragment = new FragmentPlayerBandwidthChoiceList();
		final Bundle args = new Bundle();
		args.putSerializable(TRACK_INFO_KEY, tracks);
		fragment.setArguments(args);
		// The listener is kept in a field, not in the arguments. A fragment created without
		// newInstance has a null listener, so no choice is reported.
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTracks = (PlayerTrackInfo[]) getArguments().getSerializable(TRACK_INFO_KEY);
		mGroup = new RadioGroup(getActivity());
		for (int i = 0; i < mTracks.length; i++) {
			final PlayerTrackInfo track = mTracks[i];
			if (!track.isAudioTrack()) {
				final RadioButton button = new RadioButton(getActivity());
				// The id uses the full array index, so skipped tracks leave gaps. For example,
				// tracks [audio track, 720p] give one button with id ID_SHIFT+1, which is reported
				// as index 1.
				button.setId(AudioTrackChoiceList.ID_SHIFT + i);
				button.setText(track.isAudio() ? getString(R.string.audio) : track.getResolution());
				mGroup.addView(button);
			}
		}
		checkActual();
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The test checkedId >= ID_SHIFT drops any id below ID_SHIFT, such as the one a
				// cleared group reports.
				if (!mCheckingActual && checkedId >= AudioTrackChoiceList.ID_SHIFT && mListener != null) {
					mListener.onChooseBandwidth(checkedId - AudioTrackChoiceList.ID_SHIFT);
					hideUserUi();
				}
			}
		});
		mGroup.setOnTouchListener(this);
		return mGroup;
	}

	/** The bandwidth now playing; its track is checked without a choice being reported. */
	public void setActualBandwidth(int bandwidth) {
		mActualBandwidth = bandwidth;
		if (mGroup != null) {
			checkActual();
		}
	}

	private void checkActual() {
		mCheckingActual = true;
		// If several tracks match the bandwidth, the last one stays checked, because each check
		// replaces the previous one in the group.
		for (int i = 0; i < mTracks.length; i++) {
			if (!mTracks[i].isAudioTrack() && PlayerUtils.getBandwidthInt(mTracks[i].getBandwidth()) == mActualBandwidth) {
				mGroup.check(AudioTrackChoiceList.ID_SHIFT + i);
			}
		}
		mCheckingActual = false;
	}
}
