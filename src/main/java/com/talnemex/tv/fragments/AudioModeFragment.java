package com.talnemex.tv.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.talnemex.R;

/**
 * The picture shown instead of the video while an audio-only quality plays: the channel logo in
 * the view's image, and a notice when the audio-only quality was forced by a slow network.
 */
public class AudioModeFragment {
	private final View mView;

	public AudioModeFragment(View view) {
		mView = view;
	}

	public void show(String logoUrl, boolean showWarning) {
		final ImageView image = findImage(mView);
		if (image != null && !TextUtils.isEmpty(logoUrl))
			Picasso.with(mView.getContext()).load(logoUrl).into(image);
		mView.setVisibility(View.VISIBLE);
		if (showWarning)
			Toast.makeText(mView.getContext(), R.string.player_audio_mode_warning, Toast.LENGTH_LONG).show();
	}

	public void hide() {
		mView.setVisibility(View.GONE);
	}

	private static ImageView findImage(View view) {
		if (view instanceof ImageView)
			return (ImageView) view;
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				final ImageView found = findImage(group.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
