package com.talnemex.v3.fragment;

import android.support.annotation.NonNull;

import com.talnemex.v3.presenter.ChannelsFilterListPagePresenter;
import com.talnemex.v3.presenter.FilterListPagePresenter;

/**
 * TV channels catalogue (page TV): favourites first, with the current programme.
 */
public class ChannelsPageFragment extends ContentFilterPageFragment {
    @Override
    protected FilterListPagePresenter createPresenterInternal() {
        return new ChannelsFilterListPagePresenter();
    }

    @NonNull
    @Override
    protected String getContentType() {
        return "channels";
    }
}
