package com.talnemex.utils;

import java.util.ArrayList;
import java.util.List;

/** Time intervals [lo, hi] with a value each, tested for overlap with other intervals. */
public class IntervalST<V> {
	private final List<long[]> mIntervals = new ArrayList<>();
	private final List<V> mValues = new ArrayList<>();

	public void put(long lo, long hi, V value) {
		mIntervals.add(new long[]{lo, hi});
		mValues.add(value);
	}

	public boolean isEmpty() {
		return mIntervals.isEmpty();
	}

	/** True when [lo, hi] overlaps a stored interval by more than a shared end point. */
	public boolean intersects(long lo, long hi) {
		for (long[] interval : mIntervals) {
			if (lo < interval[1] && interval[0] < hi) {
				return true;
			}
		}
		return false;
	}
}
