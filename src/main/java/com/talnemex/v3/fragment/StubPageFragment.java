/*
 * Placeholder page that only inflates the stub layout into its container and has no other logic.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.fragment.PageFragment;
import com.talnemex.smartphone.R;

/**
 * Placeholder page shown while there are no catalogue pages (page STUB_PAGE).
 */
public class StubPageFragment extends PageFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_stub, container, false);
    }
}
