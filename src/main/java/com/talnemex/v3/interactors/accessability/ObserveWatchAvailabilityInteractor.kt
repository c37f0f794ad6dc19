/*
 * Produces a live stream of watch-availability states for whatever content `observeContent`
 * currently emits by passing it through gates in order: authorization, EULA acceptance, platform
 * restriction, age or parental control, a server access check, and finally subscription
 * requirements. Each gate uses `switchMap`, so a new upstream value cancels the check in progress
 * and restarts the chain below it. Instance fields hold the last state for the current content id,
 * a PIN-verified content id and a shared subscriptions request. Because these fields outlive a
 * subscription, one instance resumes from its last known state.
 */
package com.talnemex.v3.interactors.accessability

import com.talnemex.api.Api
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.content.IContent
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.entities.payments.PaymentPendingsManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.items.WatchAvailabilityStatus
import rx.Observable
import rx.Single

class ObserveWatchAvailabilityInteractor(private val observeContent: ObserveChangeableContentInteractor) : ObservableInteractor<WatchAvailabilityState, NoParams> {
    /**
     * Replayed through `startWith` at several levels so a new subscriber sees the last known state
     * at once; reset to loading whenever the content id changes.
     */
    private var lastStatusForContent = WatchAvailabilityState.loading()
    private var lastContentId: String? = null
    /**
     * Set when the PIN check turns out not to be required for a content; cleared as soon as the
     * current content id differs from it.
     */
    private var lastContentIdWithVerifiedPin: String? = null
    /**
     * Holds one cached request, so repeated subscription checks reuse a single network call until
     * subscriptions change.
     */
    private var cachedSubscriptions: Single<List<SubscriptionItem>>? = null

    override fun interact(params: NoParams): Observable<WatchAvailabilityState> {
        // Only drops the cached subscriptions on change; never emits anything itself
        val cleanSubscriptionsCacheWhenNeeded = SubscriptionsManager.observeSubscriptionsChanged()
                .doOnNext { cachedSubscriptions = null }
                .filter { false }
                .map { false }
        // Merging with a stream that never emits keeps the cache-clearing side effect active for
        // as long as the result is subscribed; `map { false }` only makes its type Boolean so it
        // can be merged.
        return AuthStatus.observeNeedAuth()
                .mergeWith(cleanSubscriptionsCacheWhenNeeded)
                .switchMap { needAuth ->
                    when {
                        // A required authorization overrides every other gate.
                        needAuth -> justStateFrom(WatchAvailabilityStatus.AUTH_REQUIRED)
                        // With no authorization needed but no authorized user, the EULA must be
                        // accepted before the same authorized path is used.
                        !TokenAuthenticator.getInstance().isUserAuthorized -> observeEulaAcceptance()
                        else -> observeAuthorizedStatuses()
                    }
                }
                .distinctUntilChanged()
                .startWith(lastStatusForContent)
    }

    private fun observeEulaAcceptance(): Observable<WatchAvailabilityState> = EulaAcceptedPreference.observe()
            .switchMap { eulaAccepted ->
                when {
                    eulaAccepted -> observeAuthorizedStatuses()
                    else -> justStateFrom(WatchAvailabilityStatus.EULA_ACCEPTANCE_REQUIRED)
                }
            }

    private fun observeAuthorizedStatuses(): Observable<WatchAvailabilityState> = observeContent
            .interact(NoParams())
            .doOnNext { content ->
                if (lastContentId != content?.id) {
                    // On a content switch, for example from A (READY_TO_WATCH) to B, the state
                    // drops back to loading, so the `startWith` calls below never replay A's state
                    // for B.
                    lastStatusForContent = WatchAvailabilityState.loading()
                    lastContentId = content?.id
                }
                // Any content change that differs from the PIN-verified id clears that mark.
                if (lastContentId != lastContentIdWithVerifiedPin) {
                    lastContentIdWithVerifiedPin = null
                }
            }
            .switchMap { content: IContent? ->
                if (content == null) {
                    // No content yet means nothing can be checked, so the state stays loading.
                    justStateFrom(WatchAvailabilityStatus.LOADING)
                } else {
                    // Each nested level records its latest state and begins with it, so a restart
                    // after `switchMap` does not flash an empty stream.
                    observePlatformRestrictions(content)
                            .doOnNext { lastStatusForContent = it }
                            .startWith(lastStatusForContent)
                }
            }

