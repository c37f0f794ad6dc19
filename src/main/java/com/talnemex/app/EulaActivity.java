package com.talnemex.app;

import android.content.Intent;
import android.os.Bundle;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * The launcher: the EULA step is skipped once the application reports it accepted, and the last
 * step opens the main activity.
 */
public class EulaActivity extends EulaActivityBase {

	/**
	 * Only the base activity's creation, without EulaActivityBase's layout and first step: for a
	 * subclass that sets its own layout and moves on itself.
	 */
	protected void onSuperCreate(Bundle savedInstanceState) {
		onCreateBase(savedInstanceState);
	}

	@Override
	protected boolean skipEulaActivity() {
		return TvApplication.getTvInstance().isEulaAccepted();
	}

	@Override
	protected void launchMainActivity() {
		startActivity(new Intent(this, ApplicationBase.getInstance().getActivityClass("main")));
	}
}
