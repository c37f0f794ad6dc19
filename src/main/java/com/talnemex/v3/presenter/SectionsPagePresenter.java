/*
 * Drives a page that shows either a list of sections or, when exactly one section is found, that
 * section's own item list. It owns three child presenters bound to matching parts of the page
 * view. It also registers itself as the sections presenter's listener, so each loaded batch picks
 * the mode. Loading flags from both list presenters feed one loading indicator. Subclasses supply
 * how a section's data list is built and may change its converters.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.contract.LoadingIndicator;
import com.talnemex.v3.contract.SectionedListPage;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.converters.DataConverters;

import java.util.List;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

public abstract class SectionsPagePresenter<TSection> extends MvpPresenter<SectionedListPage.View>
        implements SectionedListPage.Presenter, SectionsListPresenterBase.OnSectionLoadedListener<TSection> {
    private final SectionsListPresenterBase<TSection> mCollectionsListPresenter;
    private final DataListItemsPresenter mSingleCollectionItemsPresenter;
    private final LoadingIndicatorPresenter mLoadingIndicatorPresenter;

    private boolean mLoadingCollections = false;
    private boolean mLoadingSingleCollection = false;

    public SectionsPagePresenter(SectionsListPresenterBase<TSection> sectionsPresenter) {
        mCollectionsListPresenter = sectionsPresenter;
        mCollectionsListPresenter.setSectionsLoadedListener(this);

        // Starts with no data list creator; onCollectionsLoaded sets one from the single section
        // before loading it.
        mSingleCollectionItemsPresenter = new DataListItemsPresenter(null);
        mLoadingIndicatorPresenter = new LoadingIndicatorPresenter();

        bindChildTo(mCollectionsListPresenter, new Function1<SectionedListPage.View, ListItems.View>() {
            @Override
            public ListItems.View invoke(SectionedListPage.View view) {
                return view.getSectionsList();
            }
        });
        bindChildTo(mSingleCollectionItemsPresenter, new Function1<SectionedListPage.View, ListItems.View>() {
            @Override
            public ListItems.View invoke(SectionedListPage.View view) {
                return view.getSingleSectionItemsList();
            }
        });
        bindChildTo(mLoadingIndicatorPresenter, new Function1<SectionedListPage.View, LoadingIndicator.View>() {
            @Override
            public LoadingIndicator.View invoke(SectionedListPage.View view) {
                return view.getLoadingIndicatorView();
            }
        });

        mCollectionsListPresenter.addOnLoadingListener(new Action1<Boolean>() {
            @Override
            public void call(Boolean loading) {
                mLoadingCollections = loading;
                updateLoading();
            }
        });

        mSingleCollectionItemsPresenter.addOnLoadingListener(new Action1<Boolean>() {
            @Override
            public void call(Boolean loading) {
                mLoadingSingleCollection = loading;
                updateLoading();
            }
        });
    }

    private void updateLoading() {
        // The indicator stays on while either list loads: for example, sections finished (false)
        // while the single section still loads (true) gives true.
        mLoadingIndicatorPresenter.setStateLoading(mLoadingCollections || mLoadingSingleCollection);
    }

    @Override
    public void onCollectionsLoaded(List<TSection> sections) {
        // Without an attached view, no mode is chosen and no single-section load starts, though
        // the batch still goes on to the list.
        if (getView() != null) {
            // Exactly one section, such as a search that matched only movies, opens it directly;
            // zero, two or more sections, or null, keep the sections list.
            if (sections != null && sections.size() == 1) {
                TSection section = sections.get(0);
                // Converter and creator come from this section and are set before loadNextChunk
                // starts its load.
                mSingleCollectionItemsPresenter.setDataConverter(getDataConverters(section));
                mSingleCollectionItemsPresenter.setDataListCreator(getDataListCreator(section));

                getView().setSingleSectionMode(section);

                mSingleCollectionItemsPresenter.loadNextChunk();
            } else {
                getView().setSectionsListMode();
            }
        }
    }

    protected abstract @NonNull DataListItemsPresenter.DataListCreator getDataListCreator(TSection section);

    /**
     * Returns the same converters for every section; override to choose them per section.
     */
    protected @NonNull Converters getDataConverters(TSection section) {
        return DataConverters.getInstance();
    }
}
