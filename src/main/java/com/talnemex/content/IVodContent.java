/*
 * Read-only contract for video-on-demand content. Most getters may return null, so callers must
 * check before use.
 */
package com.talnemex.content;

import android.support.annotation.Nullable;

import com.talnemex.data.CountryData;
import com.talnemex.data.ExternalCatalog;
import com.talnemex.data.GenreData;
import com.talnemex.data.RatingData;
import com.talnemex.data.StudioData;
import com.talnemex.data.epgapi.CastMemberData;
import com.talnemex.data.epgapi.CertificationRatingData;

import java.util.List;

public interface IVodContent extends IContent {
    /**
     * A primitive int, so unlike the other getters it cannot signal absence with null.
     */
    int getProductionYear();

    @Nullable
    String getDescription();

    @Nullable
    String getOriginalName();

    @Nullable
    List<CertificationRatingData> getCertificationRatings();

    @Nullable
    List<CastMemberData> getCastMembers();

    @Nullable
    List<GenreData> getGenres();

    @Nullable
    List<StudioData> getStudios();

    @Nullable
    List<CountryData> getCountries();

    @Nullable
    List<RatingData> getRatings();

    @Nullable
    String getReleaseDate();

    @Nullable
    ExternalCatalog getExternalCatalog();
}
