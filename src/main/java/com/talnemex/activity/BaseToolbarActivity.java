/*
 * Turns the layout's toolbar into the action bar and, when the layout root is a DrawerLayout, ties
 * a drawer toggle to it. onContentChanged runs after each setContentView, finds the toolbar and
 * the drawer, and passes the toolbar to setToolbar, which subclasses may call again with a page's
 * own toolbar. The drawer, the toggle and the toolbar in use are shared state:
 * setBackButtonVisible, lockDrawer, unlockDrawer and onBackPressed read them, and the lifecycle
 * overrides keep the toggle in step with the drawer. Without a drawer, the home button goes to
 * onBackPressed.
 */
package com.talnemex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

/**
 * Activity whose content toolbar (R.id.toolbar) becomes the action bar. When the content root is
 * a DrawerLayout, the toolbar gets a drawer toggle; otherwise its up button goes back.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    /**
     * The toolbar found in the layout; setToolbar(null) returns to this one.
     */
    private Toolbar mContentToolbar;
    /**
     * The toolbar now set as the action bar, compared in setToolbar to skip a repeated call with
     * the same toolbar.
     */
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * Null while there is no drawer; each setToolbar call with a drawer replaces it with a toggle
     * for the new toolbar.
     */
    private ActionBarDrawer mDrawerToggle;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mContentToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The first child of the content frame is the root view passed to setContentView; only
        // that root is checked for a drawer, not views nested below it.
        final View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Reset to null when the new root is not a drawer, so a drawer from an earlier content
        // view is not kept.
        mDrawerLayout = root instanceof DrawerLayout ? (DrawerLayout) root : null;
        if (mContentToolbar != null) {
            setToolbar(mContentToolbar);
        }
    }

    /**
     * Makes toolbar the action bar; a page with its own toolbar passes it here, null goes back to
     * the content toolbar.
     */
    protected void setToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = mContentToolbar;
        }
        // Setting the same toolbar again would call setSupportActionBar again and build a second
        // toggle, so it stops here.
        if (toolbar == null || toolbar == mToolbar) {
            return;
        }
        mToolbar = toolbar;
        setSupportActionBar(toolbar);
        if (mDrawerLayout != null) {
            if (mDrawerToggle != null) {
                // The old toggle is detached first, so the drawer stops driving a toggle bound to
                // the previous toolbar.
                mDrawerLayout.removeDrawerListener(mDrawerToggle);
            }
            mDrawerToggle = createDrawerToggle(mDrawerLayout, toolbar);
            // This arrow and the click listener below apply only while the drawer indicator is
            // off, which setBackButtonVisible(true) does.
            mDrawerToggle.setHomeAsUpIndicator(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            // Matches the indicator to whether the drawer is open right now.
            mDrawerToggle.syncState();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        onToolbarInitialized(toolbar);
    }

    protected void onToolbarInitialized(Toolbar toolbar) {
    }

    @NonNull
    protected ActionBarDrawer createDrawerToggle(DrawerLayout drawerLayout, Toolbar toolbar) {
        return new ActionBarDrawer(this, drawerLayout, toolbar);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * With a drawer, the up arrow replaces the drawer indicator while visible.
     */
    public void setBackButtonVisible(boolean visible) {
        final ActionBar actionBar = getSupportActionBar();
        if (mDrawerToggle != null) {
            // Example: visible=true turns the drawer icon into the back arrow and locks the drawer
            // closed, so it can't be swiped open under a page that navigates back; visible=false
            // undoes both.
            mDrawerToggle.setDrawerIndicatorEnabled(!visible);
            if (mDrawerLayout != null) {
                mDrawerLayout.setDrawerLockMode(visible ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        } else if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    public void lockDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlockDrawer() {
        // The drawer stays locked while the toggle shows the back arrow, so unlockDrawer can't
        // reopen it under a page with a visible back button.
        if (mDrawerLayout != null && (mDrawerToggle == null || mDrawerToggle.isDrawerIndicatorEnabled())) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * The intent extras, or an empty bundle when there are none.
     */
    @NonNull
    public Bundle getArgumentsSafe() {
        final Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // Runs after onRestoreInstanceState has restored the drawer's open state, so the
            // indicator matches it.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home item only while its drawer indicator is on; with the back
        // arrow showing, home falls through to the back step below.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open start drawer is closed first; only the next back press leaves the page.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer toggle of the toolbar. No open/close descriptions: the toolbar keeps its own.
     */
    public static class ActionBarDrawer extends ActionBarDrawerToggle {
        public ActionBarDrawer(BaseToolbarActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
            super(activity, drawerLayout, toolbar, 0, 0);
        }
    }
}
