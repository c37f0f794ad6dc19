/*
 * Hosts the multi-step password reset screen, setting its title and pairing a ResetPasswordView
 * with a presenter seeded with the phone from the launch arguments.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import android.os.PersistableBundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ResetPassword
import com.talnemex.v3.presenter.ResetPasswordPresenter
import com.talnemex.v3.view.ResetPasswordView
import com.talnemex.v3.view.ViewContext

class ResetPasswordActivity : MvpBindingActivity<ResetPasswordPresenter, ResetPassword.View>() {
    override fun getLayoutRes() = R.layout.activity_reset_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.password_reset)
    }

    override fun createBindableView(viewContext: ViewContext) = ResetPasswordView(viewContext)

    /**
     * Back first asks the presenter to step back within the flow; only when it reports false, or
     * no presenter exists, does the activity close.
     */
    override fun onBackPressed() {
        if (mvpPresenter?.showPreviousStep() != true) {
            super.onBackPressed()
        }
    }

    override fun createMvpPresenter() = ResetPasswordPresenter(argumentsSafe.getString("phone") ?: "")
}
