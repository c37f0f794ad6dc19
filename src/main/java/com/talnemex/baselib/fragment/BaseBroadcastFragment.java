package com.talnemex.baselib.fragment;

/**
 * A UI fragment of the legacy screens that is fed by page broadcasts.
 */
public abstract class BaseBroadcastFragment extends BaseFragment {
}
