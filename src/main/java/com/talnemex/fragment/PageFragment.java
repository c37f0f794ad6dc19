/*
 * Base for pages hosted in a PageContainerActivity: each page keeps its own title, back-button
 * flag and toolbar, exposes them through the IPageFragment getters, and tells the container when
 * it resumes.
 */
package com.talnemex.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnemex.activity.PageContainerActivity;
import com.talnemex.smartphone.R;

public class PageFragment extends ViewModelContextFragmentDeprecated implements IPageFragment {

    private PageContainerActivity mPageContainer;

    private Toolbar mToolbar;
    private String mTitle;
    private boolean mBackButtonVisible;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the activity exists; onResume notifies the container only when this is
        // non-null.
        mPageContainer = castActivity(PageContainerActivity.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the page's layout has no view with the toolbar id.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageContainer != null) {
            mPageContainer.onPageResumed(this);
        }
    }

    protected void setTitle(@StringRes int resId) {
        setTitle(getString(resId));
    }

    /**
     * Only stores the title; nothing is shown until a caller reads getTitle.
     */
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
