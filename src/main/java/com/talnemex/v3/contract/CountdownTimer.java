/*
 * The view shows the seconds left; the presenter declares no methods.
 */
package com.talnemex.v3.contract;

public class CountdownTimer {
    public interface Presenter {
    }

    public interface View {
        void showTimeLeft(int seconds);
    }
}
