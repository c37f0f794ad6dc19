package com.talnemex.utils;

import android.view.Menu;

/** Adds items to the options menu of the activity it is registered with. */
public interface OnOptionsItemsHandler {
	void onCreateOptionsMenu(Menu menu);
}