    private fun observePlatformRestrictions(content: IContent): Observable<WatchAvailabilityState> = CheckPlatformRestrictionInteractor()
            .interact(content)
            .toObservable()
            .switchMap {
                if (it.restricted) {
                    // A platform restriction ends the chain; age and access are never checked for
                    // this content.
                    Observable.just(WatchAvailabilityState.restrictedForPlatform(it.allowedFor, TvApplication.getInstance().resources))
                } else {
                    observeAgeRestrictions(content)
                            .doOnNext { lastStatusForContent = it }
                            .startWith(lastStatusForContent)
                }
            }


    /**
     * Only content flagged as possibly inappropriate goes through the age gate; other content goes
     * straight to the access check.
     */
    private fun observeAgeRestrictions(content: IContent): Observable<WatchAvailabilityState> = if (content.mayBeInappropriate()) {
        SecurityManager.observeSecuritySettings()
                .switchMap { security ->
                    if (security != null && security.parentalControlEnabled && security.pinEnabled) {
                        // With parental control and a PIN both enabled, the adult flag is skipped;
                        // the PIN requirement is handled later in
                        // `observePinVerificationRequired`.
                        observeAccessibility(content)
                    } else {
                        ProfileCache.observeAdult()
                                .switchMap { isAdult ->
                                    when (isAdult) {
                                        true -> observeAccessibility(content)
                                        false -> justStateFrom(WatchAvailabilityStatus.BLOCKED_BY_AGE_RESTRICTION)
                                        else -> justStateFrom(WatchAvailabilityStatus.ADULT_CHECK_REQUIRED)
                                    }
                                }
                    }
                }
    } else {
        observeAccessibility(content)
    }

    private fun justStateFrom(status: WatchAvailabilityStatus) = Observable.just(WatchAvailabilityState.create(status))

    /**
     * Every subscriptions-changed emission triggers a fresh `checkAccess`, and `switchMap` drops
     * any older request still in flight.
     */
    private fun observeAccessibility(content: IContent): Observable<WatchAvailabilityState> = SubscriptionsManager
            .observeSubscriptionsChanged()
            .switchMap {
                Api().checkAccess(content)
                        .map { answer -> answer.data.isAllowed }
            }
            .switchMap { isAccessAllowed ->
                if (isAccessAllowed) {
                    observePinVerificationRequired(content)
                            .map {
                                WatchAvailabilityState.create(
                                        if (it) WatchAvailabilityStatus.READY_BUT_PIN_REQUIRED
                                        else WatchAvailabilityStatus.READY_TO_WATCH
                                )
                            }
                } else {
                    // When access is denied, the subscription data decides which kind of purchase
                    // or payment state to report.
                    observeSubscriptionsRequirements(content).toObservable()
                }
            }

    private fun observePinVerificationRequired(content: IContent) = if (content.mayBeInappropriate()) {
        PinVerificationManager.observeIsPinCheckRequiredForParentalControl()
                .doOnNext { isPinCheckRequired ->
                    if (!isPinCheckRequired) {
                        // Marks this content as PIN-verified once the check is no longer required.
                        lastContentIdWithVerifiedPin = content.id
                    }
                }
    } else {
        // Content without the inappropriate flag never needs a PIN.
        Observable.just(false)
    }

    private fun observeSubscriptionsRequirements(content: IContent) = ApiSubscriptions()
            .getProducts(content.id)
            .toSingle()
            .map {
                it.data.map { product -> ProductItem.fromData(product) }
            }.let { campaigns ->
                Single.zip(
                        getCachedSubscriptions(),
                        campaigns,
                        PaymentPendingsManager.observePendingProducts().first().toSingle()
                ) { subscriptions, products, pendingProducts ->
                    val productIds = products.map { it.id }.toSet()
                    // Example: the content sells product P and the user holds an active
                    // subscription to P with access not granted and no pending payment for P,
                    // giving UNPAID_SUBSCRIPTION.
                    if (subscriptions.any { subscription ->
                                productIds.contains(subscription.product.id) &&
                                        subscription.product.id !in pendingProducts.data &&
                                        subscription.isActiveOrAccessible() &&
                                        !subscription.isAccessGranted()
                            }
                    )
                        WatchAvailabilityStatus.UNPAID_SUBSCRIPTION
                    else
                        if (products.any { it.hasTrial })
                            WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED_WITH_TRIAL
                        else
                            WatchAvailabilityStatus.SUBSCRIPTION_REQUIRED
                }.map {
                    WatchAvailabilityState.create(it)
                }
            }

    /**
     * The first call builds the request, and `cache()` shares its result with later callers until
     * the subscriptions-changed handler in `interact` clears the field.
     */
    private fun getCachedSubscriptions() = cachedSubscriptions
            ?: ApiSubscriptions().getSubscriptions().map { it.data.map(SubscriptionItem.Companion::fromData) }
                    .cache()
                    .toSingle()
                    .also { cachedSubscriptions = it }
}
