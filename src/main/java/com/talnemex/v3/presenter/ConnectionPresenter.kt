package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.ConnectionManager
import com.talnemex.v3.contract.Connection

/**
 * Follows the connection while a view is attached and reports each change to the listener. The
 * offline placeholder can be force-hidden, e.g. while loaded items are on screen.
 */
class ConnectionPresenter(private val listener: OnConnectionStatusChangedListener) : MvpPresenter<Connection.View>(),
        Connection.Presenter {

    interface OnConnectionStatusChangedListener {
        fun onConnectionRestored()

        fun onConnectionDropped() {}
    }

    constructor(onRestored: () -> Unit, onDropped: () -> Unit = {}) : this(object : OnConnectionStatusChangedListener {
        override fun onConnectionRestored() = onRestored()

        override fun onConnectionDropped() = onDropped()
    })

    private var online = !ConnectionManager.getInstance().isOffline
    private var forceHideView = false

    private val callback = object : ConnectionManager.ConnectionStatusChangedCallback {
        override fun onConnectionStatusChanged(status: Int) {
            // 0 is "disconnected"; Wi-Fi and other networks both count as online.
            onStatusChanged(status != 0)
        }
    }

    fun hasInternetConnection() = online

    fun setForceHideView(forceHide: Boolean) {
        forceHideView = forceHide
        showState()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        ConnectionManager.getInstance().addCallback(callback)
        showState()
        // A change while detached is reported now.
        onStatusChanged(!ConnectionManager.getInstance().isOffline)
    }

    override fun onViewDetached() {
        ConnectionManager.getInstance().removeCallback(callback)
        super.onViewDetached()
    }

    private fun onStatusChanged(nowOnline: Boolean) {
        if (online != nowOnline) {
            online = nowOnline
            showState()
            if (online) listener.onConnectionRestored() else listener.onConnectionDropped()
        }
    }

    private fun showState() {
        view?.showOnline(online || forceHideView)
    }
}
