/*
 * Combines the genre, images and VOD content contracts into one item type.
 */
package com.talnemex.v3.items

import com.talnemex.content.IGenreContent
import com.talnemex.content.IImagesContent
import com.talnemex.content.IVodContent

interface IVodItem : IGenreContent, IImagesContent, IVodContent
