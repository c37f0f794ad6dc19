/*
 * Contract for a page exposing its filter presenter and filter view.
 */
package com.talnemex.v3.contract;

public class FilterPage {
    public interface Presenter {
        Filter.Presenter getFilter();
    }

    public interface View {
        Filter.View getFilter();
    }
}
