/*
 * View wrapper for VOD items that forwards logos, preview, name and genre text to the item
 * returned by getItem, adding no state of its own apart from a fixed grid genre count.
 */
package com.talnemex.v3.view.items;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.VodItemBase;

public class VodItemViewBase<T extends VodItemBase> extends ItemViewBase<T> {
    private final static int NUMBER_OF_GENRES_IN_GRID = 1;

    public VodItemViewBase(final T item) {
        super(item);
    }

    public IImage getCatalogLogo() {
        return getItem().getCatalogLogo();
    }

    public IImage getStudioLogo() {
        return getItem().getStudioLogo();
    }

    public IImage getPreview() {
        return getItem().getPreview();
    }

    public String getName() {
        return getItem().getName();
    }

    /**
     * Grid cells show a single genre, so this overload asks the item for a genre string built from
     * one genre.
     */
    public String getGenres() {
        return getGenres(NUMBER_OF_GENRES_IN_GRID);
    }

    public String getGenres(final int num) {
        return getItem().getGenresString(num);
    }

}
