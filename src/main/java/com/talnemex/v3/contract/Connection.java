package com.talnemex.v3.contract;

/**
 * Contract of the offline placeholder shown over a screen while there is no connection.
 */
public class Connection {
    public interface Presenter {
    }

    public interface View {
        void showOnline(boolean online);
    }
}
