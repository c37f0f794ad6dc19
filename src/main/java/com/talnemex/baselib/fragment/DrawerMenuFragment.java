package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer menu of the legacy screens: the screen's content root is a DrawerLayout whose start
 * drawer holds the menu (MainMenuFragment).
 */
public final class DrawerMenuFragment {

	private DrawerMenuFragment() {
	}

	/** The home button goes back while back is possible, and opens the menu otherwise. */
	public static void enableBackButtonInActionbar(AppCompatActivity activity, boolean enable) {
		final ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enable || getDrawer(activity) != null);
		}
	}

	/** Home opens or closes the menu; true when it did. */
	public static boolean handleOptionItemSelected(Activity activity, MenuItem item) {
		final DrawerLayout drawer = getDrawer(activity);
		if (drawer == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			drawer.openDrawer(GravityCompat.START);
		}
		return true;
	}

	public static void hide(Activity activity) {
		final DrawerLayout drawer = activity == null ? null : getDrawer(activity);
		if (drawer != null) {
			drawer.closeDrawers();
		}
	}

	private static DrawerLayout getDrawer(Activity activity) {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final View root = content == null ? null : content.getChildAt(0);
		return root instanceof DrawerLayout ? (DrawerLayout) root : null;
	}
}
