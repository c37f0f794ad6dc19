/*
 * Shows one cast's details in a CastDetail fragment built from the launching intent's extras, with
 * a route mini controller when one is available. It also keeps a UI-less CalendarEvents fragment,
 * and addToCalendar results from CastDetail are passed to it. The home button finishes the
 * activity.
 */
package com.talnemex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.tv.fragments.behave.CalendarEvents;
import com.talnemex.tv.fragments.pages.CastDetail;
import com.talnemex.tv.market.items.CastDescription;
import com.talnemex.tv.market.items.interfaces.ItemUi;

public class CastDescriptionActivity extends BaseSupportActivity implements CastDetail.ResultListener {
	public static final String EXTRA_CAST_DESCRIPTION = "extraCastDescription";
	public static final String EXTRA_CURRENT_CHANNEL = "extraCurrentChannel";
	private static final String FR_TAG_CAST_DESCRIPTION = "fragmentCastDescription";
	private static final String FR_TAG_CALENDAR_EVENTS = "fragmentCalendarEvents";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cast_description);
		
		setTitle(R.string.cast_description);
		ActionBar actionBar = getSupportActionBar();
		// The up arrow is handled in onOptionsItemSelected by finishing, not by parent navigation.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean ret;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void addNoUiFragments(FragmentManager manager) {
		FragmentTransaction frTr = manager.beginTransaction();
		// Added by tag with no container, so addToCalendar can find it through mFrManager.
		frTr.add(new CalendarEvents(), FR_TAG_CALENDAR_EVENTS);
		frTr.commit();
	}

	@Override
	protected void addUiFragments(FragmentManager manager) {
		// Without extras or a cast description, no UI fragment is added and the container stays
		// empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			CastDescription description = extras.getParcelable(EXTRA_CAST_DESCRIPTION);
			if (description != null) {
				ItemUi currentChannel = extras.getParcelable(EXTRA_CURRENT_CHANNEL);
				CastDetail castDetailFragment = CastDetail.newInstance(description, currentChannel);

				// The mini controller is added only when ApplicationBase returns one for this tag.
				Fragment routeMiniController = ApplicationBase.getSupportFragment("tag_route_mini_controller",
						this);
				FragmentTransaction frTr = manager.beginTransaction();
				frTr.add(R.id.cast_description_container, castDetailFragment, FR_TAG_CAST_DESCRIPTION);
				if (routeMiniController != null) {
					frTr.add(R.id.mini_controller_container, routeMiniController);
				}
				frTr.commit();
			}
		}
	}

	@Override
	public void addToCalendar(Bundle data) {
		// If the calendar fragment is not found, the event data is dropped without notice.
		Fragment fr = mFrManager.findFragmentByTag(FR_TAG_CALENDAR_EVENTS);
		if (fr != null) {
			CalendarEvents ce = (CalendarEvents) fr;
			ce.writeEvent(data);
		}
	}
}
