/*
 * Keeps a time-limited map from keys to Observable results, so a subclass's loadItem runs only
 * when a key has no unexpired entry. lazyCheckItem is the read path. addItem lets a subclass
 * overwrite an entry directly, for instance with a value it already knows. The null key is seeded
 * with a placeholder that never expires, and clear keeps it.
 */
package com.talnemex.handlers;

import java.util.HashMap;

import rx.Observable;

public abstract class CachingHandler<Key, Value> {

    protected final HashMap<Key, CacheUnit> mItems = new HashMap<>();

    private final long mLifetime;

    public CachingHandler(long lifetime) {
        this(lifetime, Observable.<Value>just(null));
    }

    public CachingHandler(long lifetime, Observable<Value> nullObservable) {
        mLifetime = lifetime;
        mItems.put(null, new CacheUnit(nullObservable, Long.MAX_VALUE));
    }

    protected void addItem(Key key, Observable<Value> observable) {
        addItem(key, observable, mLifetime);
    }

    protected void addItem(Key key, Observable<Value> observable, long lifetime) {
        mItems.put(key, new CacheUnit(observable, lifetime));
    }

    protected void clear() {
        final CacheUnit cacheUnit = mItems.get(null);
        mItems.clear();
        mItems.put(null, cacheUnit);
    }

    /**
     * On a miss or an expired entry, this drops the old entry and calls loadItem. The result gets
     * cache(), so the load runs once and later subscribers replay its outcome, and it is stored
     * with the default lifetime.
     */
    protected synchronized Observable<Value> lazyCheckItem(final Key key) {
        CacheUnit cacheUnit = mItems.get(key);
        if (cacheUnit != null) {
            if (cacheUnit.isValid()) {
                return cacheUnit.item;
            } else {
                mItems.remove(key);
            }
        }
        if (cacheUnit == null || !cacheUnit.isValid()) {
            Observable<Value> valueObservable = loadItem(key).cache();
            mItems.put(key, new CacheUnit(valueObservable, mLifetime));
            return valueObservable;
        } else {
            return cacheUnit.item;
        }
    }

    protected abstract Observable<Value> loadItem(Key key);

    private class CacheUnit {
        private final long validUntil;
        private final Observable<Value> item;

        public CacheUnit(Observable<Value> item, long lifetime) {
            final long now = System.currentTimeMillis();
            // Caps the expiry at Long.MAX_VALUE instead of letting it overflow to a negative time;
            // a lifetime of Long.MAX_VALUE, for example, always takes this branch.
            validUntil = lifetime > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + lifetime;
            this.item = item;
        }

        public boolean isValid() {
            return System.currentTimeMillis() < validUntil;
        }
    }
}
