/*
 * Builds the navigation drawer from catalog segments: a lazily created single instance fetches
 * segments on construction and whenever segments are reported loaded, turning each one into an
 * Entry with an icon and sort priority. Entries are indexed by menu id and by page id, which lets
 * menu clicks open pages and lets the current page map back to a menu item. inflateMenuItems then
 * copies the sorted entries into a NavigationView menu.
 */
package com.talnemex.viewmodel;

import android.app.Activity;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.talnemex.app.Page;
import com.talnemex.app.TvApplication;
import com.talnemex.data.PageData;
import com.talnemex.handlers.CatalogSegmentsManager;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class NavigationMenu extends BaseViewModel {

    private static NavigationMenu sInstance;

    /**
     * Page types that have drawable icons; other segments get a letter icon built from their name.
     */
    private final HashMap<String, Integer> mBuildInIcons;
    /**
     * Primary index keyed by menu item id, which for segments is the hash code of the segment uid.
     */
    private final HashMap<Integer, Entry> mEntryById;
    /**
     * Secondary index; several page ids can point to one entry, as the tv segment does under
     * Page.TV.
     */
    private final HashMap<String, Entry> mEntryByPageId;
    private final CatalogSegmentsManager.OnSegmentsLoadedListener mOnSegmentsLoaded;

    private String mCurrentPage;
    /**
     * Guards loadPagesIfNeeded: a new fetch starts only when this is null, and both result
     * handlers clear it.
     */
    private Subscription mPagesSubscription;

    public static NavigationMenu getInstance() {
        if (sInstance == null) {
            sInstance = new NavigationMenu();
        }
        return sInstance;
    }

    protected NavigationMenu() {
        mBuildInIcons = new HashMap<>();
        mBuildInIcons.put(Page.PROMO, R.drawable.ic_menu_promo);
        mBuildInIcons.put(Page.EPG, R.drawable.ic_menu_epg);
        mBuildInIcons.put(Page.TV, R.drawable.ic_menu_live_tv);
        mBuildInIcons.put(Page.MOVIES, R.drawable.ic_menu_movies);
        mBuildInIcons.put(Page.SERIALS, R.drawable.ic_menu_serials);

        mEntryById = new HashMap<>();
        mEntryByPageId = new HashMap<>();
        mOnSegmentsLoaded = new CatalogSegmentsManager.OnSegmentsLoadedListener() {

            @Override
            public void onSegmentsLoaded() {
                loadPagesIfNeeded();
            }
        };
        // Fetching again on every segments-loaded event lets the menu pick up segments that arrive
        // after construction.
        CatalogSegmentsManager.get().registerOnPagesLoadedListener(mOnSegmentsLoaded);

        loadPagesIfNeeded();
    }

    private void loadPagesIfNeeded() {
        if (mPagesSubscription == null) {
            mPagesSubscription = CatalogSegmentsManager.get().getSegments().subscribe(new Action1<List<PageData>>() {
                @Override
                public void call(final List<PageData> pages) {
                    addPages(pages);
                    dropPagesSubscription();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    // Clearing on error lets the next segments-loaded event retry the fetch.
                    dropPagesSubscription();
                }
            });
        }
    }

    private void dropPagesSubscription() {
        if (mPagesSubscription != null) {
            mPagesSubscription.unsubscribe();
            mPagesSubscription = null;
        }
    }

    private void addPages(List<PageData> pages) {
        final int size = pages.size();
        for (int i = 0; i < size; i++) {
            final PageData segment = pages.get(i);
            final Bundle pageBundle = new Bundle();
            pageBundle.putParcelable("item", segment);

            // Ids come from the uid hash, so the same segment keeps its id across fetches and
            // updates its existing entry; two uids with equal hash codes share one entry.
            final int menuItemId = segment.getUid().hashCode();
            final String title = segment.getName();
            final String pageId = CatalogSegmentsManager.get().getPageAction(segment);
            final String pageName = PageManager.getInstance().getPageId(pageId, pageBundle);

            // Argument order matters: the entry's page is the segment's page action, while the
            // by-page index is keyed by the id PageManager derives from it; priority is the
            // segment's position, so segments keep their fetched order.
            registerMenuPage(menuItemId, pageId, pageName, title, true, getPageIcon(segment), i, pageBundle);

            if (TextUtils.equals("tv", segment.getUid())) {
                // The tv segment is also reachable under Page.TV, so lookups by that built-in page
                // find the same entry.
                registerAuxMenuPage(Page.TV, menuItemId);
            }
        }
        // Bindings re-read getMenuItems once per batch, not once per page.
        notifyPropertyChanged(BR.menuItems);
    }

    private Drawable getPageIcon(final PageData page) {
        final Drawable icon;
        final String pageType = CatalogSegmentsManager.get().getPageAction(page);
        if (mBuildInIcons.containsKey(pageType)) {
            icon = getPredefinedPageIcon(pageType);
        } else {
            String title = page.getName();
            // A null or empty name yields no icon.
            icon = TextUtils.isEmpty(title) ? null : getIconFromTitle(title);
        }

        return icon;
    }

    private Drawable getPredefinedPageIcon(@NonNull final String pageName) {
        return getResource().getDrawable(mBuildInIcons.get(pageName));
    }

    private Drawable getIconFromTitle(@NonNull final String title) {
        // Only the first character is used, upper-cased: a name of news gives N, and an empty
        // title would give a space.
        final String firstLetter = title.isEmpty() ? " " : title.substring(0, 1).toUpperCase();
        return TextDrawable.builder(TvApplication.getInstance())
                .beginConfig()
                .fontSizeRes(R.dimen.text_small)
                .textColorRes(R.color.button_menu_text)
                .size(R.dimen.menu_item_icon_size, R.dimen.menu_item_icon_size)
                .bold()
                .withBorderRes(R.dimen.navigation_drawer_border_width)
                .endConfig()
                .buildRect(firstLetter, R.color.white_transparent);
    }

    /**
     * Entry point for fixed pages: the page name serves as both target and lookup key, with no
     * title, icon or arguments, and priority 100 sorts it after segments at positions 0 to 99.
     */
    public void registerMenuPage(final int menuItemId, final String pageName, final boolean isEnabled) {
        registerMenuPage(menuItemId, pageName, null, isEnabled, null, null);
    }

    private void registerAuxMenuPage(final String pageName, final int menuItemId) {
        // Does nothing when no entry has that menu id yet.
        final Entry entry = mEntryById.get(menuItemId);
        if (entry != null) {
            mEntryByPageId.put(pageName, entry);
        }
    }

    private void registerMenuPage(final int menuItemId, final String pageName, final String title, final boolean isEnabled, final Drawable icon, final Bundle pageBundle) {
        registerMenuPage(menuItemId, pageName, pageName, title, isEnabled, icon, 100, pageBundle);
    }

    private void registerMenuPage(final int menuItemId, final String pageName, final String pageId, final String title, final boolean isEnabled, final Drawable icon, final int priority, final Bundle pageBundle) {
        Entry entry = mEntryById.get(menuItemId);
        if (entry == null) {
            entry = new Entry(menuItemId, pageName, title, isEnabled, icon, priority, pageBundle);
            mEntryById.put(menuItemId, entry);
            registerAuxMenuPage(pageId, menuItemId);
        } else {
            entry.args = pageBundle;
            entry.setVisible(isEnabled);
        }
    }

    public boolean showPageFromMenu(Activity activity, int menuItemId) {
        final Entry entry = mEntryById.get(menuItemId);
        // False both for an unknown menu id and when PageManager declines to show the page.
        return entry != null && PageManager.getInstance().showPage(activity, entry.page, entry.args);
    }

    public int getItemByPageId(String pageId) {
        final Entry entry = mEntryByPageId.get(pageId);
        // 0 means no entry is registered for that page id.
        return entry != null ? entry.id : 0;
    }

    @Bindable
    public String getCurrentPage() {
        return mCurrentPage;
    }

    public Entry getCurrentPageEntry() {
        // Null when no current page is set or it has no entry.
        return mEntryByPageId.get(mCurrentPage);
    }

    @Bindable
    public List<Entry> getMenuItems() {
        // A new list sorted by ascending priority is built on each call.
        final List<Entry> entries = new ArrayList<>(mEntryById.values());
        Collections.sort(entries);
        return entries;
    }

    public void setCurrentPage(String currentPage) {
        mCurrentPage = currentPage;
        notifyPropertyChanged(BR.currentPage);
    }

    public void inflateMenuItems(final NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
        final List<NavigationMenu.Entry> items = getMenuItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            final NavigationMenu.Entry item = items.get(i);
            initMenuItem(menu, item.id, item.visible, item.priority, item.title, item.icon);
        }

        // Hidden item
        initMenuItem(menu, R.id.nav_hidden_item, false, 1, "", null);
    }

    /**
     * Invisible yet checkable, in the same group as the entries and with order 1.
     */
    private void initMenuItem(final Menu menu, final int id, final boolean visible, final int priority, final String name, final Drawable icon) {
        final MenuItem item = menu.findItem(id);
        // An item already in the menu only gets its visibility and checkable flag updated; its
        // title, icon and order are left as they were.
        if (item != null) {
            item.setVisible(visible).setCheckable(true);
        } else {
            // New items go into the content pages group with the entry priority as their order, so
            // the menu shows them in priority order.
            menu.add(R.id.content_pages_group, id, priority, name).setIcon(icon).setVisible(visible).setCheckable(true);
        }
    }

    /**
     * Menu entry; only its arguments and visibility can change after creation.
     */
    public final static class Entry implements Comparable<Entry> {
        private final Drawable icon;
        private final int id;
        private final int priority;
        private final String title;
        private final String page;
        private Bundle args;
        private boolean visible;

        private Entry(final int id, final String page, final String title, final boolean visible, final Drawable icon, final int priority, final Bundle arguments) {
            this.page = page;
            this.args = arguments;
            this.title = title;
            this.visible = visible;
            this.icon = icon;
            this.priority = priority;
            this.id = id;
        }

        public void setVisible(final boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getPage() {
            return page;
        }

        public Bundle getPageArgs() {
            return args;
        }

        @Override
        public int compareTo(@NonNull final Entry another) {
            // Plain subtraction orders by ascending priority: 2 against 100 gives a negative
            // result, so segment entries come before fixed pages.
            return priority - another.priority;
        }
    }
}
