package com.talnemex.v3.contract

/**
 * A button-like action: the presenter enables it and receives its clicks.
 */
object Command {
    interface Presenter {
        fun onClick()
    }

    interface View {
        fun setEnabled(enabled: Boolean)
    }
}
