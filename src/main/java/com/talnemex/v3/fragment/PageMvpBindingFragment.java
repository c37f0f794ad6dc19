/*
 * Adds page behaviour to MvpBindingFragment. It stores a title, a back-button flag and the toolbar
 * found in its layout, and notifies the hosting PageContainerActivity on every resume. The
 * container can then read them through the IPageFragment getters.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnemex.activity.PageContainerActivity;
import com.talnemex.fragment.IPageFragment;
import com.talnemex.mvp.IMvpPresenter;
import com.talnemex.smartphone.R;

/**
 * MvpBindingFragment shown as a page of a PageContainerActivity; the same page logic as
 * com.talnemex.fragment.PageFragment.
 */
public abstract class PageMvpBindingFragment<TPresenter extends IMvpPresenter<TView>, TView>
        extends MvpBindingFragment<TPresenter, TView> implements IPageFragment {

    private PageContainerActivity mPageContainer;

    private Toolbar mToolbar;
    private String mTitle;
    private boolean mBackButtonVisible;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays null when the activity is not a PageContainerActivity; onResume then skips the
        // notification.
        mPageContainer = castActivity(PageContainerActivity.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the layout has no view with the toolbar id.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageContainer != null) {
            // Called on every resume, so returning to this page re-reports it to the container.
            mPageContainer.onPageResumed(this);
        }
    }

    protected void setTitle(@StringRes int resId) {
        setTitle(getString(resId));
    }

    protected void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    protected void setBackButtonVisible(boolean backButtonVisible) {
        mBackButtonVisible = backButtonVisible;
    }

    @Override
    public boolean isBackButtonVisible() {
        return mBackButtonVisible;
    }
}
