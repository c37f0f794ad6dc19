/*
 * Drawer fragment made of a NavigationView created in code, plus a vertical header container for
 * user entries. While started, it listens to NavigationMenu property changes and to user-change
 * broadcasts. Menu changes re-inflate the entries and re-check the current page; user changes
 * rebuild the header through showUser. The header holds either one sign-in entry, or the profile
 * entry and the edit entry. Opening the profile list appends one entry per profile after those
 * two, and the child count tells the two states apart.
 */
package com.talnemex.v3.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.activity.BaseToolbarActivity;
import com.talnemex.api.ApiUser;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.cache.ProfileCache;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.UserChangeNotifier;
import com.talnemex.viewmodel.NavigationMenu;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Drawer menu built from NavigationMenu (the server's pages in their order). Choosing an entry
 * shows its page and closes the drawer; the entry of the current page stays checked. Its header
 * follows the user: sign-in when signed out, else the current profile, which opens the profile
 * choice, and its editor (name, avatar).
 */
public class MainMenuFragment extends Fragment {
    /**
     * AVATARS and AVATAR_ICONS are parallel arrays: the name at index i is drawn with the icon at
     * index i, so both must keep the same length and order.
     */
    private static final String[] AVATARS = {"avatar-1", "avatar-2", "avatar-3", "avatar-4"};
    private static final int[] AVATAR_ICONS = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4};

    /**
     * Failed profile loads, profile lists, selections and updates are dropped without feedback, so
     * the header simply keeps its current entries.
     */
    private static final Action1<Throwable> IGNORE_ERROR = Actions.empty();

    private NavigationView mNavigationView;
    private LinearLayout mUserHeader;
    /**
     * Rebuilds the header whenever the signed-in user changes; registered only between onStart and
     * onStop.
     */
    private final BroadcastReceiver mUserChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    /**
     * Any NavigationMenu property change re-checks the current page's entry. Only a change of the
     * menu items, or of all properties, rebuilds the entries.
     */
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
        // The drawer's views are built in code rather than inflated, so mNavigationView and
        // mUserHeader exist only after onCreateView.
        mNavigationView = new NavigationView(inflater.getContext());
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes whether or not the page was shown. The returned flag tells
                // NavigationView whether to mark the item as selected.
                final boolean shown = NavigationMenu.getInstance().showPageFromMenu(getActivity(), item.getItemId());
                if (getActivity() instanceof BaseToolbarActivity) {
                    ((BaseToolbarActivity) getActivity()).closeDrawer();
                }
                return shown;
            }
        });
        // The header is a plain vertical container whose children are rebuilt by showUser and
        // toggleToProfileSelectionMode.
        mUserHeader = new LinearLayout(inflater.getContext());
        mUserHeader.setOrientation(LinearLayout.VERTICAL);
        mNavigationView.addHeaderView(mUserHeader);
        return mNavigationView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The callback is added before the first inflate, so a menu change that arrives during
        // setup still reaches mMenuChanged.
        NavigationMenu.getInstance().addOnPropertyChangedCallback(mMenuChanged);
        NavigationMenu.getInstance().inflateMenuItems(mNavigationView);
        updateCheckedItem();
        // The header is drawn once here after registering, because broadcasts sent while stopped
        // were missed.
        TvLocalBroadcastManager.getInstance().registerReceiver(mUserChanged, new IntentFilter(UserChangeNotifier.ACTION_USER_CHANGED));
        showUser();
    }

    @Override
    public void onStop() {
        // Unregisters in the reverse order of onStart, so no callback touches the views after the
        // fragment stops.
        TvLocalBroadcastManager.getInstance().unregisterReceiver(mUserChanged);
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
        // When the current page has no menu entry, getItemByPageId yields 0. The hidden item is
        // then checked, so no visible entry stays highlighted.
        final int itemId = menu.getItemByPageId(menu.getCurrentPage());
        mNavigationView.setCheckedItem(itemId != 0 ? itemId : R.id.nav_hidden_item);
    }

    private void showUser() {
        // The header is cleared first. A signed-out user gets a single sign-in entry, and no
        // profile is requested.
        mUserHeader.removeAllViews();
        if (TokenAuthenticator.getInstance().userNeedAuth()) {
            addHeaderEntry(getString(R.string.login), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtil.showSignIn();
                }
            });
            return;
        }
        // The profile arrives asynchronously on the main thread. Until then, the header stays
        // empty.
        ProfileCache.getCurrentProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProfileCache.Profile>() {
                    @Override
                    public void call(final ProfileCache.Profile profile) {
                        // With no profile, or once the fragment is detached, nothing is drawn and
                        // the header stays empty.
                        if (profile == null || getActivity() == null) {
                            return;
                        }
                        // The header is cleared again because the profile source may emit more
                        // than once. Each emission leaves exactly two children, the profile and
                        // the edit entry, which toggleToProfileSelectionMode counts on.
                        mUserHeader.removeAllViews();
                        addHeaderEntry(profile.getName(), profile.getAvatar(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleToProfileSelectionMode();
                            }
                        });
                        addHeaderEntry(getString(R.string.edit_profile), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editCurrentProfile(profile);
                            }
                        });
                    }
                }, IGNORE_ERROR);
    }

    private void addHeaderEntry(String title, String avatar, View.OnClickListener listener) {
        final View item = LayoutInflater.from(getActivity()).inflate(R.layout.main_menu_item, mUserHeader, false);
        final TextView text = (TextView) item.findViewById(R.id.menu_item_text);
        text.setText(title);
        // The avatar name is looked up in AVATARS: "avatar-3" gives index 2, which uses
        // R.drawable.avatar_3. A null or unknown name gives -1, so the entry shows no icon.
        final int avatarIndex = Arrays.asList(AVATARS).indexOf(avatar);
        if (avatarIndex >= 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(AVATAR_ICONS[avatarIndex], 0, 0, 0);
        }
        item.setOnClickListener(listener);
        mUserHeader.addView(item);
    }

    /**
     * Lists the user's profiles under the header; choosing one makes it current, which is a user
     * change.
     */
    private void toggleToProfileSelectionMode() {
        // More than two children means the profile list is open, so a second tap closes it by
        // redrawing the header.
        if (mUserHeader.getChildCount() > 2) {
            showUser();
            return;
        }
        new ApiUser().getProfiles().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListItemsResponse<ProfileCache.Profile>>() {
                    @Override
                    public void call(ListItemsResponse<ProfileCache.Profile> profiles) {
                        // Removes profile entries left from an earlier response before adding new
                        // ones. With 5 children, removeViews(2, 3) keeps the profile and edit
                        // entries.
                        if (mUserHeader.getChildCount() > 2) {
                            mUserHeader.removeViews(2, mUserHeader.getChildCount() - 2);
                        }
                        for (final ProfileCache.Profile profile : profiles.getData()) {
                            addHeaderEntry(profile.getName(), profile.getAvatar(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The header is not redrawn here. Selection only reports a
                                    // user change to UserChangeNotifier, and the header is rebuilt
                                    // when that change reaches mUserChanged.
                                    new ApiUser().selectProfile(profile.getId()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<OneItemResponse<ProfileCache.Profile>>() {
                                                @Override
                                                public void call(OneItemResponse<ProfileCache.Profile> selected) {
                                                    UserChangeNotifier.getInstance().onUserChanged();
                                                }
                                            }, IGNORE_ERROR);
                                }
                            });
                        }
                    }
                }, IGNORE_ERROR);
    }

    private void editCurrentProfile(final ProfileCache.Profile profile) {
        // Builds a dialog to change the current profile's name and avatar. Nothing is sent unless
        // OK is pressed.
        final View editor = LayoutInflater.from(getActivity()).inflate(R.layout.activity_profile_editor, null);
        final EditText name = (EditText) editor.findViewById(R.id.profile_name);
        final LinearLayout avatars = (LinearLayout) editor.findViewById(R.id.avatars);
        // A one-element array lets the click listeners below replace the chosen avatar while the
        // variable itself stays final.
        final String[] avatar = {profile.getAvatar()};
        name.setText(profile.getName());
        for (int i = 0; i < AVATARS.length; i++) {
            final View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_avatar, avatars, false);
            ((ImageView) item.findViewById(R.id.avatar)).setImageResource(AVATAR_ICONS[i]);
            item.setTag(AVATARS[i]);
            // The profile's current avatar starts activated. If it is not in AVATARS, no item is
            // activated, and avatar[0] keeps the old value until one is tapped.
            item.setActivated(AVATARS[i].equals(avatar[0]));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatar[0] = (String) v.getTag();
                    // Works like a radio group: only the tapped item stays activated.
                    for (int j = 0; j < avatars.getChildCount(); j++) {
                        avatars.getChildAt(j).setActivated(avatars.getChildAt(j) == v);
                    }
                }
            });
            avatars.addView(item);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.edit_profile)
                .setView(editor)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the edited text and the chosen avatar. On success the header is
                        // redrawn, but only while the fragment is still attached.
                        new ApiUser().updateProfile(profile.getId(), name.getText().toString(), avatar[0])
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<OneItemResponse<ProfileCache.Profile>>() {
                                    @Override
                                    public void call(OneItemResponse<ProfileCache.Profile> updated) {
                                        if (getActivity() != null) {
                                            showUser();
                                        }
                                    }
                                }, IGNORE_ERROR);
                    }
                })
                .show();
    }
}
