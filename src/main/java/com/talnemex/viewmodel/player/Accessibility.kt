/*
 * Exposes the watch availability of one content item as bindable flags and a message for the
 * player screen. Every flag reads the status held in watchAvailability's observable view state,
 * and a callback on that state calls notifyChange so bound views refresh whenever it changes.
 * onContentChanged hands a new item to both the products and availability presenters, and saved
 * state round-trips the item through a Bundle. verifyPinAndPlay routes playback through the
 * availability presenter's pin check.
 */
package com.talnemex.viewmodel.player

import android.databinding.Observable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.cache.ProfileCache
import com.talnemex.content.IContent
import com.talnemex.data.EpisodeData
import com.talnemex.data.MovieData
import com.talnemex.smartphone.R
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.SentenceWithLinksFactory
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.items.WatchAvailabilityStatus
import com.talnemex.viewmodel.ContextDependentViewModel
import com.talnemex.viewmodel.ProductsByContentViewModel
import com.talnemex.viewmodel.ViewModelContextDeprecated
import com.talnemex.viewmodel.WatchAvailabilityViewModel
import rx.functions.Action0

class Accessibility(context: ViewModelContextDeprecated, private val playCallback: Action0?) :
        ContextDependentViewModel(context), ContextDependentViewModel.StateSavable {
    private var content: IContent? = null
    /**
     * Read fresh on each access, so every flag below reflects the latest status rather than a
     * cached one.
     */
    private val state: WatchAvailabilityState
        get() = watchAvailability.view.status.get()

    /**
     * True for both subscription statuses, with and without trial; hasTrial tells the two apart.
     */
    val isNeedToPurchase: Boolean
        get() {
            val statusId = state.status
            return statusId == WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED || statusId == WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED_WITH_TRIAL
        }

    val isNeedAuth: Boolean
        get() = state.status == WatchAvailabilityStatus.AUTH_REQUIRED

    val isNeedAdultCheck: Boolean
        get() = state.status == WatchAvailabilityStatus.ADULT_CHECK_REQUIRED

    val isUnpaidSubscription: Boolean
        get() = state.status == WatchAvailabilityStatus.UNPAID_SUBSCRIPTION

    val isBlockedByAgeRestriction: Boolean
        get() = state.status == WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION

    val isNeedAcceptEula: Boolean
        get() = state.status == WatchAvailabilityStatus.EULA_ACCEPTANCE_REQUIRED

    val isRestrictedForPlatform: Boolean
        get() = state.status == WatchAvailabilityStatus.RESTRICTED_FOR_PLATFORM

    val isReadyToPlay: Boolean
        get() = state.status == WatchAvailabilityStatus.READY_TO_WATCH

    /**
     * Groups both statuses in which playback can go ahead, whether directly or after a pin check.
     */
    val isReadyOrRequirePin: Boolean
        get() = isReadyToPlay || isRequirePin

    val loading: Boolean
        get() = state.status == WatchAvailabilityStatus.LOADING

    val hasTrial: Boolean
        get() = state.status == WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED_WITH_TRIAL

    val isRequirePin: Boolean
        get() = state.status == WatchAvailabilityStatus.READY_BUT_PIN_REQUIRED

    val products: ProductsByContentViewModel
    val watchAvailability: WatchAvailabilityViewModel

    /**
     * The first matching branch wins. Only isNeedToPurchase covers two statuses, so at most one
     * branch can match. Statuses such as READY_TO_WATCH or LOADING yield an empty string.
     */
    val message: String
        get() = when {
            isNeedAuth -> getString(R.string.authorize_to_watch)
            isNeedToPurchase -> getString(R.string.for_watching_buy)
            isUnpaidSubscription -> getString(R.string.hold_subscription_label)
            // The adult texts take the minimum age from ProfileCache and format it through the
            // view context.
            isNeedAdultCheck -> context.viewContext.getString(R.string.adult_limitation_video_question, ProfileCache.adultMinAge)
            isBlockedByAgeRestriction -> context.viewContext.getString(R.string.adult_limitation_video_message, ProfileCache.adultMinAge)
            // For a platform restriction, the text comes from the state itself rather than from a
            // string resource.
            isRestrictedForPlatform -> state.message
            else -> ""
        }

    /**
     * Rebuilt on every read from the current config, so it follows config changes without any
     * caching here.
     */
    val eula: CharSequence?
        get() = SentenceWithLinksFactory.getInstance().createEulaToWatchSentence(ConfigManager.getInstance().config).buildSentenceText(ApplicationBase.getInstance())

    init {
        // Both child view models are created in init so that they exist before the status callback
        // below is attached.
        products = ProductsByContentViewModel(context, null)

        watchAvailability = WatchAvailabilityViewModel(context, null)
        // Any status change invalidates every derived property of this view model, not just one
        // field.
        watchAvailability.view.status.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                notifyChange()
            }
        })
    }

    override fun saveInstanceState(outState: Bundle) {
        // The cast requires the IContent implementation to also be Parcelable; a null item is
        // stored as null.
        outState.putParcelable("content", content as Parcelable?)
    }

    override fun restoreInstanceState(savedState: Bundle) {
        // Restores through onContentChanged so that the presenters receive the restored item as
        // well, not just the field.
        onContentChanged(savedState.getParcelable<Parcelable>("content") as IContent?)
    }

    fun onContentChanged(newContent: IContent?) {
        // TextUtils.equals treats two nulls as equal, so setting null over null, or the same id
        // again, leaves the presenters untouched.
        if (!TextUtils.equals(newContent?.id, content?.id)) {
            this.content = newContent
            // Uses the field after assignment, so both presenters see the new item.
            products.presenter?.changeContent(content)
            watchAvailability.presenter?.onContentChanged(content)
        }
    }

    fun verifyPinAndPlay() {
        // Passes the presenter a block that calls playCallback when it is set; with no callback
        // the block does nothing.
        watchAvailability.presenter?.verifyPinIfNeededAndThen { playCallback?.call() }
    }

    /**
     * Comma-joins the allowed platforms of a movie or episode video file, for example ["a","b"]
     * gives "a,b". It is empty when there is no content, the content is another type, or no video
     * file is present.
     */
    private val availablePlatforms: String
        get() {
            val content = this.content ?: return ""
            val allowedPlatforms = when (content) {
                is MovieData -> content.videoFile?.allowed_platforms
                is EpisodeData -> content.videoFile?.allowed_platforms
                else -> null
            }
            return allowedPlatforms?.joinToString(",") ?: ""
        }
}
