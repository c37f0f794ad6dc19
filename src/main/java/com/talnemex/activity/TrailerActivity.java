package com.talnemex.activity;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.data.TrailerData;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.utils.PlayerContent;
import com.talnemex.viewmodel.player.PlayerController;

/**
 * Plays one trailer from the "item" argument in a locked-landscape fullscreen player, with
 * minimizing, ads, forced rotation, screen locker, HUD and Chromecast all disabled. The activity
 * finishes once playback returns to idle after having been prepared.
 */
public class TrailerActivity extends ViewModelContextActivityDeprecated {

	private PlayerBinding mBinding;
	private PlayerController mPlayerController;
	/**
	 * Set on the first prepared state, so the initial idle state before playback starts does not
	 * close the activity.
	 */
	private boolean mPlayerPrepared;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TrailerData trailer = getArgumentsSafe().getParcelable("item");
		final DataListBase related = getArgumentsSafe().getParcelable("related");

		mBinding = DataBindingUtil.setContentView(this, R.layout.player);

		PlayerContent content = new PlayerContent();
		content.setContent(trailer, related);

		mPlayerController = new PlayerController(this, content);
		mPlayerController.getControls().setFullscreen(true);
		mPlayerController.getControls().setMinimizable(false);
		mPlayerController.getAdvertisementController().setAdsEnabled(false);
		mPlayerController.getOrientationController().forceLockLandscape();
		mPlayerController.getOrientationController().setForceRotationEnabled(false);
		mPlayerController.getScreenLocker().setScreenLockerEnabled(false);
		mPlayerController.getLocalPlayer().setHudAvailable(false);
		mPlayerController.getChromecastPlayer().setEnabled(false);

		mBinding.setModel(mPlayerController);

		getWindow().setBackgroundDrawableResource(R.color.player_fullscreen_window_background_color);
		// Kept on for the whole activity, since the trailer is the only thing it shows.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mPlayerController.getState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable observable, int i) {
				// Idle after a prepared state means the trailer ended or stopped; the flag is
				// reset before finish so that a later idle event can't finish the activity twice.
				if (mPlayerController.getState().isIdle() && mPlayerPrepared) {
					mPlayerPrepared = false;
					finish();

				} else if (mPlayerController.getState().isPrepared()) {
					mPlayerPrepared = true;
				}
			}
		});
		// Playback starts right away, after the callback is registered so that the prepared state
		// is captured.
		mPlayerController.play();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the volume model only for a prepared local player.
		if (mPlayerController.getState().isPrepared() && !mPlayerController.getActivePlayer().isRemote()) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					return mPlayerController.getVolumeModel().changeVolume(1);
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					return mPlayerController.getVolumeModel().changeVolume(-1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
