/*
 * Contract for a pairing wizard: the presenter completes it, and the view shows connection and
 * pairing states, toggles skip while pairing, enters manual mode at a position and closes.
 */
package com.talnemex.v3.contract;

public class Pairing {
    public interface Presenter {
        void completePairingWizard();
    }

    public interface View {
        void showPairingCompleted();

        void showPairingInProgress();

        void setManualPairingMode(int currentItemPosition);

        void showConnecting();

        void showDisconnecting();

        void hideSkipWhenPairing();

        void showSkipWhenPairing();

        void close();
    }
}
