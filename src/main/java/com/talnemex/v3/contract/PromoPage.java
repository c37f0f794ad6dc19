/*
 * Contract for a promo page whose view exposes connection, editable list and loading indicator
 * sub-views.
 */
package com.talnemex.v3.contract;

public class PromoPage {
    public interface Presenter {

    }

    public interface View {
        Connection.View getConnectionView();

        EditableItemsList.View getEditableListView();

        LoadingIndicator.View getLoadingIndicatorView();
    }
}
