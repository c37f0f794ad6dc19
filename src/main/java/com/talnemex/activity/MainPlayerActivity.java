/*
 * Hosts the content pages and an embedded player that can be maximized, minimized or switched to
 * fullscreen. Page requests arrive through showPageInternal, which routes player pages, "clean"
 * requests and resume requests before falling back to the base page handling. Player pages that
 * arrive before any content page exists are parked in mPendingPlayerPageArgs, and onPageShown
 * replays them. Property callbacks on the PlayerController's state, controls and content drive the
 * side effects: keep-screen-on, drawer locking, content page visibility, fullscreen layout and the
 * details fragment. The player content is saved under "content" and restored in onCreate.
 */
package com.talnemex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.app.Page;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.fragment.DialDiscoveringFragment;
import com.talnemex.fragment.IPageFragment;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityMainPlayerBinding;
import com.talnemex.utils.MainPlayerPages;
import com.talnemex.utils.MainSearchPages;
import com.talnemex.utils.PlayerContent;
import com.talnemex.utils.StatusBarUtil;
import com.talnemex.utils.hud.HudPlayer;
import com.talnemex.v3.fragment.ChannelDetailsFragment;
import com.talnemex.v3.fragment.EventDetailsFragment;
import com.talnemex.v3.fragment.MainMenuFragment;
import com.talnemex.v3.fragment.MovieDetailsFragment;
import com.talnemex.v3.fragment.MvpBindingFragment;
import com.talnemex.v3.fragment.SeriesDetailsFragment;
import com.talnemex.viewmodel.ItemLoader;
import com.talnemex.viewmodel.Orientation;
import com.talnemex.viewmodel.SearchWidget;
import com.talnemex.viewmodel.player.LocalPlayer;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.widgets.MaterialSearchView;

public class MainPlayerActivity extends PageContainerActivity implements LocalPlayer.OverlayPermissionCallback {

	//region --- Fields ---
	private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;

	/**
	 * Created in onCreate, so every method that touches it must run after that call.
	 */
	private ActivityMainPlayerBinding mBinding;
	private PlayerController mPlayerController;
	private Orientation mOrientation;
	private ItemLoader mItemLoader;
	// player page args kept until a content page has been shown
	private Bundle mPendingPlayerPageArgs;
	/**
	 * Theme window background resource, so that the window can switch back to it after fullscreen.
	 */
	private int mDefaultBackgroundRes;
	/**
	 * Last resource applied to the window, so that setWindowBackground can skip redundant updates.
	 */
	private int mLastBackgroundRes;
	//endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PlayerContent restorePlayerContent;
		if (savedInstanceState != null) {
			// Restores the content saved under the same key in onSaveInstanceState.
			restorePlayerContent = savedInstanceState.getParcelable("content");
		} else {
			restorePlayerContent = null;
			// On a fresh start, any HUD player still running is closed and released before a new
			// controller is built.
			HudPlayer.getInstance().closeHudAndReleasePlayer();
		}

