package com.talnemex.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Listeners held by weak references, so a registered listener does not outlive its owner. */
public abstract class ReferenceListeners<L, A> {
	private final List<WeakReference<L>> mListeners = new ArrayList<>();

	protected abstract void handleListener(L listener, A arg);

	public synchronized void addListener(L listener) {
		mListeners.add(new WeakReference<>(listener));
	}

	/** Calls handleListener for each listener still alive; dropped ones are removed. */
	public void handleListeners(A arg) {
		List<L> alive = new ArrayList<>();
		synchronized (this) {
			for (Iterator<WeakReference<L>> it = mListeners.iterator(); it.hasNext(); ) {
				L listener = it.next().get();
				if (listener == null) {
					it.remove();
				} else {
					alive.add(listener);
				}
			}
		}
		for (L listener : alive) {
			handleListener(listener, arg);
		}
	}
}
