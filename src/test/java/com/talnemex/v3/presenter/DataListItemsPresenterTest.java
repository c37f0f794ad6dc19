/*
 * Robolectric test of DataListItemsPresenter paging movies two at a time from the backend through
 * ApiPagination. A hand-written ListItems.View records each shown chunk in mShown and each
 * loading-indicator state in mLoading. Attaching the view starts the first load. With 5 movies and
 * a chunk size of 2, the loads bring 2, 4 and then 5 items, and one more request starts nothing.
 */
package com.talnemex.v3.presenter;

import com.dradanor.AppProcess;
import com.talnemex.api.ApiPagination;
import com.talnemex.api.lists.DataList;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.MovieData;
import com.talnemex.v3.contract.Connection;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.contract.LoadingIndicator;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

import static com.talnemex.v3.fragment.CatalogPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paging rule of the catalogue lists: the next chunk is asked for only while the server's total exceeds what
 * is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DataListItemsPresenterTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Filled by showNextChunk and emptied by clean, so it mirrors what the view would show.
     */
    private final List<Object> mShown = new ArrayList<>();
    private final List<Boolean> mLoading = new ArrayList<>();

    private final ListItems.View mView = new ListItems.View() {
        @Override
        public Connection.View getConnection() {
            // The connection view ignores the online state; these calls need no behaviour here.
            return online -> { };
        }

        @Override
        public LoadingIndicator.View getLoadingIndicator() {
            // Records every state passed to the loading indicator.
            return mLoading::add;
        }

        @Override
        public void clean() {
            mShown.clear();
        }

        @Override
        public void showNextChunk(List<?> items) {
            mShown.addAll(items);
        }
    };

    @Test
    public void nextChunkLoadsOnlyWhileTheTotalExceedsTheLoadedItems() throws Exception {
        // The data list comes from a factory, and its loader asks the API for 2 movies at a time
        // starting from the given offset.
        final DataListItemsPresenter presenter = new DataListItemsPresenter(() -> new DataList<MovieData>() {
            @Override
            protected Iterator<Observable<ListItemsResponse<MovieData>>> createDataLoader(int offset) {
                return new ApiPagination().getMovies(new ApiQuery((ApiQuery) null), 2, offset);
            }
        });
        presenter.attachView(mView);
        waitFor(() -> mShown.size() == 2);
        // The loading indicator must have been shown at least once during the first load.
        assertTrue(mLoading.contains(true));
        assertEquals(5, presenter.getDataList().getTotalCount());

        // The second call comes while the first may still be loading. The wait then needs 4 items
        // and loading finished before the next request.
        presenter.loadNextChunk();
        presenter.loadNextChunk();
        waitFor(() -> mShown.size() == 4 && !((DataList<?>) presenter.getDataList()).isLoading());
        presenter.loadNextChunk();
        // The last chunk holds one movie: 4 + 1 = 5.
        waitFor(() -> mShown.size() == 5);

        // Now the loaded 5 equal the server's total of 5, so this call starts no load, isLoading
        // stays false right after it, and the snapshot keeps 5 items.
        presenter.loadNextChunk();
        assertFalse(((DataList<?>) presenter.getDataList()).isLoading());
        assertEquals(5, presenter.getItemsSnapshoot().size());
    }
}
