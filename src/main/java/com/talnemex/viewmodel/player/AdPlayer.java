/*
 * A local player for advertisements. It opens the AdvertisementController's stream at that
 * controller's offset and reports prepare, error, completion and release back to it. A player is
 * created only when the base conditions hold, the controller is not idle and it has a stream. On
 * completion the player releases itself, and onReleaseCompleted then tells the controller that the
 * release finished.
 */
package com.talnemex.viewmodel.player;

import com.talnemex.app.TvApplication;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.io.IOException;

public class AdPlayer extends BaseLocalPlayer {

    public AdPlayer(ViewModelContextDeprecated context, PlayerController playerController) {
        super(context, playerController, new ScaleController());
    }

    @Override
    protected TalneMexMediaPlayer createPlayerInstance() {
        AdvertisementController advertController = mPlayerController.getAdvertisementController();
        TalneMexMediaPlayer result = null;
        try {
            result = TvApplication.getInstance().createMediaPlayer();
            PlayerUtils.onSpbPlayerCreated(result);
            result.setDataSourceAndSelect(advertController.getStream(), advertController.getOffset(), null, null);
        } catch (IOException e) {
            if (result != null)
                result.release();
            result = null;
        }
        return result;
    }

    @Override
    protected boolean isReadyToCreatePlayer() {
        AdvertisementController advertController = mPlayerController.getAdvertisementController();
        return super.isReadyToCreatePlayer() && !advertController.isIdle() && advertController.getStream() != null;
    }

    @Override
    protected void onPlayerPreparedInternal() {
        super.onPlayerPreparedInternal();
        mPlayerController.getAdvertisementController().handlePlayerPrepared();
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        // The controller decides how errors are handled, and its boolean is returned to the player
        // as onError's result.
        return mPlayerController.getAdvertisementController().handlePlayerError();
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        mPlayerController.getAdvertisementController().handlePlayerComplete();
        release();
    }

    @Override
    protected void onReleaseCompleted() {
        super.onReleaseCompleted();
        mPlayerController.getAdvertisementController().handlePlayerReleased();
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    protected void onSurfaceCreated() {
        // Playback starts on surface creation only if the player is still preparing; otherwise
        // nothing is done.
        if(mPlayerState.isPreparing())
            play();
    }
}
