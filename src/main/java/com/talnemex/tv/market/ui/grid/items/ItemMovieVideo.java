/*
 * VOD video item that uses the movie layout and movie sizing: the cell width is the aspect width
 * times the featured width divided by movie cells per row, and the height is the video aspect
 * height.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.content.res.Resources;

import com.talnemex.R;
import com.talnemex.tv.market.items.VodVideo;

public class ItemMovieVideo extends ItemVodVideo {


    public ItemMovieVideo(VodVideo channel) {
        super(channel);
    }


    @Override
    public int getLayoutId() {
        return R.layout.market_item_movie_video;
    }

    @Override
    protected void initSize(Resources resources) {
        int w = (resources.getInteger(R.integer.market_item_aspect_width)
                * resources.getInteger(R.integer.featured_items_width))
                / resources.getInteger(R.integer.movie_cells_per_row);
        int h = resources.getInteger(R.integer.market_video_aspect_height);
        setCellSize(w, h);
    }
}