		TypedValue typedValue = new TypedValue();
		// Resolves the theme's windowBackground to a resource id, which updateConfiguration
		// restores when fullscreen ends.
		getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
		mDefaultBackgroundRes = typedValue.resourceId;
		mLastBackgroundRes = mDefaultBackgroundRes;

		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_player);
		mPlayerController = new PlayerController(this, restorePlayerContent == null ? new PlayerContent() : restorePlayerContent);
		mOrientation = new Orientation();

		mBinding.setPlayer(mPlayerController);
		mBinding.setOrientation(mOrientation);
		mBinding.setSearch(new SearchWidget(this));
		mPlayerController.getLocalPlayer().setOverlayPermissionCallback(this);

		// Intent handling and the "dial" fragment are skipped on recreation, because the fragment
		// manager restores added fragments by itself.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
			// TV discovery and the cast button live as long as this activity.
			getSupportFragmentManager().beginTransaction().add(new DialDiscoveringFragment(), "dial").commit();
		}

		mPlayerController.getState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable observable, int i) {
				updateKeepScreenOn();
			}
		});
		mPlayerController.getControls().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable observable, int id) {
				// Changes that arrive while finishing are ignored, so the drawer, the pages and
				// the window are not touched during teardown.
				if (!isFinishing()) {
					// The drawer is locked only while fullscreen, so it can't be pulled over the
					// fullscreen video.
					if (id == BR.fullscreen) {
						if (mPlayerController.getControls().isFullscreen()) {
							lockDrawer();
						} else {
							unlockDrawer();
						}
					}

					updateContentPageVisibility();

					// Recomputes fullscreen from the current orientation, since a maximize or
					// minimize changes whether fullscreen applies.
					updateConfiguration(getResources().getConfiguration());
				}
			}
		});
		getPlayerContent().registerListener(new PlayerContent.SimpleOnContentChangedListener() {
			@Override
			public void onMainContentChanged() {
				showDetailsFragment();

				// With no content, the player container is hidden altogether, and
				// isCanShowContentPage then allows content pages again.
				mBinding.playerContainer.setVisibility(mPlayerController.getContent().isNull() ?
						View.GONE : View.VISIBLE);
			}
		});
		// Applies the starting orientation once, so fullscreen and the window background are right
		// before any change occurs.
		updateConfiguration(getResources().getConfiguration());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("content", getPlayerContent());
	}

	public PlayerContent getPlayerContent() {
		return mPlayerController.getPlayerContent();
	}

	@Override
	protected void onToolbarInitialized(Toolbar toolbar) {
		super.onToolbarInitialized(toolbar);
		// The search view may be absent from the layout, so it is bound to the toolbar only when
		// found.
		MaterialSearchView searchView = (MaterialSearchView)findViewById(R.id.search_view);
		if (searchView != null) {
			searchView.bindToolbar(toolbar);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Guards against onCreate having left the controller unset before keep-screen-on is
		// applied.
		if (mPlayerController != null) {
			updateKeepScreenOn();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);

		// Ties the search view to the inflated search menu item so that the item opens it.
		mBinding.searchView.setMenuItem(menu.findItem(R.id.menu_search));
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The player is notified only when the overlay request came back with permission granted.
		// A denied overlay result falls through to the search view and then to super.
		if (requestCode == OVERLAY_PERMISSION_REQ_CODE &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				Settings.canDrawOverlays(getActivity())) {
			mPlayerController.getLocalPlayer().onOverlayPermissionGranted();
		} else {
			if (mBinding.searchView.handleActivityResult(requestCode, resultCode, data)) {
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void requestOverlayPermission() {
		// Below Android M there is no overlay settings screen, so the request does nothing there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			startActivityForResult(
					new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first collapses a maximized player, then closes search, and only after both decline
		// does it run the default behaviour. It is ignored while finishing or during a
		// configuration change.
		if (!isFinishing() && !isChangingConfigurations() && !hidePlayerIfShown() &&
				!mBinding.searchView.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPageResumed(IPageFragment fragment) {
		super.onPageResumed(fragment);
		// While search is open, the user's query is left alone. Otherwise a search page shows its
		// title as the query, and any other page clears it.
		if (!mBinding.searchView.isSearchOpen()) {
			if (MainSearchPages.isSearchPage(fragment.getTag())) {
				mBinding.searchView.setQuery(fragment.getTitle());
			} else {
				mBinding.searchView.setQuery(null);
			}
		}
	}

	private boolean hidePlayerIfShown() {
		boolean handled = false;
		// Acts only when the player is visible and maximized, and reports true so that back stops
		// there. In touch mode it minimizes or cleans through hidePlayer; otherwise the container
		// is dismissed.
		if (mBinding.playerContainer.getVisibility() == View.VISIBLE && mBinding.playerContainer.isMaximized()) {
			if (mBinding.playerContainer.isInTouchMode()) {
				hidePlayer();
			} else {
				mBinding.playerContainer.dismiss();
			}
			handled = true;
		}
		return handled;
	}

	@Override
	protected void showPageInternal(@NonNull String pageName, @NonNull Bundle args) {
		// Any open search is closed before any navigation.
		mBinding.searchView.closeSearch();

		if (MainPlayerPages.isPlayerPage(pageName)) {
			showOrLoadPlayerPage(pageName, args);

		} else if (args.getBoolean("clean")) {
			// hide player if it is opened
			mPlayerController.getPlayerContent().clean();
			super.showPageInternal(pageName, args);

		} else if (Page.RESUME_MAIN.equals(pageName) && mPlayerController.getContent().isNotNull()) {
			mPlayerController.play();

		} else {
			super.showPageInternal(pageName, args);
		}
	}

	@Override
	protected void onPageShown() {
		super.onPageShown();
		if (mPendingPlayerPageArgs != null) {
			// A player page deferred by showOrLoadPlayerPage is shown once a content page exists
			// to sit under it.
			showPlayerPage(mPendingPlayerPageArgs);
			mPendingPlayerPageArgs = null;
		}
	}

	@Override
	protected void showContentPage(@NonNull String pageName, @NonNull Bundle args) {
		// Before a new content page replaces an existing one, the player gets out of the way: it
		// is minimized when active, otherwise its content is cleaned.
		if (hasContentPage()) {
			hidePlayer();
		}

		if (Page.LOAD_AND_SHOW_PAGE.equals(pageName)) {
			loadPage(pageName, args);
		} else {
			super.showContentPage(pageName, args);
		}
	}

	private void updateContentPageVisibility() {
		setContentPageVisible(isCanShowContentPage());
	}

	@Override
	protected void prepareContentPage(Fragment fragment, FragmentTransaction transaction) {
		// A newly added page starts hidden when the player covers the screen;
		// updateContentPageVisibility reveals it later.
		if (!isCanShowContentPage()) {
			transaction.hide(fragment);
		}
	}

	private boolean isCanShowContentPage() {
		// Parsed as (not fullscreen and not maximized) or no content. For example, a maximized
		// player with content gives false, and a minimized one gives true; with no content the
		// result is always true.
		return !mPlayerController.getControls().isFullscreen() &&
				!mPlayerController.getControls().isMaximized() || mPlayerController.getContent().isNull();
	}

	private void showOrLoadPlayerPage(String pageName, Bundle args) {
		// Without an "item" the content is not known yet, so the page is fetched through the
		// ItemLoader instead.
		if (args.containsKey("item")) {
			if (hasContentPage()) {
				showPlayerPage(args);
			} else {
				mPendingPlayerPageArgs = args;
				// showMainIfNotExists is expected to show a content page, which triggers
				// onPageShown.
				showMainIfNotExists(); // player page is shown in onPageShown()
			}
		} else {
			loadPage(pageName, args);
		}
	}

	private void showPlayerPage(Bundle args) {
		final IContent content = args.getParcelable("item");
		final DataListBase related = args.getParcelable("related");
		// describeContents() is used as a type code (see createDetailsFragment). Autostart
		// defaults to true only for channels, e.g. a movie waits unless "force_start" is set.
		final boolean forceStart = args.getBoolean("force_start",
				content != null && content.describeContents() == IContent.CHANNEL);

		showPlayer();

		// For series, a full episode parcel takes priority over the "episode_id" string.
		if (content != null && content.describeContents() == IContent.SERIAL) {
			final FullEpisodeInfo episode = args.getParcelable("episode");
			final String episodeId = args.getString("episode_id");
			if (episode != null) {
				getPlayerContent().setSerialContent(episode);
			} else {
				getPlayerContent().setSerialContent((SerialData) content, episodeId);
			}
		} else {
			getPlayerContent().setContent(content, related);
		}
		if (forceStart) {
			mPlayerController.play();
		}
	}

	private void showDetailsFragment() {
		// Skipped while paused, so no fragment transaction is committed when the activity may have
		// saved its state.
		if (!isActivityPaused()) {
			Fragment detailsFragment = createDetailsFragment(getPlayerContent().getMainContent());
			Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.details_container);
			// Content without a details type removes the old details, so stale details never
			// remain for new content.
			if (detailsFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.details_container, detailsFragment)
						.commit();
			} else if (shownFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(shownFragment).commit();
			}
		}
	}

	private void loadPage(String pageName, Bundle args) {
		if (args != null) {
			// The loader is created once on first use and bound to the layout; later loads reuse
			// it. Null args load nothing.
			if (mItemLoader == null) {
				mItemLoader = new ItemLoader(this, true);
				mBinding.setItemLoader(mItemLoader);
			}
			mItemLoader.loadContent(pageName, args);
		}
	}

	private void showPlayer() {
		mBinding.loading.setVisibility(View.GONE);
		mBinding.playerContainer.maximize();

		// The configuration is updated after maximize so that a landscape device goes fullscreen
		// at once; visibility is recomputed after that.
		updateConfiguration(getResources().getConfiguration());
		updateContentPageVisibility();
	}

	private void hidePlayer() {
		mBinding.loading.setVisibility(View.GONE);

		// An active player only shrinks. An idle one has its content cleaned, unless a HUD player
		// exists, in which case the content is kept.
		if (!mPlayerController.getState().isIdle()) {
			mBinding.playerContainer.minimize();

		} else if (!HudPlayer.getInstance().hasHudPlayer()) {
			mPlayerController.getContent().getPlayerContent().clean();
		}

		updateContentPageVisibility();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateConfiguration(newConfig);
	}

	private void updateConfiguration(final Configuration newConfig) {
		if (mPlayerController != null) {
			// Fullscreen needs all three conditions. For example, landscape plus maximized plus
			// visible gives fullscreen, while landscape with a minimized player does not.
			final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
			final boolean isFullscreen = isLandscape && mPlayerController.getControls().isMaximized() &&
					mBinding.playerContainer.getVisibility() == View.VISIBLE;
			mPlayerController.getControls().setFullscreen(isFullscreen);

			// The status bar is made translucent everywhere except in fullscreen.
			StatusBarUtil.setStatusBarTranslucent(this, !isFullscreen);

			mOrientation.setOrientation(newConfig.orientation);

			if (isFullscreen) {
				setWindowBackground(R.color.player_fullscreen_window_background_color);
			} else {
				setWindowBackground(mDefaultBackgroundRes);
			}
		}
	}

	private void setWindowBackground(int resId) {
		if (mLastBackgroundRes != resId) {
			mLastBackgroundRes = resId;
			getWindow().setBackgroundDrawableResource(resId);
		}
	}

	private void updateKeepScreenOn() {
		// The screen stays on while the local player or an advertisement is not idle; otherwise
		// the flag is cleared.
		if (mPlayerController != null && (!mPlayerController.getLocalPlayer().getState().isIdle() ||
				!mPlayerController.getAdvertisementController().isIdle())) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys adjust the player's volume model only for a prepared local player. Its
		// return value decides whether the key is consumed; any other key or state takes the
		// default path.
		if (mPlayerController.getState().isPrepared() && !mPlayerController.getActivePlayer().isRemote()) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					return mPlayerController.getVolumeModel().changeVolume(1);
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					return mPlayerController.getVolumeModel().changeVolume(-1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}


    @Nullable
    private Fragment createDetailsFragment(IContent content) {
        MvpBindingFragment fragment = null;
		if (content != null) {
			// Channel, movie, event and series codes have details. Any other code yields null and
			// the details shown are removed.
			switch (content.describeContents()) {
			case IContent.CHANNEL:
				fragment = ChannelDetailsFragment.newInstance((ChannelData) content);
				break;

			case IContent.MOVIE:
				fragment = MovieDetailsFragment.newInstance((MovieData) content);
				break;

			case IContent.EVENT:
				fragment = EventDetailsFragment.newInstance((EventData) content);
				break;

			case IContent.SERIAL:
				// The playable content is cast to the current episode for the series details.
				fragment = SeriesDetailsFragment.newInstance((SerialData) content,
						(FullEpisodeInfo)getPlayerContent().getPlayableContent());
				break;
            }
		}
        return fragment;
    }

	@NonNull
	@Override
	protected ActionBarDrawer createDrawerToggle(DrawerLayout drawerLayout, Toolbar toolbar) {
		return new DraggableDrawerToggle(this, drawerLayout, toolbar);
	}

	private final class DraggableDrawerToggle extends ActionBarDrawer {
		private DraggableDrawerToggle(BaseToolbarActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
			super(activity, drawerLayout, toolbar);
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			super.onDrawerSlide(drawerView, slideOffset);

			// The player slides along with the drawer, except in fullscreen. The null checks cover
			// slide events that arrive before the binding exists.
			if (mBinding != null &&
					mBinding.playerContainer != null &&
					!mPlayerController.getControls().isFullscreen()) {

				mBinding.playerContainer.slideHorizontally(slideOffset, drawerView.getLeft(), drawerView.getWidth());
			}
		}

		@Override
		public void onDrawerClosed(View view) {
			super.onDrawerClosed(view);
			// The menu fragment is told when the drawer closes, if it is present.
			final MainMenuFragment fragment = (MainMenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
			if (fragment != null) {
				fragment.onDrawerClosed();
			}
		}
	}
}
