/*
 * Pages through two lists as one, first the favorite items by their ids and then everything else,
 * and presents a single combined offset and total to the caller. The favorite ids are loaded once
 * and cached. Each next waits on them, chooses the favorites or the others request from the
 * favorite cursor, and rewrites the response's pagination into combined terms. When a favorites
 * page comes back shorter than its limit, an others page is fetched as well and merged into the
 * same response.
 */
package com.talnemex.api;

import android.support.annotation.NonNull;

import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.meta.Meta;
import com.talnemex.data.meta.Pagination;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract class PaginationWithFavoritesIterator<T> implements Iterator<Observable<ListItemsResponse<T>>> {
    private final int mInitialOffset;
    private final Observable<List<String>> mFavoriteIdsCache;

    /**
     * Both totals start at 1 so that hasNext is true before anything is loaded; the real totals
     * replace them once the id list and each response arrive.
     */
    private int mFavoritesTotal = 1;
    private int mOtherTotal = 1;
    private int mLastFavoriteIndex = 0;
    private int mLastOtherIndex = 0;
    /**
     * Once set, this keeps later next calls from overwriting the server's favorites count with the
     * id list size.
     */
    private boolean mKnownFavoritesTotal = false;

    protected PaginationWithFavoritesIterator(int initialOffset) {
        mFavoriteIdsCache = loadFavoriteIds().cache();
        mInitialOffset = initialOffset;
    }

    @Override
    public boolean hasNext() {
        return mLastFavoriteIndex < mFavoritesTotal || mLastOtherIndex < mOtherTotal;
    }

    @Override
    public Observable<ListItemsResponse<T>> next() {
        return mFavoriteIdsCache.flatMap(new Func1<List<String>, Observable<ListItemsResponse<T>>>() {
            @Override
            public Observable<ListItemsResponse<T>> call(List<String> uids) {
                // The id list size seeds the favorites total only until a favorites response
                // supplies the server's count.
                if (!mKnownFavoritesTotal) {
                    setFavoritesTotal(uids.size());
                }
                // Applied only while both cursors are still zero. For example, with 5 favorites an
                // initial offset of 8 starts the others at index 3, and an offset of 3 starts the
                // favorites at index 3. An offset of 5 sets the favorite cursor to 5 and so goes
                // straight to the others.
                if (mLastFavoriteIndex == 0 && mLastOtherIndex == 0 && mInitialOffset > 0) {
                    if (mInitialOffset > mFavoritesTotal) {
                        mLastFavoriteIndex = mFavoritesTotal;
                        // the combined offset is favorites total plus the index in the other items
                        mLastOtherIndex = mInitialOffset - mFavoritesTotal;
                    } else {
                        mLastFavoriteIndex = mInitialOffset;
                    }
                }
                return mLastFavoriteIndex < mFavoritesTotal ? loadFavorites(uids) : loadOthers(uids);
            }
        });
    }

    @Override
    public void remove() {

    }

    private Observable<ListItemsResponse<T>> loadFavorites(final List<String> favoriteIds) {
        return loadFavoritesImpl(favoriteIds, mLastFavoriteIndex)
                .map(new Func1<ListItemsResponse<T>, ListItemsResponse<T>>() {
                    @Override
                    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
                        // The server's favorites count and the response's loading offset replace
                        // the local values; the favorite cursor serves directly as the combined
                        // offset because favorites come first.
                        setFavoritesTotal(response.getPaginationTotalCount());
                        mLastFavoriteIndex = response.getPaginationLoadingOffset();

                        final int total = mOtherTotal + mFavoritesTotal;
                        final Meta meta = createOverriddenMeta(response.getMeta(), total, mLastFavoriteIndex);

                        return new ListItemsResponse<>(response.getData(), meta);
                    }
                }).flatMap(new Func1<ListItemsResponse<T>, Observable<ListItemsResponse<T>>>() {
                    @Override
                    public Observable<ListItemsResponse<T>> call(final ListItemsResponse<T> favorites) {
                       // A favorites page shorter than its limit is treated as the end of the
                       // favorites, so the others request is chained and the two are merged. That
                       // request reads mLastOtherIndex only here, after the map step has run.
                       return favorites.getData().size() < favorites.getMeta().getPagination().getLimit() ?
                               loadOthers(favoriteIds).map(new Func1<ListItemsResponse<T>, ListItemsResponse<T>>() {
                                   @Override
                                   public ListItemsResponse<T> call(ListItemsResponse<T> second) {
                                       return mergeResponses(favorites, second);
                                   }
                               }) : Observable.just(favorites);
                    }
                });
    }

    @NonNull
    private ListItemsResponse<T> mergeResponses(ListItemsResponse<T> first, ListItemsResponse<T> second) {
        // Favorites come before the others in the merged list.
        final ArrayList<T> itemList = new ArrayList<>();
        itemList.addAll(first.getData());
        itemList.addAll(second.getData());

        // The merged page uses its own size as limit and count, and takes its offset and total
        // from the others part, which loadOthers has already set to combined values.
        final Pagination pagination = new Pagination(itemList.size(),
                second.getMeta().getPagination().getOffset(),
                itemList.size(),
                second.getMeta().getPagination().getTotal());
        // The status is taken from the others response.
        final Meta meta = new Meta(pagination, second.getMeta().getStatus());
        return new ListItemsResponse<>(itemList, meta);
    }

    private void setFavoritesTotal(int data) {
        mFavoritesTotal = data;
        mKnownFavoritesTotal = true;
    }

    private Observable<ListItemsResponse<T>> loadOthers(List<String> favoriteIds) {
        return loadOthersImpl(favoriteIds, mLastOtherIndex)
                .map(new Func1<ListItemsResponse<T>, ListItemsResponse<T>>() {
                    @Override
                    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
                        mOtherTotal = response.getPaginationTotalCount();
                        mLastOtherIndex = response.getPaginationLoadingOffset();

                        final int total = mOtherTotal + mFavoritesTotal;
                        // For example, with 5 favorites and an others loading offset of 20, the
                        // combined offset is 25, and the total is the others count plus 5.
                        final int offset = mFavoritesTotal + mLastOtherIndex;
                        final Meta meta = createOverriddenMeta(response.getMeta(), total, offset);
                        return new ListItemsResponse<>(response.getData(), meta);
                    }
                });
    }

    @NonNull
    private Meta createOverriddenMeta(Meta meta, int total, int offset) {
        // Limit and count are kept from the server; only offset and total are replaced.
        final int limit = meta.getPagination().getLimit();
        final int count = meta.getPagination().getCount();
        final Pagination overriddenPagination = new Pagination(limit, offset, count, total);
        return new Meta(overriddenPagination, meta.getStatus());
    }

    protected abstract Observable<List<String>> loadFavoriteIds();

    protected abstract Observable<ListItemsResponse<T>> loadFavoritesImpl(List<String> favoriteIds, int offset);

    protected abstract Observable<ListItemsResponse<T>> loadOthersImpl(List<String> favoriteIds, int offset);
}
