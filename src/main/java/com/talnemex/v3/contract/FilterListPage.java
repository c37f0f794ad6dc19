/*
 * Filter page contract whose view additionally exposes a list of items.
 */
package com.talnemex.v3.contract;

public class FilterListPage {
    public interface Presenter extends FilterPage.Presenter {
    }

    public interface View extends FilterPage.View {
        ListItems.View getList();
    }
}
