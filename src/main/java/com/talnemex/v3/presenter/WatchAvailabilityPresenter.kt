package com.talnemex.v3.presenter

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.app.Page
import com.talnemex.cache.ProfileCache
import com.talnemex.content.IContent
import com.talnemex.mvp.MvpPresenter
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.WatchAvailability
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.interactors.accessability.ObserveChangeableContentInteractor
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityInteractor
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.items.WatchAvailabilityStatus

/**
 * Presenter which observes watch availability of content and runs
 * the watch action when content may be watched
 */
class WatchAvailabilityPresenter(
        private val watchContent: (() -> Unit)? = null,
        private val content: IContent?
) : MvpPresenter<WatchAvailability.View>(), WatchAvailability.Presenter {
    private val pinCodeValidator = PinCodeValidatorPresenter()
    /**
     * The content is set before observeStatus is built on this interactor.
     */
    private val observeContent = ObserveChangeableContentInteractor().also {
        it.setContent(content)
    }
    private val observeStatus = ObserveWatchAvailabilityInteractor(observeContent)
    /**
     * The state starts as loading, so before the first status arrives every is* flag is false and
     * watch() does nothing.
     */
    private var lastState = WatchAvailabilityState.loading()

    interface Callback {
        /** Called when content is available to be watched */
        fun watchContent()
    }

    /**
     * Creates WatchAvailabilityPresenter with callbacks to run watching action
     * @param callback Object to run watching content
     * @param content Content to be watched
     */
    constructor(callback: Callback, content: IContent) : this(
            watchContent = callback::watchContent,
            content = content
    )

    /** Indicates whether content is available to be watched */
    val isAvailableToWatch get() = lastState.status == WatchAvailabilityStatus.READY_TO_WATCH
    /** Indicates whether user needs to be authorized to watch this content */
    val isAuthRequired get() = lastState.status == WatchAvailabilityStatus.AUTH_REQUIRED
    /** Indicates whether pin validation required before watching this content */
    val isPinValidationRequired get() = lastState.status == WatchAvailabilityStatus.READY_BUT_PIN_REQUIRED
    /** Indicates whether this content restricted for this platform */
    val restrictedForPlatform get() = lastState.status == WatchAvailabilityStatus.RESTRICTED_FOR_PLATFORM

    init {
        bindChild(pinCodeValidator, { pinCodeValidatorView })
    }

    /**
     * Verifies PIN if it is needed and then performs action if PIN was verified
     * or PIN verification isn't needed. If PIN wasn't verified or canceled doWhenVerified
     * action will be not run
     * @param doWhenVerified Action to run if PIN was verified or it is not needed
     */
    fun verifyPinIfNeededAndThen(doWhenVerified: () -> Unit) {
        // A recent PIN verification runs the action whatever the current status is. READY_TO_WATCH
        // runs it without asking for a PIN.
        if (PinVerificationManager.isPinVerifiedRecently || lastState.status == WatchAvailabilityStatus.READY_TO_WATCH) {
            doWhenVerified()
        } else if (lastState.status == WatchAvailabilityStatus.READY_BUT_PIN_REQUIRED) {
            pinCodeValidator.validatePin { doWhenVerified() }
        }
    }

    override fun watch() {
        verifyPinIfNeededAndThen {
            // With no watchContent given, watching does nothing even after the PIN is verified.
            watchContent?.invoke()
        }
    }

    override fun signIn() {
        AnalyticsManager.getInstance().trackAuthLoginOnContent(content)
        PageUtil.showSignIn()
    }

    override fun confirmAge(adult: Boolean) {
        ProfileCache.setAdult(adult)
    }

    override fun acceptEula() {
        EulaAcceptedPreference.setValue(true)
    }

    override fun showSubscriptionOptions() {
        // With null content there is no product page to open.
        content?.let { PageUtil.showProductByContent(it) }
    }

    override fun showSuspendedSubscription() {
        PageManager.getInstance().showPage(Page.SUBSCRIPTIONS)
    }

    /**
     * Should be called when content changed for this presenter
     * @param content [IContent] which was changed
     */
    fun onContentChanged(content: IContent?) {
        // A new status for this content reaches the view through observeStatus while a view is
        // attached.
        observeContent.setContent(content)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        observeStatus {
            // The state is stored before it is shown, so the flags and verifyPinIfNeededAndThen
            // use the status the view displays.
            lastState = it
            view?.showStatus(it)
        }
    }
}
