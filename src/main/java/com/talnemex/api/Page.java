/*
 * Typed readers over the wrapped Bundle that return a fallback instead of null when a key is
 * absent.
 */
package com.talnemex.api;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class Page extends BundleWrapper {

    public Page(Bundle bundle) {
        super(bundle);
    }

    public <T extends Parcelable> ArrayList<T> getItems(String key) {
        ArrayList<T> res = getBundle().getParcelableArrayList(key);
        // A fresh empty list is returned and not stored back.
        if (res == null) res = new ArrayList<T>(0);
        return res;
    }

    public <T extends Parcelable> T getItem(String key, T def) {
        T res = getBundle().getParcelable(key);
        if (res == null) res = def;
        return res;
    }
}
