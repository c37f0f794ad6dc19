/*
 * Section item for continue-watching content, built from raw items converted by the shared
 * converters and titled from the continue_watching string resource.
 */
package com.talnemex.v3.items

import android.content.Context
import com.talnemex.api.lists.DataListBase
import com.talnemex.lib.R
import com.talnemex.utils.PageUtil
import com.talnemex.v3.items.converters.DataConverters

class ContinueWatchingItem(rawItems: List<Any>,
                           totalCount: Int)
    : SectionItem(rawItems, totalCount, DataConverters.getInstance()) {

    /**
     * Supplies no data list, and the more button opens the continue-watching page instead.
     */
    override fun createDataListInternal(): DataListBase<*>? {
        return null
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.continue_watching) ?: ""
    }

    override fun onMoreButtonClicked() {
        PageUtil.showContinueWatchingPage()
    }
}
