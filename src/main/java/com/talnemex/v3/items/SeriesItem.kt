/*
 * Wraps serial data as a VOD item, handing its images to the base class.
 */
package com.talnemex.v3.items

import com.talnemex.data.SerialData

class SeriesItem(source: SerialData) : VodItemBase<SerialData>(source, source.images)
