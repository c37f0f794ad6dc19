/*
 * Keeps a list of listeners and calls each of them when content changes, recording the time of the
 * last change.
 */
package com.talnemex.utils;

import java.util.ArrayList;

public class ContentChangeNotifier {
    private final ArrayList<OnContentChangedListener> mListeners = new ArrayList<>();
    private long mLastContentChange = 0;

    public void onContentChanged() {
        // The timestamp is stored before listeners run, so they can read the new value.
        mLastContentChange = System.currentTimeMillis();
        // Iterating over a copy lets listeners register or unregister during the callback.
        final ArrayList<OnContentChangedListener> copy = new ArrayList<>(mListeners);
        for (OnContentChangedListener listener : copy) {
            listener.onContentChanged();
        }
    }

    public void registerListener(OnContentChangedListener listener) {
        // The same listener can be added twice and will then be notified twice.
        mListeners.add(listener);
    }

    public void unregisterListener(OnContentChangedListener listener) {
        mListeners.remove(listener);
    }

    public long getLastChangeTimestamp() {
        return mLastContentChange;
    }

    public interface OnContentChangedListener {
        void onContentChanged();
    }
}
