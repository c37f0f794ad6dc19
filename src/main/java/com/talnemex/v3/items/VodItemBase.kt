/*
 * Derives the shared name, image and genre fields of a content item from its data and a separate
 * image set. Each image lookup passes its preferred key first, and empty images stand in where a
 * logo is missing.
 */
package com.talnemex.v3.items

import com.talnemex.baselib.parcelables.IImage
import com.talnemex.content.IVodContent
import com.talnemex.data.ImageData
import com.talnemex.data.ImagesData

open class VodItemBase<T : IVodContent>(data: T, images: ImagesData) : ContentItemBase<T>(data) {
    val name = data.getName()
    val preview = images.getImage("banner_small", "poster")
    /**
     * Falls back to ImageData.EMPTY when there is no catalog, no images or no logo.
     */
    val catalogLogo: IImage = data.getExternalCatalog()?.images?.getImage("logo") ?: ImageData.EMPTY
    val studioLogo: IImage = data.getStudios()?.firstOrNull()?.images?.getImage("logo") ?: ImageData.EMPTY
    val poster = images.getImage("poster", "banner_small")
    val wideBanner = images.getImage("banner_wide", "banner_small")
    /**
     * distinct keeps the first occurrence of each name in its original order.
     */
    val genres: List<String> = data.getGenres()?.map { it.name }?.distinct() ?: emptyList()
    val firstGenre = genres.firstOrNull()

    /**
     * With genres A, B and C and a limit of 2, this gives "A, B, ...".
     */
    fun getGenresString(maxGenresCount: Int): String = genres.joinToString(limit = maxGenresCount)
}
