/*
 * Runs media route discovery with no visible UI, for the routes picked by the selector from
 * DialManager, and puts a route button into the action bar. The selector is set at construction
 * and the callback comes from DialManager, so discovery results go to the manager's shared
 * callback. The fragment itself only adds a menu and an invisible view.
 */
package com.talnemex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteDiscoveryFragment;
import android.support.v7.media.MediaRouter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.libdial.DialManager;
import com.talnemex.smartphone.R;

public class DialDiscoveringFragment extends MediaRouteDiscoveryFragment {

    public DialDiscoveringFragment(){
        // Set in the constructor so the selector is in place before the base class starts
        // discovery.
        setRouteSelector(DialManager.getInstance().getMediaRouteSelector());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allow the fragment to add items to the app's action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public MediaRouter.Callback onCreateCallback() {
        return DialManager.getInstance().getCallback();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu must contain media_route_menu_item, which onPrepareOptionsMenu hands
        // to DialManager.
        inflater.inflate(R.menu.cast_main_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        DialManager.getInstance().addMediaRouterButton(menu, R.id.media_route_menu_item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A GONE placeholder gives the fragment a view without taking up space in the layout.
        View view = new View(getActivity());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int onPrepareCallbackFlags() {
        // Request an active scan for routes while discovery runs.
        return super.onPrepareCallbackFlags()
                | MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN;
    }
}
