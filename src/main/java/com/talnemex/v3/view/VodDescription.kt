/*
 * Holds data-binding observables that mirror the details of a VodDetailsItem so that bound layouts
 * can show them. showItem copies the item into these fields, and each set notifies bound views
 * only when the stored value changes. Nothing else in this class writes to the fields.
 */
package com.talnemex.v3.view

import android.databinding.BaseObservable
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.support.annotation.CallSuper

import com.talnemex.baselib.parcelables.IImage
import com.talnemex.v3.items.VodDetailsItem

class VodDescription : BaseObservable() {
    val name = ObservableField<String>()
    val originalName = ObservableField<String>()
    /**
     * This is a CharSequence rather than a String, so styled text can be bound as it is.
     */
    val description = ObservableField<CharSequence>()
    val preview = ObservableField<IImage>()
    val imdbRating = ObservableField<String>()
    val kinopoiskRating = ObservableField<String>()
    val countries = ObservableField<String>()
    /**
     * This stays 0 until showItem runs.
     */
    val countryQuantity = ObservableInt(0)
    val genres = ObservableField<String>()
    val yearAndProductionCountries = ObservableField<String>()
    val ageRestrictions = ObservableField<String>()
    val catalogName = ObservableField<String>()
    val studios = ObservableField<String>()
    val directors = ObservableField<String>()
    val writers = ObservableField<String>()
    val actors = ObservableField<String>()
    val releaseDate = ObservableField<String>()

    @CallSuper
    fun showItem(item: VodDetailsItem<*>) {
        name.set(item.name)
        preview.set(item.wideBanner)
        description.set(item.description)
        kinopoiskRating.set(item.kinopoiskRating)
        imdbRating.set(item.imdbRating)
        countries.set(item.countries)
        // Genres are flattened into one string, so ["Drama", "Comedy"] becomes "Drama, Comedy".
        genres.set(item.genres.joinToString(", "))
        yearAndProductionCountries.set(item.yearAndProductionCountries)
        ageRestrictions.set(item.ageRestrictions)
        catalogName.set(item.catalogName)
        studios.set(item.studios)
        directors.set(item.directors)
        writers.set(item.writers)
        actors.set(item.actors)
        releaseDate.set(item.releaseDate)
        countryQuantity.set(item.countryQuantity)
        originalName.set(item.originalName)
    }
}
