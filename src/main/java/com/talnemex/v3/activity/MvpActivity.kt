/*
 * Base activity that ties an MVP view and presenter to the activity lifecycle through a lazily
 * created delegate. onCreate hands the delegate a fresh view from createMvpView, onDestroy tells
 * it the view is gone, and subclasses reach the view and presenter through the delegate. Activity
 * results go to BazaarInAppBilling first.
 */
package com.talnemex.v3.activity

import android.content.Intent
import android.os.Bundle
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.entities.payments.inapp.BazaarInAppBilling

abstract class MvpActivity<TPresenter : MvpPresenter<*>, TView> : BaseToolbarActivity() {
    private val delegate: MvpLifecycle<TPresenter, TView> by lazy { MvpActivityDelegate<TPresenter, TView>(this) }
    protected val mvpView: TView?
        get() = delegate.view
    protected val mvpPresenter: TPresenter?
        get() = delegate.presenter

    protected abstract fun createMvpView(): TView

    protected abstract fun createMvpPresenter(): TPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onViewCreated(createMvpView())
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onViewDestroyed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base handling runs only when the billing code returns false, that is, when it did
        // not consume the result.
        if (!BazaarInAppBilling.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
