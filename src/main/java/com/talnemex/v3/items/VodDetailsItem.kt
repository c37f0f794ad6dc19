/*
 * Turns an IVodItem into ready-made display strings for a details screen, all computed once in
 * property initializers when the item is built. Ratings, comma-joined lists, the year-and-country
 * line and the release date each come from a private extension helper on the source. Null source
 * collections give null, while an empty or fully filtered list gives an empty string.
 */
package com.talnemex.v3.items

import android.text.Html
import com.talnemex.data.RatingData
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.UiDateHelper
import java.util.Locale

open class VodDetailsItem<TData : IVodItem>(source: TData) : VodItemBase<TData>(source, source.getImages()) {
    @Suppress("DEPRECATION")
    val description: CharSequence? = source.getDescription()?.takeIf { it.isNotBlank() }?.let(Html::fromHtml)
    val originalName = source.getOriginalName()
    /**
     * Takes the first rating whose source matches exactly, formatted with the default locale, so
     * 7.25 shows as "7.3", or "7,3" where the locale uses a decimal comma.
     */
    val imdbRating = source.getRatings()?.firstOrNull { it.source == "imdb" }?.formatRating()
    val kinopoiskRating = source.getRatings()?.firstOrNull { it.source == "kinopoisk" }?.formatRating()
    /**
     * Null or blank country names are skipped before joining.
     */
    val countries = source.getCountries()?.map { it.name }?.filter { !it.isNullOrBlank() }?.joinToString(", ")
    val yearAndProductionCountries = source.formatYearAndFirstProductionCountry()
    /**
     * Tag of the first certification flagged inappropriate, or null if none is flagged.
     */
    val ageRestrictions = source.getCertificationRatings()?.firstOrNull { it.isInappropriate }?.tag
    val catalogName = source.getExternalCatalog()?.name
    val studios = source.getStudios()?.map { it.name }?.filter { !it.isNullOrBlank() }?.joinToString(", ")
    val directors = source.getCastMemberNamesByRole(ROLE_DIRECTOR)
    val writers = source.getCastMemberNamesByRole(ROLE_WRITER)
    val actors = source.getCastMemberNamesByRole(ROLE_ACTOR)
    val producers = source.getCastMemberNamesByRole(ROLE_PRODUCER)
    val composers = source.getCastMemberNamesByRole(ROLE_COMPOSER)
    /**
     * Counts every country entry, including those whose names were dropped above.
     */
    val countryQuantity = source.getCountries()?.size ?: 0
    val releaseDate = source.initReleaseDate()

    private fun RatingData.formatRating() = String.format(Locale.getDefault(), "%.1f", value)

    private fun TData.formatYearAndFirstProductionCountry(): String? {
        // A year of zero or less counts as absent.
        val year = getProductionYear()?.takeIf { it > 0 }?.let {
            String.format(Locale.getDefault(), "%d", it)
        }
        val country = getCountries()?.firstOrNull()?.name

        // For example, 2010 and "France" give "2010, France"; with only one part present that part
        // stands alone, and with neither the result is null.
        return when {
            year.isNullOrBlank() && country.isNullOrBlank() -> null
            year.isNullOrBlank() -> country
            country.isNullOrBlank() -> year
            else -> "$year$YEAR_COUNTRY_SEPARATOR$country"
        }
    }

    /**
     * A parse result equal to EMPTY_DATE is treated as no date, so the result is null.
     */
    private fun TData.initReleaseDate() = DateFormatHelper.parseDateString(getReleaseDate())
        ?.takeIf { it != DateFormatHelper.EMPTY_DATE }?.let { UiDateHelper.getFullDateWithYear(it) }

    /**
     * Matches the role string exactly; this gives null when there is no cast list and an empty
     * string when no names match.
     */
    private fun TData.getCastMemberNamesByRole(role: String) = getCastMembers()
        ?.filter { it.role == role }
        ?.map { it.person.fullName }
        ?.filter { !it.isNullOrBlank() }
        ?.joinToString(", ")

    companion object {
        private const val YEAR_COUNTRY_SEPARATOR = ", "

        private const val ROLE_DIRECTOR = "director"
        private const val ROLE_WRITER = "writer"
        private const val ROLE_ACTOR = "actor"
        private const val ROLE_PRODUCER = "producer"
        private const val ROLE_COMPOSER = "composer"
    }
}
