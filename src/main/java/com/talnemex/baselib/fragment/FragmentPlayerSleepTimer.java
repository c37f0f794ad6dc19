/*
 * Builds one radio button per entry of MINUTES. A user's choice is reported with its minutes and
 * title id, and then the control hides itself.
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

/**
 * Choice of when the player turns off: in 15, 30, 60, 90 or 120 minutes.
 */
public class FragmentPlayerSleepTimer extends BaseHidablePlayerControl {
	/**
	 * MINUTES and TITLES are parallel arrays, so the button at index i reports MINUTES[i] together
	 * with TITLES[i].
	 */
	private static final int[] MINUTES = {15, 30, 60, 90, 120};
	private static final int[] TITLES = {R.string.sleep_timer_15_min, R.string.sleep_timer_30_min,
			R.string.sleep_timer_60_min, R.string.sleep_timer_90_min, R.string.sleep_timer_120_min};

	public interface SleepTimerChoiceListener {
		void onChooseSleepTimer(int minutes, int titleId);
	}

	private SleepTimerChoiceListener mListener;

	public static FragmentPlayerSleepTimer newInstance(SleepTimerChoiceListener listener) {
		final FragmentPlayerSleepTimer fragment = new FragmentPlayerSleepTimer();
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final RadioGroup group = new RadioGroup(getActivity());
		for (int i = 0; i < MINUTES.length; i++) {
			final RadioButton button = new RadioButton(getActivity());
			button.setId(AudioTrackChoiceList.ID_SHIFT + i);
			button.setText(TITLES[i]);
			group.addView(button);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				// For example, checking the third button (id ID_SHIFT+2) gives i = 2, which
				// reports 60 minutes. An id below ID_SHIFT gives a negative i and is ignored.
				final int i = checkedId - AudioTrackChoiceList.ID_SHIFT;
				if (i >= 0 && mListener != null) {
					mListener.onChooseSleepTimer(MINUTES[i], TITLES[i]);
					hideUserUi();
				}
			}
		});
		group.setOnTouchListener(this);
		return group;
	}
}
