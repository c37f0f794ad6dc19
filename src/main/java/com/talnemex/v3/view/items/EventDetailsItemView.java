/*
 * Binding wrapper for programme details. Scalar fields pass straight through from the
 * EventDetailsItem. Countries, cast and genres are joined into comma-separated strings, and
 * separate counts are given for countries and genres.
 */
package com.talnemex.v3.view.items;

import android.text.TextUtils;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.EventDetailsItem;

public class EventDetailsItemView extends ItemViewBase<EventDetailsItem> {

    public EventDetailsItemView(EventDetailsItem item) {
        super(item);
    }

    public String getName() {
        return getItem().getName();
    }

    public IImage getPreview() {
        return getItem().getPreview();
    }

    public String getProgramKind() {
        return getItem().getProgramKind();
    }

    public String getDescription() {
        return getItem().getDescription();
    }

    public int getProductionYear() {
        return getItem().getProductionYear();
    }

    public String getProductionCountries() {
        // Joins with a comma and a space, so countries A and B become "A, B"; an empty list gives
        // an empty string.
        return TextUtils.join(", ", getItem().getProductionCountries());
    }

    public int getProductionCountriesCount() {
        return getItem().getProductionCountries().size();
    }

    public String getCastMembers() {
        return TextUtils.join(", ", getItem().getCastMembers());
    }

    public String getGenres() {
        return TextUtils.join(", ", getItem().getGenres());
    }

    public int getGenresCount() {
        return getItem().getGenres().size();
    }

    public String getCertificationTag() {
        return getItem().getCertificationTag();
    }
}
