package com.talnemex.v3.core.handlers;

import android.os.Bundle;

/**
 * Handles a click on an item of one type; bundleOptions may be null.
 */
public interface ItemClickHandler<T> {
    void onItemClick(T item, Bundle bundleOptions);
}
