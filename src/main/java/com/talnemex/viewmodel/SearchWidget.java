/*
 * Backs a search view: the MaterialSearchView listener copies typed text into mQuery and, after a
 * 500 ms pause and only while the search is visible, refreshes three kinds of results: a top match
 * and server suggestions from the Api, and history suggestions from SearchSuggestionsHelper. Four
 * observable lists hold these results and are merged into one SectionedList in a fixed order:
 * history, channel top match, VOD top match, then server suggestions. Api results are passed
 * through runOnUiThreadIfActivityAlive and applied only if their query still equals mQuery.
 * History lookups need onResume to have run, because the helper exists only between onResume and
 * onPause. Submitting hides the search, then either DevConsole takes the text as a command or it
 * is broadcast as an ACTION_SEARCH intent.
 */
package com.talnemex.viewmodel;

import android.app.SearchManager;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.content.IContent;
import com.talnemex.data.SearchSuggestionData;
import com.talnemex.smartphone.R;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.utils.SearchSuggestionsHelper;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.v3.ItemConverters;
import com.talnemex.v3.items.converters.DataConverters;
import com.talnemex.v3.items.updater.ItemsUpdater;
import com.talnemex.v3.items.updater.ItemsUpdaters;
import com.talnemex.v3.view.items.ChannelCurrentEpgItemView;
import com.talnemex.v3.view.items.VodItemViewBase;
import com.talnemex.viewmodel.item.ChannelTopMatch;
import com.talnemex.viewmodel.item.SearchSuggestionItem;
import com.talnemex.viewmodel.item.VodTopMatch;
import com.talnemex.widgets.MaterialSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class SearchWidget extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {

    /**
     * Debounce delay: each text change cancels the pending lookup and schedules a new one, so the
     * lookups run only after typing has paused for this long.
     */
    private static final int SUGGESTIONS_UPDATE_DELAY_MILLIS = 500;

    /**
     * These four lists are the sections of mSearchResults; SectionedList listens to them, so
     * clearing or filling one updates the merged list.
     */
    private final ObservableArrayList<SearchSuggestionItem> mHistorySuggestions = new ObservableArrayList<>();
    private final ObservableArrayList<ChannelTopMatch> mChannelTopMatch = new ObservableArrayList<>();
    private final ObservableArrayList<VodTopMatch> mVodTopMatch = new ObservableArrayList<>();
    private final ObservableArrayList<SearchSuggestionItem> mServerSuggestions = new ObservableArrayList<>();
    private final ObservableBoolean mIsSearchVisible = new ObservableBoolean(false);
    /**
     * Current search text; also read to highlight matches and to drop Api responses for an older
     * query.
     */
    private final ObservableField<String> mQuery = new ObservableField<>();

    /**
     * Null outside the onResume to onPause window, and updateHistorySuggestions skips the lookup
     * while it is null.
     */
    private SearchSuggestionsHelper mSuggestionsHelper;

    /**
     * Tracks the converted data of the shown top match; it is activated on resume, deactivated on
     * pause and cleaned whenever the top match is replaced.
     */
    private final ItemsUpdater mTopMatchUpdater = ItemsUpdaters.createDefault();

    /**
     * Kept as a single instance so that removeCallbacks in postQueryChanged can cancel the lookup
     * already pending.
     */
    private final Runnable mOnQueryChanged = new Runnable() {
        @Override
        public void run() {
            SearchWidget.this.onQueryChanged();
        }
    };

    public MaterialSearchView.SearchViewListener getListener() {
        return mListener;
    }

    private final MaterialSearchView.SearchViewListener mListener = new MaterialSearchView.SearchViewListener() {
        @Override
        public void onQueryTextSubmit(final String query) {
            submitQuery(query);
        }

        @Override
        public void onQueryTextChange(String newText) {
            // Unchanged text is ignored, so an identical report from the view does not restart the
            // debounce.
            if (!TextUtils.equals(newText, mQuery.get())) {
                mQuery.set(newText);
                postQueryChanged();
            }
        }

        @Override
        public void onSearchViewShown() {
            // Visibility is set before posting, because postQueryChanged does nothing while
            // hidden; this reruns the lookups for a query stored earlier, for example by
            // setQueryIfHidden.
            mIsSearchVisible.set(true);
            postQueryChanged();
        }

        @Override
        public void onSearchViewClosed() {
            // A lookup already pending is not cancelled here, but onQueryChanged checks visibility
            // again and does nothing.
            mIsSearchVisible.set(false);
        }
    };

    private final Handler mHandler = new Handler();

    /**
     * The order of addSection calls is the display order of the sections.
     */
    private final SectionedList mSearchResults = SectionedList.build()
            .addSection(mHistorySuggestions, R.layout.search_history_suggestion)
            .addSection(mChannelTopMatch, R.layout.search_top_match)
            .addSection(mVodTopMatch, R.layout.search_top_match_vod)
            .addSection(mServerSuggestions, R.layout.search_server_suggestion)
            .build();

    public SectionedList getSearchResults() {
        return mSearchResults;
    }

    public SearchWidget(@NonNull ViewModelContextDeprecated context) {
        super(context);
    }

    public ObservableBoolean isSearchVisible() {
        return mIsSearchVisible;
    }

    @Override
    public void onResume() {
        mSuggestionsHelper = new SearchSuggestionsHelper(getContext().getActivity());
        mTopMatchUpdater.activate();
    }

    @Override
    public void onPause() {
        mSuggestionsHelper = null;
        mTopMatchUpdater.deactivate();
    }

    public void onClickSuggestion(SearchSuggestionItem item) {
        submitQuery(item.getText());
    }

    /**
     * Colours the first case-insensitive match of the query in line; for query "new" and line
     * "Breaking News", "breaking news" gives index 9, so characters 9 to 12 ("New") are coloured.
     * If either string is empty or there is no match, line is returned unchanged.
     */
    public CharSequence highlightQueryIn(String line) {
        CharSequence result = line;
        if (!TextUtils.isEmpty(mQuery.get()) && !TextUtils.isEmpty(line)) {
            int index = line.toLowerCase().indexOf(mQuery.get().toLowerCase());
            if (index >= 0) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(line);
                int accentColor = ApplicationBase.getInstance().getResources().getColor(R.color.primary_text_color);
                ForegroundColorSpan span = new ForegroundColorSpan(accentColor);
                spannable.setSpan(span, index, index + mQuery.get().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = spannable;
            }
        }
        return result;
    }

    public ObservableField<String> getQuery() {
        return mQuery;
    }

    /**
     * Stores a query without scheduling a lookup, and only while the search is closed, so an open
     * search is never overwritten; the lookup runs when the view is next shown.
     */
    public void setQueryIfHidden(String query) {
        if (!mIsSearchVisible.get()) {
            mQuery.set(query);
        }
    }

    /**
     * Lookups are scheduled only while the search is visible.
     */
    private void postQueryChanged() {
        if (mIsSearchVisible.get()) {
            mHandler.removeCallbacks(mOnQueryChanged);
            mHandler.postDelayed(mOnQueryChanged, SUGGESTIONS_UPDATE_DELAY_MILLIS);
        }
    }

    /**
     * All three updates read mQuery at this moment; top match and server suggestions then drop
     * responses that arrive after the query has changed.
     */
    private void onQueryChanged() {
        if (mIsSearchVisible.get()) {
            updateTopMatch();
            updateServerSuggestions();
            updateHistorySuggestions();
        }
    }

    /**
     * Unlike the Api lookups, the history result is not checked against the current query; it
     * always replaces the history section.
     */
    private void updateHistorySuggestions() {
        if (mSuggestionsHelper != null) {
            mSuggestionsHelper.getSuggestions(mQuery.get()).subscribe(
                    new SuppressErrorSubscriber<ArrayList<SearchSuggestionData>>() {
                        @Override
                        protected void call(ArrayList<SearchSuggestionData> data) {
                            final ArrayList<SearchSuggestionItem> suggestions = convertSuggestions(data);
                            runOnUiThreadIfActivityAlive(new Runnable() {
                                @Override
                                public void run() {
                                    setHistorySuggestions(suggestions);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * A null list just empties the section.
     */
    private void setHistorySuggestions(ArrayList<SearchSuggestionItem> suggestions) {
        mHistorySuggestions.clear();
        if (suggestions != null) {
            mHistorySuggestions.addAll(suggestions);
        }
    }

    /**
     * An empty query clears the server section without making a request.
     */
    private void updateServerSuggestions() {
        if (!TextUtils.isEmpty(mQuery.get())) {
            loadServerSuggestions();
        } else {
            setServerSuggestions(null);
        }
    }

    /**
     * Earlier requests are not cancelled; a response for a query that is no longer current is
     * dropped.
     */
    private Subscription loadServerSuggestions() {
        // The query is captured here so the response can be compared with mQuery when it arrives.
        final String query = mQuery.get();
        return new Api().getSearchSuggestions(query)
                .subscribe(new SuppressErrorSubscriber<ListItemsResponse<SearchSuggestionData>>() {
                    @Override
                    protected void call(ListItemsResponse<SearchSuggestionData> list) {
                        // The conversion runs in the subscriber before posting, so only the list
                        // swap happens in the posted Runnable.
                        final ArrayList<SearchSuggestionItem> suggestions = convertSuggestions(list.getData());

                        runOnUiThreadIfActivityAlive(new Runnable() {
                            @Override
                            public void run() {
                                // For example, after typing "ne" and then "new", a late response
                                // for "ne" is ignored because mQuery is now "new".
                                if (TextUtils.equals(query, mQuery.get())) {
                                    setServerSuggestions(suggestions);
                                }
                            }
                        });
                    }
                });
    }

    @NonNull
    private ArrayList<SearchSuggestionItem> convertSuggestions(List<SearchSuggestionData> data) {
        final ArrayList<SearchSuggestionItem> suggestions = new ArrayList<>();
        if (data != null) {
            for (SearchSuggestionData item : data) {
                suggestions.add(new SearchSuggestionItem(SearchWidget.this, item.getValue()));
            }
        }
        return suggestions;
    }

    private void setServerSuggestions(ArrayList<SearchSuggestionItem> suggestions) {
        mServerSuggestions.clear();
        if (suggestions != null) {
            mServerSuggestions.addAll(suggestions);
        }
    }

    private void updateTopMatch() {
        if (TextUtils.isEmpty(mQuery.get())) {
            setTopMatch(null);
        } else {
            final String query = mQuery.get();
            new Api().getTopMatch(query)
                    .subscribe(new SuppressErrorSubscriber<ListItemsResponse<IContent>>() {
                        @Override
                        protected void call(ListItemsResponse<IContent> list) {
                            // Only the first result is used; an empty result gives null, which
                            // clears the top match.
                            final IContent topMatch = list.getData().isEmpty() ? null : list.getData().get(0);

                            runOnUiThreadIfActivityAlive(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals(query, mQuery.get())) {
                                        setTopMatch(topMatch);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Both top-match lists and the updater are cleared first, so at most one top match is shown
     * and the updater tracks only the current one.
     */
    private void setTopMatch(IContent content) {
        mChannelTopMatch.clear();
        mVodTopMatch.clear();

        mTopMatchUpdater.clean();
        // Only channels, series and movies can be shown as a top match
        if (content != null && (
                content.describeContents() == IContent.CHANNEL
                        || content.describeContents() == IContent.SERIAL
                        || content.describeContents() == IContent.MOVIE)) {

            // Two conversion steps: content to a data object, which the updater tracks, then that
            // data object to an item view that picks the section.
            Object data = DataConverters.getInstance().convert(content);
            Object obj = ItemConverters.getInstance().convert(data);

            mTopMatchUpdater.registerItems(Collections.singletonList(data));

            // The exact class is required for a channel; any other VodItemViewBase becomes a VOD
            // match, and any other type is shown in neither list.
            if (obj.getClass() == ChannelCurrentEpgItemView.class) {
                ChannelTopMatch channelTopMatch = new ChannelTopMatch(this, (ChannelCurrentEpgItemView) obj);
                mChannelTopMatch.add(channelTopMatch);
            } else if (obj instanceof VodItemViewBase) {
                VodTopMatch vodTopMatch = new VodTopMatch(this, (VodItemViewBase) obj);
                mVodTopMatch.add(vodTopMatch);
            }
        }
    }

    /**
     * Hiding first makes a pending debounced lookup do nothing. If DevConsole handles the text as
     * a command, the query is cleared; otherwise the text is broadcast under SearchManager.QUERY.
     */
    private void submitQuery(final String query) {
        mIsSearchVisible.set(false);

        if (!DevConsole.getInstance().processCommand(query)) {
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
        } else {
            mQuery.set(null);
        }
    }
}
