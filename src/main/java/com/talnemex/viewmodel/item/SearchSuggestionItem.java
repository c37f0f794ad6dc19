/*
 * Holds one suggestion's text together with the search widget that produced it. Its click listener
 * passes this item back to the widget's onClickSuggestion, so the widget decides what choosing a
 * suggestion does.
 */
package com.talnemex.viewmodel.item;

import android.view.View;

import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.SearchWidget;

public class SearchSuggestionItem extends BaseViewModel {

    private final String mText;
    private final SearchWidget mSearchWidget;

    public SearchSuggestionItem(final SearchWidget searchWidget, final String text) {
        mSearchWidget = searchWidget;
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public SearchWidget getSearchWidget() {
        return mSearchWidget;
    }

    /**
     * Each call builds a new listener, and every such listener reports this same item instance to
     * the widget.
     */
    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mSearchWidget.onClickSuggestion(SearchSuggestionItem.this);
            }
        };
    }
}
