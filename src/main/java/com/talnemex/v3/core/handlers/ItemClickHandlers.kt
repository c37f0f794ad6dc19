package com.talnemex.v3.core.handlers

import android.os.Bundle
import android.os.Parcelable
import com.talnemex.api.lists.DataListBase
import com.talnemex.app.Page
import com.talnemex.content.IContent
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.PageUtil
import com.talnemex.v3.items.BannerItem
import com.talnemex.v3.items.ChannelItem
import com.talnemex.v3.items.ContentItemBase
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MovieItem
import com.talnemex.v3.items.SeriesItem
import com.talnemex.v3.items.TrailerItem

/**
 * Opens the page of a clicked item, chosen by the item's class. The first registered class the
 * item is an instance of wins; items of other classes are ignored.
 */
class ItemClickHandlers private constructor(private val related: RelatedContentSource?) {
    private val handlers = LinkedHashMap<Class<*>, ItemClickHandler<Any>>()

    fun onItemClick(item: Any?, bundleOptions: Bundle?) {
        if (item == null) return
        handlers.entries.firstOrNull { it.key.isInstance(item) }?.value?.onItemClick(item, bundleOptions)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ContentItemBase<*>> register(
            itemClass: Class<T>,
            open: (item: T, related: DataListBase<*>?, options: Bundle?) -> Unit
    ) = apply {
        handlers[itemClass] = object : ContentItemClickHandler<T>(related) {
            override fun onItemClick(item: T, related: DataListBase<*>?, bundleOptions: Bundle?) = open(item, related, bundleOptions)
        } as ItemClickHandler<Any>
    }

    /**
     * Banners, events and trailers open the same way whatever the content pages are.
     */
    private fun registerCommon(eventAsChannel: Boolean) = this
            .register(EventItem::class.java) { item, _, options ->
                if (eventAsChannel && item.isCurrent) item.showChannelPage() else item.showEventPage(options)
            }
            .register(TrailerItem::class.java) { item, related, _ -> showPage(Page.TRAILER, item.data, related) }
            .register(BannerItem::class.java) { item, _, _ -> item.launch() }

    private fun registerPlayerPages() = this
            .register(ChannelItem::class.java) { item, related, _ -> PageUtil.showChannel(item.data, asContentList(related)) }
            .register(EpisodeItem::class.java) { item, related, _ ->
                showPage(Page.SERIAL_DETAILS, item.data.serial, related) { putParcelable("episode", item.data) }
            }
            .register(MovieItem::class.java) { item, related, _ -> showPage(Page.MOVIE_DETAILS, item.data, related) }
            .register(SeriesItem::class.java) { item, related, _ -> showPage(Page.SERIAL_DETAILS, item.data, related) }

    private fun registerStubPages() = this
            .register(ChannelItem::class.java) { item, _, _ -> PageUtil.showChannelStub(item.data) }
            .register(EpisodeItem::class.java) { item, _, _ -> showPage(Page.SERIAL_STUB, item.data.serial, null) }
            .register(MovieItem::class.java) { item, _, _ -> showPage(Page.MOVIE_STUB, item.data, null) }
            .register(SeriesItem::class.java) { item, _, _ -> showPage(Page.SERIAL_STUB, item.data, null) }

    /**
     * Data lists hold content, whatever their declared element type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun asContentList(related: DataListBase<*>?) = related as DataListBase<out IContent>?

    private fun showPage(page: String, content: Parcelable, related: DataListBase<*>?, extra: Bundle.() -> Unit = {}) {
        PageManager.getInstance().showPage(page, Bundle().apply {
            putParcelable("item", content)
            putParcelable("related", related)
            extra()
        })
    }

    companion object {
        @JvmStatic
        fun createDefault() = createDefault(null)

        /**
         * Content opens on the player pages, with the list from related to play next.
         */
        @JvmStatic
        fun createDefault(related: RelatedContentSource?) = ItemClickHandlers(related).registerPlayerPages().registerCommon(false)

        /**
         * As the default, but an event on air opens its channel.
         */
        @JvmStatic
        fun createEventAsChannel() = ItemClickHandlers(null).registerPlayerPages().registerCommon(true)

        /**
         * Content opens its details page without playback.
         */
        @JvmStatic
        fun createStubHandlers() = ItemClickHandlers(null).registerStubPages().registerCommon(false)
    }
}
