package com.talnemex.content;

import android.os.Parcelable;

import com.talnemex.data.GenreData;

/**
 * A value content can be filtered by (genre, language, country). The filter code is what filter
 * requests send: the id of a genre, the ISO code of a language or country.
 */
public interface IFilterData extends Parcelable {

    IFilterData EMPTY = GenreData.EMPTY;

    String getId();

    String getName();

    String getFilterCode();
}
