/*
 * Drives a presenter tree from one attach and detach pair. attachView marks the presenter active
 * and opens the interaction executor. It then hands each bound child the part of the view its
 * getter picks, activates the bound items and calls onViewAttached. detachView undoes these steps
 * in reverse order. The invoke operators run interactors through the shared executor, which is
 * open only between those two calls.
 */
package com.talnemex.mvp

import android.content.Context
import android.content.res.Resources
import com.talnemex.app.Application
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.InteractionExecutor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor
import rx.functions.Func1

/**
 * Presenter that is active while a view is attached. Child presenters are attached to the parts
 * of the view their getters return, and interactions run only while active.
 */
abstract class MvpPresenter<TView> : IMvpPresenter<TView> {
    /**
     * Every invoke operator uses this executor, and its active flag follows isActive.
     */
    private val executor = InteractionExecutor()
    /**
     * Each entry pairs a child presenter with the getter that maps this view to the child's view;
     * a null getter marks a child that gets no view.
     */
    private val children = ArrayList<Pair<MvpPresenter<*>, ((TView) -> Any?)?>>()
    private val activatables = ArrayList<Activatable>()

    var view: TView? = null
        private set

    var isActive = false
        private set

    val applicationContext: Context
        get() = Application.getInstance().applicationContext

    val resources: Resources
        get() = applicationContext.resources

    override fun attachView(view: TView) = attach(view)

    override fun detachView() = detach()

    /**
     * A null view makes the presenter active without UI (children bound with bindChildNoUi).
     */
    private fun attach(view: TView?) {
        // Attaching while already active first runs a full detach, so hooks, children and
        // activatables see a detach between two attaches.
        if (isActive) detach()
        this.view = view
        isActive = true
        // The executor is opened before the children and onViewAttached run, so interactions they
        // start find it active.
        executor.active = true
        (view as? MvpView<*>)?.setPresenterInternal(this)
        // A child gets null when this presenter has no view or the child has no getter; either way
        // the child still becomes active.
        for ((child, getter) in children) {
            @Suppress("UNCHECKED_CAST")
            (child as MvpPresenter<Any?>).attach(if (view != null && getter != null) getter(view) else null)
        }
        activatables.forEach { it.activate() }
        onViewAttached()
    }

    private fun detach() {
        if (!isActive) return
        // The hook runs first, while the view, the children and the activatables are still
        // attached.
        onViewDetached()
        activatables.forEach { it.deactivate() }
        children.forEach { it.first.detach() }
        (view as? MvpView<*>)?.setPresenterInternal(null)
        executor.active = false
        isActive = false
        view = null
    }

    protected open fun onViewAttached() {}

    protected open fun onViewDetached() {}

    protected fun <C> bindChild(child: MvpPresenter<C>, getter: TView.() -> C?) {
        children.add(child to { v: TView -> v.getter() })
    }

    protected fun <C> bindChild(child: MvpPresenter<C>, getter: Func1<TView, C>) {
        children.add(child to { v: TView -> getter.call(v) })
    }

    /**
     * Returns the child so a field can be declared and bound in one expression. Like the other
     * bind methods, it only records the pair: a child bound while this presenter is active stays
     * detached until the next attach.
     */
    protected fun <C, P : MvpPresenter<C>> bindChildTo(child: P, getter: (TView) -> C?): P {
        children.add(child to getter)
        return child
    }

    protected fun bindChildNoUi(child: MvpPresenter<*>) {
        children.add(child to null)
    }

    /**
     * The item is activated while a view is attached and deactivated on detach.
     */
    protected fun bindToLifecycle(activatable: Activatable) {
        activatables.add(activatable)
        if (isActive) activatable.activate()
    }

    protected fun dropInteraction(key: Any) = executor.dropInteraction(key)

    /**
     * Lets a presenter call an interactor like a function with a trailing success callback; errors
     * are ignored unless onError is given.
     */
    protected operator fun <R, P> SingleInteractor<R, P>.invoke(
            params: P,
            onError: (Throwable) -> Unit = {},
            onSuccess: (R) -> Unit
    ) = executor.executeSingle(this, params, onError, onSuccess)

    protected operator fun <R> SingleInteractor<R, NoParams>.invoke(
            onError: (Throwable) -> Unit = {},
            onSuccess: (R) -> Unit
    ) = executor.executeSingle(this, NoParams(), onError, onSuccess)

    protected operator fun <R, P> ObservableInteractor<R, P>.invoke(
            params: P,
            onError: (Throwable) -> Unit = {},
            onNext: (R) -> Unit
    ) = executor.executeObservable(this, params, onError, onNext)

    protected operator fun <R> ObservableInteractor<R, NoParams>.invoke(
            onError: (Throwable) -> Unit = {},
            onNext: (R) -> Unit
    ) = executor.executeObservable(this, NoParams(), onError, onNext)

    protected operator fun <P> CompletableInteractor<P>.invoke(
            params: P,
            onError: (Throwable) -> Unit = {},
            onSuccess: () -> Unit
    ) = executor.executeCompletable(this, params, onError, onSuccess)
}
