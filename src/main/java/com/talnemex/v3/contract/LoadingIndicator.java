/*
 * The view shows or hides a loading indicator; the presenter declares nothing.
 */
package com.talnemex.v3.contract;

public class LoadingIndicator {
    public interface Presenter {
    }

    public interface View {
        void showLoading(boolean visible);
    }
}
