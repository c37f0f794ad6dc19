/*
 * Resolves a page request given as a page name and a Bundle. Catalog pages are looked up among the
 * visible catalog segments by id or slug. Channel, movie and serial details are fetched by id
 * through Api. The matching page is then opened through PageManager. isLoading is raised when a
 * request starts and cleared on a result, an error, an unsupported page or a missing id. onResume
 * and onPause toggle resumed, so a result that arrives while paused ends loading but opens no
 * page.
 */
package com.talnemex.viewmodel

import android.databinding.ObservableBoolean
import android.os.Bundle

import com.talnemex.api.Api
import com.talnemex.app.Page
import com.talnemex.content.IContent
import com.talnemex.data.PageData
import com.talnemex.handlers.CatalogSegmentsManager
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.LogTv
import com.talnemex.utils.subscribeBy

import rx.android.schedulers.AndroidSchedulers

/**
 * ViewModel, which allows to load some content and open needed page for it.
 *
 *
 * Content is loaded in 2 cases:
 *
 *  * Needed catalog page should be shown, but we have only its id or slug.
 *  * We have content only with id, but not with all needed fields. And we should load
 * full content and show the details page for it.
 *
 */
class ItemLoader(context: ViewModelContextDeprecated, private var resumed: Boolean) : ContextDependentViewModel(context), ContextDependentViewModel.LifecycleDependent {

    /**
     * Bound UI can show progress while this is true.
     */
    var isLoading = ObservableBoolean(false)

    fun loadContent(page: String, args: Bundle) {
        isLoading.set(true)

        // Catalog pages accept an id or a slug, while every other page needs a non-empty id.
        if (page == Page.LOAD_AND_SHOW_PAGE) {
            loadAndShowPage(args.getString("id"), args.getString("slug"))
        } else {
            val id = args.getString("id")
            if (!(id.isNullOrEmpty())) {
                when {
                    // Results are moved to the main thread because the page is opened from the
                    // activity.
                    page == Page.CHANNEL_DETAILS -> Api().getChannel(id).observeOn(AndroidSchedulers.mainThread()).subscribeBy(::onLoadFailed) { response ->
                        onItemLoaded(Page.CHANNEL_DETAILS, args, response.data)
                    }
                    page == Page.MOVIE_DETAILS -> Api().getMovie(id).observeOn(AndroidSchedulers.mainThread()).subscribeBy(::onLoadFailed) { response ->
                        onItemLoaded(Page.MOVIE_DETAILS, args, response.data)
                    }
                    page == Page.SERIAL_DETAILS -> Api().getSerial(id).observeOn(AndroidSchedulers.mainThread()).subscribeBy(::onLoadFailed) { response ->
                        onItemLoaded(Page.SERIAL_DETAILS, args, response.data)
                    }
                    else -> isLoading.set(false)
                }
            } else {
                isLoading.set(false)
            }
        }
    }

    private fun loadAndShowPage(id: String?, slug: String?) {
        // With neither key present there is nothing to look up, so loading ends at once.
        if (id == null && slug == null) {
            isLoading.set(false)
            return
        }

        // The first visible segment whose id equals id, or whose uid equals slug, wins. A lookup
        // error becomes null, so it ends loading the same way as a miss.
        CatalogSegmentsManager.get().segments
                .map { it.firstOrNull { it.visible && (it.id == id || it.uid == slug) } }
                .onErrorReturn { null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { data ->
                    isLoading.set(false)
                    // When no segment matches, loading ends without any navigation.
                    if (data != null) onPageLoaded(data)
                }
    }

    private fun onPageLoaded(page: PageData) {
        // While paused or finishing, the result is dropped rather than queued.
        if (resumed) {
            val context = context.activity
            if (!context.isFinishing) {
                val args = Bundle()
                args.putParcelable("item", page)
                // Catalog pages get their page action from the segments manager, while details
                // pages reuse the requested page name.
                val pageAction = CatalogSegmentsManager.get().getPageAction(page)
                PageManager.getInstance().showPage(context, pageAction, args)
            }
        }
    }

    // Unknown content (or no connection) ends the loading without opening a page.
    private fun onLoadFailed(e: Throwable) {
        LogTv.e(this, e)
        isLoading.set(false)
    }

    override fun onResume() {
        resumed = true
    }

    override fun onPause() {
        resumed = false
    }

    /**
     * Any loaded content is added under "item" to the original args, so the opened page receives
     * both the request arguments and the full content.
     */
    private fun onItemLoaded(page: String, args: Bundle, content: IContent? = null) {
        isLoading.set(false)
        if (resumed) {
            val context = context.activity
            if (!context.isFinishing) {
                content?.let { args.putParcelable("item", it) }
                PageManager.getInstance().showPage(context, page, args)
            }
        }
    }
}
