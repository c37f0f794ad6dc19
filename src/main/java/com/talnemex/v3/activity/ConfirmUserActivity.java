/*
 * Screen that finishes sign-up by confirming the user; it supplies the ConfirmUserPresenter, the
 * ConfirmUserView and the layout that its MvpBindingActivity base asks for, and routes the back
 * press to the presenter.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ConfirmUser;
import com.talnemex.v3.presenter.ConfirmUserPresenter;
import com.talnemex.v3.view.ConfirmUserView;
import com.talnemex.v3.view.ViewContext;

public class ConfirmUserActivity extends MvpBindingActivity<ConfirmUserPresenter, ConfirmUser.View> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.sign_up);
    }

    @NonNull
    @Override
    protected ConfirmUserPresenter createMvpPresenter() {
        // Phone, password and the code-sent flag are read from the launch arguments under these
        // exact keys, so whoever starts this screen must put them there; the presenter receives
        // them unchanged.
        final String phone = getArgumentsSafe().getString("phone");
        final String password = getArgumentsSafe().getString("password");
        final boolean isCodeSent = getArgumentsSafe().getBoolean("code_sent");
        return new ConfirmUserPresenter(phone, password, isCodeSent);
    }

    @NonNull
    @Override
    protected ConfirmUser.View createBindableView(ViewContext context) {
        return new ConfirmUserView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_confirm_user_v3;
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back does not close the screen by itself; the press
        // becomes a cancelRegistration request and the presenter decides what follows.
        getMvpPresenter().cancelRegistration();
    }
}
