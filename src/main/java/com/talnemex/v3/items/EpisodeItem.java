/*
 * Presents one episode, its season and its series through the wrapped FullEpisodeInfo. The item
 * carries its own WatchProgressItem, which starts unknown until progress is set. Each series image
 * getter passes two image keys, in a different order for each use.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.lib.R;

import java.util.Locale;

public class EpisodeItem extends ContentItemBase<FullEpisodeInfo> implements WithWatchProgress {

    /**
     * One progress object per item, created with it; it reports unknown progress and 0 until
     * setProgress is called.
     */
    private WatchProgressItem mWatchProgress = new WatchProgressItem();

    public EpisodeItem(@NonNull FullEpisodeInfo fullEpisodeInfo) {
        super(fullEpisodeInfo);
    }

    public String getName() {
        return getData().getName();
    }

    public String getSeriesName() {
        return getData().getSerial().getName();
    }

    public int getEpisodeNumber() {
        return getData().getEpisode().getNumber();
    }

    public int getSeasonNumber() {
        return getData().getSeason().getNumber();
    }

    public IImage getPreview() {
        return getData().getEpisode().getImages().getImage("preview");
    }

    public String getNumberLabel(Context context) {
        // The numbers are formatted with the default locale and passed as the two arguments of the
        // season-and-episode string. For example, season 2, episode 5 gives "2" and "5".
        final String seasonNumberStr = String.format(Locale.getDefault(),"%d", getSeasonNumber());
        final String episodeNumberStr = String.format(Locale.getDefault(),"%d", getEpisodeNumber());
        return context.getString(R.string.season_and_episode_format, seasonNumberStr, episodeNumberStr);
    }

    public IImage getSeriesPreview() {
        return getData().getSerial().getImages().getImage("banner_small", "poster");
    }

    public IImage getSeriesPoster() {
        return getData().getSerial().getImages().getImage("poster", "banner_small");
    }

    public IImage getSeriesWideBanner() {
        return getData().getSerial().getImages().getImage("banner_wide", "banner_small");
    }

    public IImage getSeriesCatalogLogo() {
        // Reaches the logo through the series' external catalog rather than the series' own
        // images.
        return getData().getSerial().getExternalCatalog().getImages().getImage("logo");
    }

    @Override
    public WatchProgressItem getWatchProgress() {
        return mWatchProgress;
    }
}
