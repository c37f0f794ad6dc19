package com.talnemex.baselib.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnemex.baselib.R;
import com.talnemex.utils.OnOptionsItemsHandler;

/**
 * Base of the legacy activities. On a fresh start it adds the subclass's fragments (no-UI ones
 * first); a recreated activity gets its fragments back from the fragment manager.
 */
public abstract class BaseSupportActivity extends AppCompatActivity implements IBaseActivity {

	public interface OnUserInteractionListener {
		void onUserInteraction(BaseSupportActivity activity);
	}

	private static final String FR_TAG_DIALOG = "frDialog";

	protected FragmentManager mFrManager;
	private boolean mStopped;
	private boolean mRefreshing;
	private OnOptionsItemsHandler mOptionsHandler;
	private OnUserInteractionListener mUserInteractionListener;

	protected abstract void addUiFragments(FragmentManager manager);

	protected abstract void addNoUiFragments(FragmentManager manager);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateBase(savedInstanceState);
	}

	/**
	 * The work of this class's onCreate, for a subclass that skips the onCreate of a class between
	 * it and this one.
	 */
	protected final void onCreateBase(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			addNoUiFragments(mFrManager);
			addUiFragments(mFrManager);
		}
	}

	@Override
	protected void onStart() {
		mStopped = false;
		super.onStart();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		mStopped = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mStopped = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		// Set first, so fragments stopping with the activity see it as stopped.
		mStopped = true;
		super.onStop();
	}

	@Override
	public boolean isActivityStopped() {
		return mStopped;
	}

	/**
	 * For onSaveInstanceState overrides that keep nothing: the activity re-adds its fragments when
	 * it is recreated.
	 */
	protected void doNotSaveInstanceState(Bundle outState) {
		outState.clear();
	}

	public <T> T findFragmentByTag(String tag, Class<T> cls) {
		final Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);
		return cls.isInstance(fr) ? cls.cast(fr) : null;
	}

	public <T> T findFragmentById(int id, Class<T> cls) {
		final Fragment fr = getSupportFragmentManager().findFragmentById(id);
		return cls.isInstance(fr) ? cls.cast(fr) : null;
	}

	/**
	 * Puts the fragment into the container, replacing what is there; null empties the container.
	 */
	protected void setContainerFragment(Fragment fr, String tag, int containerId) {
		final FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
		if (fr == null) {
			final Fragment old = getSupportFragmentManager().findFragmentById(containerId);
			if (old == null) {
				return;
			}
			tr.remove(old);
		} else {
			tr.replace(containerId, fr, tag);
		}
		tr.commitAllowingStateLoss();
	}

	protected void setContainerFragment(Fragment fr, String tag) {
		setContainerFragment(fr, tag, R.id.fullscreen_main_container);
	}

	/**
	 * The fragment is the one registered for the tag (ApplicationBase.registerSupportFragment),
	 * with args as its arguments.
	 */
	protected void setContainerFragment(Bundle args, String tag, int containerId) {
		final Fragment fr = ApplicationBase.getSupportFragment(tag, this);
		if (fr != null) {
			fr.setArguments(args);
		}
		setContainerFragment(fr, tag, containerId);
	}

	public void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * While refreshing, the options menu ends with an indeterminate progress item.
	 */
	public void setRefreshActionItemState(boolean refreshing) {
		if (mRefreshing != refreshing) {
			mRefreshing = refreshing;
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * A blocking message needs the user to close it; otherwise it is a toast.
	 */
	public void showMessage(String message, boolean blocking) {
		if (blocking) {
			new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the dialog in place of the one shown (tag "frDialog"); null only closes that one. False
	 * when the activity is stopped and cannot show it.
	 */
	public boolean showDialog(DialogFragment dialog) {
		final DialogFragment shown = findFragmentByTag(FR_TAG_DIALOG, DialogFragment.class);
		if (shown != null) {
			shown.dismissAllowingStateLoss();
		}
		if (dialog == null) {
			return true;
		}
		if (isActivityStopped()) {
			return false;
		}
		dialog.show(getSupportFragmentManager(), FR_TAG_DIALOG);
		return true;
	}

	/**
	 * The handler adds its items to the options menu; null removes it.
	 */
	public BaseSupportActivity setOnOptionsItemsHandler(OnOptionsItemsHandler handler) {
		mOptionsHandler = handler;
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final boolean res = super.onCreateOptionsMenu(menu);
		if (mOptionsHandler != null) {
			mOptionsHandler.onCreateOptionsMenu(menu);
		}
		if (mRefreshing) {
			final MenuItem item = menu.add("");
			item.setActionView(new ProgressBar(this));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return res;
	}

	public void setOnUserInteractionListener(OnUserInteractionListener listener) {
		mUserInteractionListener = listener;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (mUserInteractionListener != null) {
			mUserInteractionListener.onUserInteraction(this);
		}
	}
}
