/*
 * Decides which first-run screen a launcher activity shows, and hands off to the main screen when
 * none is left. onCreate loads the launcher layout and calls moveToNextMode. That method asks
 * nextActivityMode for the mode, then either finishes and calls the subclass's launchMainActivity
 * or puts a fragment into the main container. The mode starts at EULA and only moves forward here:
 * EULA becomes NEW_FEATURES when skipEulaActivity agrees, and NEW_FEATURES becomes MAIN once
 * FeaturesUtil reports no new features. NewFeaturesFragment calls back onFeaturesShown, which runs
 * the same decision again.
 */
package com.talnemex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.fragment.NewFeaturesFragment;
import com.talnemex.utils.FeaturesUtil;
import com.talnemex.utils.ParcelUtil;

public abstract class EulaActivityBase extends BaseSupportActivity
        implements NewFeaturesFragment.NewFeaturesCallback {

    /**
     * Mode values; within this class mMode only moves from EULA (2) toward MAIN (0), through
     * nextActivityMode.
     */
    public static final int MAIN = 0;
    public static final int NEW_FEATURES = 1;
    public static final int EULA = 2;
    protected int mMode = EULA;
    protected ViewGroup mMainLayout;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the window transition into this screen.
        overridePendingTransition(0, 0);
        ParcelUtil.setClassLoader(getClassLoader());
        setContentView(R.layout.activity_launcher);
        mMainLayout = (ViewGroup) findViewById(R.id.main_container);
        moveToNextMode();
    }

    @Override
    protected void addUiFragments(FragmentManager fm) {

    }

    @Override
    protected void addNoUiFragments(FragmentManager fm) {

    }

    protected int nextActivityMode() {
        // Example with the defaults: skipEulaActivity returns true and no new features exist, so
        // one call moves EULA through NEW_FEATURES to MAIN.
        if(mMode == EULA && skipEulaActivity()){
            mMode = NEW_FEATURES;
        }
        if (mMode == NEW_FEATURES && !FeaturesUtil.get(this).hasNewFeatures()) {
            mMode = MAIN;
        }
        return mMode;
    }

    protected Fragment createEulaFragment() {
        return null;
    }

    public void moveToNextMode() {
        Fragment nextFragment = null;
        switch (nextActivityMode()) {
            case MAIN:
                // The activity finishes and its exit animation is suppressed before the main
                // activity is launched.
                finish();
                overridePendingTransition(0, 0);
                launchMainActivity();
                break;
            case NEW_FEATURES:
                // Only add the features fragment if it is not shown yet
                if (findFragmentById(R.id.main_container, NewFeaturesFragment.class) == null) {
                    nextFragment = new NewFeaturesFragment();
                }
                break;
            case EULA:
                // The default createEulaFragment returns null, so in EULA mode nothing is
                // committed and the current content stays.
                nextFragment = createEulaFragment();
                break;
        }
        if (nextFragment != null) {
            // The launching intent's extras become the fragment's arguments.
            nextFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, nextFragment)
                    .commit();
        }
    }

    protected abstract void launchMainActivity();

    protected boolean skipEulaActivity(){
        return true;
    }

    @Override
    public void onFeaturesShown() {
        moveToNextMode();
    }
}
