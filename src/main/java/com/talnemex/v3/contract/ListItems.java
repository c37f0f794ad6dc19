package com.talnemex.v3.contract;

import java.util.List;

/**
 * A list filled chunk by chunk, with its own connection and loading sub-views.
 */
public class ListItems {
    public interface Presenter {
        void loadNextChunk();

        void onItemClick(Object item);
    }

    public interface View {
        Connection.View getConnection();

        LoadingIndicator.View getLoadingIndicator();

        void clean();

        void showNextChunk(List<?> items);
    }
}
