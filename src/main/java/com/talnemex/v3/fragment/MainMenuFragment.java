package com.talnemex.v3.fragment;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.activity.BaseToolbarActivity;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.viewmodel.NavigationMenu;

/**
 * Drawer menu built from NavigationMenu (the server's pages in their order). Choosing an entry
 * shows its page and closes the drawer; the entry of the current page stays checked.
 */
public class MainMenuFragment extends Fragment {
    private NavigationView mNavigationView;

    private final Observable.OnPropertyChangedCallback mMenuChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BR.menuItems || propertyId == BR._all) {
                NavigationMenu.getInstance().inflateMenuItems(mNavigationView);
            }
            updateCheckedItem();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNavigationView = new NavigationView(inflater.getContext());
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                final boolean shown = NavigationMenu.getInstance().showPageFromMenu(getActivity(), item.getItemId());
                if (getActivity() instanceof BaseToolbarActivity) {
                    ((BaseToolbarActivity) getActivity()).closeDrawer();
                }
                return shown;
            }
        });
        return mNavigationView;
    }

    @Override
    public void onStart() {
        super.onStart();
        NavigationMenu.getInstance().addOnPropertyChangedCallback(mMenuChanged);
        NavigationMenu.getInstance().inflateMenuItems(mNavigationView);
        updateCheckedItem();
    }

    @Override
    public void onStop() {
        NavigationMenu.getInstance().removeOnPropertyChangedCallback(mMenuChanged);
        super.onStop();
    }

    /**
     * An entry chosen without a page change is unchecked again.
     */
    public void onDrawerClosed() {
        updateCheckedItem();
    }

    private void updateCheckedItem() {
        final NavigationMenu menu = NavigationMenu.getInstance();
        final int itemId = menu.getItemByPageId(menu.getCurrentPage());
        mNavigationView.setCheckedItem(itemId != 0 ? itemId : R.id.nav_hidden_item);
    }
}
