// Stand-in for android.support.v7.app.MediaRouteActionProvider of mediarouter-v7 (not served by any registry).
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The action bar route button. It is shown while a route matching the selector exists; a tap
 * opens a chooser listing those routes, where picking a route selects it and picking the selected
 * route unselects it.
 */
public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter mRouter;
    private MediaRouteSelector mSelector = new MediaRouteSelector.Builder().build();
    private final MediaRouter.Callback mCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshVisibility();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshVisibility();
        }
    };

    public MediaRouteActionProvider(Context context) {
        super(context);
        mRouter = MediaRouter.getInstance(context);
    }

    /**
     * A null selector is stored here without a check, unlike the library, which throws
     * IllegalArgumentException.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        if (!mSelector.equals(selector)) {
            mRouter.removeCallback(mCallback);
            mSelector = selector;
            mRouter.addCallback(selector, mCallback, 0);
            refreshVisibility();
        }
    }

    private List<MediaRouter.RouteInfo> matchingRoutes() {
        final ArrayList<MediaRouter.RouteInfo> routes = new ArrayList<>();
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            if (route.matchesSelector(mSelector)) {
                routes.add(route);
            }
        }
        return routes;
    }

    @Override
    public View onCreateActionView() {
        // A plain ImageButton stands in for the library's MediaRouteButton.
        final ImageButton button = new ImageButton(getContext());
        button.setImageResource(android.R.drawable.ic_menu_slideshow);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser(v.getContext());
            }
        });
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        showChooser(getContext());
        return true;
    }

    private void showChooser(Context context) {
        final List<MediaRouter.RouteInfo> routes = matchingRoutes();
        final CharSequence[] names = new CharSequence[routes.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i).getName();
            if (routes.get(i).isSelected()) {
                checked = i;
            }
        }
        // Unlike the library, which shows a controller dialog once a route is selected, this stub
        // always lists the routes.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final MediaRouter.RouteInfo route = routes.get(which);
                        if (route.isSelected()) {
                            mRouter.unselect();
                        } else {
                            mRouter.selectRoute(route);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return !matchingRoutes().isEmpty();
    }
}
