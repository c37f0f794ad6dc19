package com.talnemex.v3.items

import com.talnemex.data.SerialData

class SeriesDetailsItem(source: SerialData) : VodDetailsItem<SerialData>(source) {
    val language: String? = source.language.name
    /**
     * Seasons in the order the server gives them.
     */
    val seasons: ArrayList<SeasonItem> = source.seasons.mapTo(ArrayList()) { SeasonItem(source, it) }
}
