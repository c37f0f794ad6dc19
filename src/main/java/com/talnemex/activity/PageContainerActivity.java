package com.talnemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnemex.app.Page;
import com.talnemex.fragment.IPageFragment;
import com.talnemex.handlers.CatalogSegmentsManager;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.viewmodel.NavigationMenu;

/**
 * Shows pages as fragments in R.id.page_container. Drawer menu pages replace the page stack;
 * other pages go on top of it, so back returns to the page below.
 */
public abstract class PageContainerActivity extends ViewModelContextActivityDeprecated {
    /**
     * Intent extras of a page to show: its name and its arguments.
     */
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_PAGE_ARGS = "page_args";

    private boolean mActivityPaused;
    private boolean mMainPageRequested;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shows the page the intent names, or the main page when it names none and no page is shown.
     */
    protected void handleIntent(Intent intent) {
        final String page = intent == null ? null : intent.getStringExtra(EXTRA_PAGE);
        if (page != null) {
            showPage(page, intent.getBundleExtra(EXTRA_PAGE_ARGS));
        } else {
            showMainIfNotExists();
        }
    }

    public void showPage(@NonNull String pageName, @Nullable Bundle args) {
        showPageInternal(pageName, args == null ? new Bundle() : args);
    }

    protected void showPageInternal(@NonNull String pageName, @NonNull Bundle args) {
        if (Page.RESUME_MAIN.equals(pageName)) {
            showMainIfNotExists();
        } else {
            showContentPage(pageName, args);
        }
    }

    protected void showContentPage(@NonNull String pageName, @NonNull Bundle args) {
        // A copy, so a page does not share its arguments with the caller or another page.
        final Fragment fragment = PageManager.getInstance().createFragment(pageName, new Bundle(args));
        if (fragment == null) {
            return;
        }
        final String tag = PageManager.getInstance().getPageId(pageName, args);
        final FragmentManager manager = getSupportFragmentManager();
        final boolean rootPage = !hasContentPage() || NavigationMenu.getInstance().getItemByPageId(tag) != 0;
        if (rootPage && manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        final FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.page_container, fragment, tag);
        if (!rootPage) {
            transaction.addToBackStack(tag);
        }
        prepareContentPage(fragment, transaction);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        onPageShown();
    }

    /**
     * Last chance to change the transaction that adds fragment.
     */
    protected void prepareContentPage(Fragment fragment, FragmentTransaction transaction) {
    }

    protected void onPageShown() {
    }

    protected boolean hasContentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.page_container) != null;
    }

    protected void setContentPageVisible(boolean visible) {
        final Fragment page = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (page != null && page.isHidden() == visible) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (visible) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Asks for the server's main page (the stub page when there is none) unless a page is shown.
     */
    protected void showMainIfNotExists() {
        if (!hasContentPage() && !mMainPageRequested) {
            mMainPageRequested = true;
            CatalogSegmentsManager.get().showMainPage().subscribe(new SuppressErrorSubscriber<String>() {
                @Override
                protected void call(String page) {
                    mMainPageRequested = false;
                }

                @Override
                public void onError(Throwable e) {
                    mMainPageRequested = false;
                    super.onError(e);
                }
            });
        }
    }

    /**
     * A resumed page gives its toolbar, title and back button, and becomes the current menu page.
     */
    public void onPageResumed(IPageFragment fragment) {
        setToolbar(fragment.getToolbar());
        setTitle(fragment.getTitle());
        setBackButtonVisible(fragment.isBackButtonVisible());
        NavigationMenu.getInstance().setCurrentPage(fragment.getTag());
    }

    protected boolean isActivityPaused() {
        return mActivityPaused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityPaused = false;
    }

    @Override
    protected void onPause() {
        mActivityPaused = true;
        super.onPause();
    }
}
