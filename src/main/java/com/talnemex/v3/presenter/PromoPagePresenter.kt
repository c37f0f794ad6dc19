/*
 * Builds a promo page as one ordered list: banners, continue-watching, favorite channels, then
 * collections. The first load runs four requests together and zips them into a PromoSections. Its
 * non-empty sections fill the editable list and hide the loading indicator. Afterwards, the change
 * detectors and the connection callback reload only continue-watching and favorites. Each is
 * swapped into the list at an index derived from which earlier sections are non-empty. Failed
 * banner, favorites and continue-watching requests become empty sections, so those failures cannot
 * abort the zip.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.data.CollectionData
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.v3.contract.PromoPage
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.BannersListItem
import com.talnemex.v3.items.CollectionItem
import com.talnemex.v3.items.ContinueWatchingItem
import com.talnemex.v3.items.ItemsGroup
import com.talnemex.v3.items.SectionItem
import com.talnemex.v3.items.updater.ItemsUpdaters
import com.talnemex.v3.utils.ChangeDetectorBase
import com.talnemex.v3.utils.CollectionsUtil
import com.talnemex.v3.utils.ContinueWatchingChangeDetector
import com.talnemex.v3.utils.FavoritesChangeDetector
import rx.Single
import rx.functions.Func4

class PromoPagePresenter(private val mPageId: String?) : MvpPresenter<PromoPage.View>(), PromoPage.Presenter {

    private val loadingIndicator = LoadingIndicatorPresenter()
    private val listPresenter = EditableItemsListPresenter(ItemsUpdaters.createDefault())

    /**
     * The lambda reads banners, continueWatching and favorites only when it runs, so declaring
     * them below is fine as long as it is not invoked during construction.
     */
    private val mainContentLoad = SimpleSingleInteractor<PromoSections, String?> {
        Single.zip(
                banners.interact(it),
                continueWatching.interact(it),
                favorites.interact(NoParams()),
                CollectionsUtil.loadCollectionsWithItems(it),
                Func4 { banners, continueWatching, favorites, collections -> PromoSections(banners, continueWatching, favorites, collections) })
    }

    private val banners = SimpleSingleInteractor<BannersListItem, String?> {
        Api().getBanners(it)
                .map { BannersListItem(it.data) }
                .onErrorReturn { BannersListItem(emptyList()) }
                .toSingle()
    }

    /**
     * Signed-out users get an empty group without a request; an empty group is left out of the
     * list by allSections and loadFavorites.
     */
    private val favorites = SimpleSingleInteractor<ItemsGroup, NoParams> {
        if (TokenAuthenticator.getInstance().isUserAuthorized)
            // Only the first page of up to 10 favorite channels is loaded; paginationTotalCount is
            // kept so the collection knows the full size.
            ApiUser().getFavoriteChannels(0, 10)
                .map { CollectionItem(CollectionData.createFavoriteChannelsCollection(), it.data, it.paginationTotalCount) as ItemsGroup }
                .onErrorReturn { object : ItemsGroup { override val items: List<Any?> = emptyList() } }
                .toSingle()
        else
            Single.just(object : ItemsGroup { override val items: List<Any?> = emptyList() })
    }

    private val continueWatching = SimpleSingleInteractor<ContinueWatchingItem, String?> {
        if (TokenAuthenticator.getInstance().isUserAuthorized)
            ApiUser().getContinueWatching(0, 10)
                    .map { ContinueWatchingItem(it.data, it.paginationTotalCount) }
                    .onErrorReturn { ContinueWatchingItem(emptyList(), 0) }
                    .toSingle()
        else
            Single.just(ContinueWatchingItem(emptyList(), 0))
    }

    /**
     * Stays null until the first main load succeeds, and while null the partial reloads below do
     * nothing.
     */
    private var mainContent: PromoSections? = null

    init {
        bindChild(loadingIndicator, { loadingIndicatorView })
        bindChild(listPresenter, { editableListView })

        val continueWatchingDetector = ContinueWatchingChangeDetector(object : ChangeDetectorBase.OnChangeDetectedListener {
            override fun onChangeDetected() = loadContinueWatching()
        })

        val favoritesDetector = FavoritesChangeDetector(object : ChangeDetectorBase.OnChangeDetectedListener {
            override fun onChangeDetected() = loadFavorites()
        })

        // When mainContent already exists, only the two signed-in sections are refreshed rather
        // than the whole page; the second callback forces the indicator hidden until the first
        // runs again.
        bindChild(ConnectionPresenter({
            if (mainContent == null)
                loadMainContent()
            else {
                loadFavorites()
                loadContinueWatching()
            }
            loadingIndicator.forceHideLoading = false
        }, { loadingIndicator.forceHideLoading = true }), { connectionView })

        bindToLifecycle(continueWatchingDetector)
        bindToLifecycle(favoritesDetector)

        // Shown from construction until loadMainContent's callback turns it off.
        loadingIndicator.setStateLoading(true)
    }

    private fun loadMainContent() {
        mainContentLoad(mPageId) {
            mainContent = it
            // Clearing first keeps repeated loads, one per view attach, from duplicating sections.
            listPresenter.clear()
            listPresenter.addItems(it.allSections)
            loadingIndicator.setStateLoading(false)
        }
    }

    private fun loadContinueWatching() {
        continueWatching(mPageId) { continueWatchingUpdated ->
            mainContent?.apply {
                // The old group is removed even if it was never added (empty), and the new one is
                // inserted only when non-empty, at an offset read after the swap.
                listPresenter.removeItem(continueWatching)
                continueWatching = continueWatchingUpdated
                if (continueWatching.items.isNotEmpty())
                    listPresenter.addItem(continueWatchingOffset, continueWatching)
            }
        }
    }

    private fun loadFavorites() {
        favorites { favoritesUpdated ->
            mainContent?.apply {
                // Same swap as for continue-watching; favoritesOffset depends on the already
                // updated continueWatching.
                listPresenter.removeItem(favorites)
                favorites = favoritesUpdated
                if (favorites.items.isNotEmpty())
                    listPresenter.addItem(favoritesOffset, favorites)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()

        // Each attach reloads every section from the network.
        loadMainContent()
    }

    class PromoSections(
            var banners: BannersListItem,
            var continueWatching: ContinueWatchingItem,
            var favorites: ItemsGroup,
            var collections: List<SectionItem>
    ) {
        /**
         * With banners non-empty, continue-watching goes to index 1; with no banners, to index 0.
         */
        val continueWatchingOffset
            get() = if (banners.items.isNotEmpty()) 1 else 0

        /**
         * Example: banners non-empty and continue-watching empty give 1 + 0 = 1, so favorites sits
         * right after the banners.
         */
        val favoritesOffset
            get() = continueWatchingOffset + if (continueWatching.items.isNotEmpty()) 1 else 0

        /**
         * The order and emptiness checks here must match the offsets above, or partial reloads
         * insert at the wrong index.
         */
        val allSections: List<ItemsGroup>
            get() = mutableListOf<ItemsGroup>().apply {
                if (banners.items.isNotEmpty())
                    add(banners)
                if (continueWatching.items.isNotEmpty())
                    add(continueWatching)
                if (favorites.items.isNotEmpty())
                    add(favorites)
                addAll(collections)
            }
    }
}
