/*
 * Hosts the channel-management screen as two cooperating fragments: a visible manager fragment
 * registered under FR_TAG_MANAGER_UI and a UI-less ManageChannelsEventsHandler under
 * FR_TAG_ACCOUNT_HANDLER. Fragment callbacks pass through the activity to the handler, and the
 * activity then invalidates the options menu so the delete item can be refreshed. Back, the add
 * item, launchMarket and onAction all go through requestSaveChanges first, which can postpone them
 * behind the handler's save prompt. The methods that run only a subset of menu and
 * fragment-interface callbacks are left as no-ops.
 */
package com.talnemex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.fragment.DrawerMenuFragment;
import com.talnemex.tv.fragments.behave.AccountEventsHandler;
import com.talnemex.tv.fragments.behave.ManageChannelsEventsHandler;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.AccountChannelsListFragment;
import com.talnemex.tv.market.ui.fragments.AccountChannelsManagerFragment;
import com.talnemex.tv.market.ui.fragments.LoadingFragment;
import com.talnemex.tv.market.ui.fragments.MainMenuFragment;

import java.util.List;

public class TvChannelsActivity extends BaseSupportActivity implements
        AccountChannelsListFragment.OnMarketCallListener,
        AccountEventsHandler.OnAccountEventsListener,
        AccountChannelsManagerFragment.OnSetChannelsOrderListener,
        MainMenuFragment.MenuActivityListener
{
    private final static String TAG = "TvChannelsActivity";

    private final static String FR_TAG_ACCOUNT_HANDLER = "accounthandler";

    final private static String FR_TAG_MANAGER_UI = "managerUi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channels);
        setTitle(R.string.my_channels);

        // The hint is shown only on a fresh start, not on recreation from saved state, and only
        // when the disable_ordering_channels resource is false.
        if (savedInstanceState == null && !getResources().getBoolean(R.bool.disable_ordering_channels))
            Toast.makeText(this, R.string.drag_to_reorder, Toast.LENGTH_LONG).show();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.channels_reorder, menu);

        MenuItem del = menu.findItem(R.id.menu_delete);

        // The delete item is shown only while the manager fragment reports deleted items; if that
        // fragment is missing, the item keeps whatever state the inflated menu gives it.
        AccountChannelsManagerFragment channels = findFragmentByTag(FR_TAG_MANAGER_UI, AccountChannelsManagerFragment.class);
        if (channels != null) {
            boolean enabled = channels.hasDeletedItems();
            del.setEnabled(enabled);
            del.setVisible(enabled);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer gets first chance at every item; only items it does not consume reach the
        // checks below.
        if (DrawerMenuFragment.handleOptionItemSelected(this, item)) {
            return true;
        } else {
            int id = item.getItemId();
            if (id == R.id.menu_delete) {
                AccountChannelsManagerFragment channels = findFragmentByTag(FR_TAG_MANAGER_UI, AccountChannelsManagerFragment.class);
                if (channels != null) {
                    // Delete commits the manager fragment with false, whereas requestSaveChanges
                    // commits it with true.
                    channels.commit(false);
                }
                return true;
            } else if (id == R.id.menu_add) {
                // After launching, this branch does not return true itself; it falls through and
                // returns the superclass result.
                launchMarket();
            } else if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back proceeds only when nothing is pending; otherwise the handler's prompt is raised
        // with a null listener, so no follow-up action runs from it.
        if (!requestSaveChanges(null))
            super.onBackPressed();
    }

    @Override
    public void onChannelsOrderSave(List<String> newOrder) {
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ACCOUNT_HANDLER);
        if (fr != null) {
            // The cast relies on addNoUiFragments having registered a ManageChannelsEventsHandler
            // under this tag.
            ManageChannelsEventsHandler mceh = (ManageChannelsEventsHandler) fr;
            mceh.reorderChannels(newOrder);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onMarketCall() {
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ACCOUNT_HANDLER);
        if (fr != null) {
            // The same handler fragment is cast here to AccountEventsHandler, so it must also be
            // one or this cast throws.
            AccountEventsHandler aeh = (AccountEventsHandler) fr;
            aeh.launchMarket();
        }
    }

    @Override
    protected void addUiFragments(FragmentManager manager) {
        FragmentTransaction frTr = manager.beginTransaction();
        frTr.add(R.id.channels_container, new AccountChannelsManagerFragment(), FR_TAG_MANAGER_UI);

        // The mini controller is optional and is added in the same transaction only when the
        // application supplies one.
        Fragment routeMiniController = ApplicationBase.getSupportFragment("tag_route_mini_controller", this);
        if (routeMiniController != null) {
            frTr.add(R.id.mini_controller_container, routeMiniController);
        }
        frTr.commit();
    }

    @Override
    protected void addNoUiFragments(FragmentManager manager) {
        FragmentTransaction frTr = manager.beginTransaction();
        frTr.add(new ManageChannelsEventsHandler(), FR_TAG_ACCOUNT_HANDLER);
        frTr.commit();
    }

    @Override
    public void onChannelsListUpdate(List<ItemUi> channels) {
        updateChannelsList(channels);
    }

    @Override
    public void onChannelsDelete(int numberOfDeleted) {
        invalidateOptionsMenu();
    }

    @Override
    public void onChannelOrderChange() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onAction(final Intent action) {
        // The listener ignores which button was pressed, so the broadcast is sent on any click of
        // the save prompt.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendLocalBroadcast(action);
            }
        };
        // Returns true when the prompt was raised; when it returns false this method sends nothing
        // itself.
        return requestSaveChanges(listener);
    }

    public void launchMarket() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(".page_launch_market");
                sendLocalBroadcast(intent);
            }
        };

        requestAndRun(action);
    }

    /**
     * Runs the action immediately when there are no pending changes; otherwise the prompt's click
     * listener runs it later. With a null action, only the save check happens.
     */
    private void requestAndRun(final Runnable action) {
        DialogInterface.OnClickListener callback = null;
        if (action != null) {
            callback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    action.run();
                }
            };
        }

        if (!requestSaveChanges(callback) && action != null) {
            action.run();
        }
    }

    public boolean requestSaveChanges(DialogInterface.OnClickListener listener) {
        boolean result;

        final AccountChannelsManagerFragment channels = findFragmentByTag(
                FR_TAG_MANAGER_UI, AccountChannelsManagerFragment.class);

        // The manager fragment is committed first so that the handler's hasChanges sees the latest
        // edits.
        if (channels != null)
            channels.commit(true);

        ManageChannelsEventsHandler manage = findFragmentByTag(
                FR_TAG_ACCOUNT_HANDLER, ManageChannelsEventsHandler.class);

        // The result is true only when the handler took over with a save request, meaning the
        // caller must not continue on its own.
        if (manage != null && manage.hasChanges()) {
            manage.requestSaveChanges(listener);
            result = true;
        } else
            result = false;

        return result;
    }

    @Override
    public void showProgressPage() {
        // Committing a transaction after the activity's state is saved throws
        // IllegalStateException, so the swap is skipped once the activity is stopped.
        if (!isActivityStopped()) {
            Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MANAGER_UI);
            FragmentTransaction frTr = mFrManager.beginTransaction();
            if (fr != null)
                frTr.remove(fr);
            // The loading page replaces the manager fragment in the same container; once the
            // transaction executes, lookups by FR_TAG_MANAGER_UI find nothing, so the menu and
            // save steps skip the manager fragment.
            frTr.add(R.id.channels_container, LoadingFragment.newInstance(), "frProgress");
            frTr.commit();
        }
    }

    private void updateChannelsList(List<ItemUi> channels) {
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MANAGER_UI);
        // The type check guards the cast if something else ever occupies this tag; with no manager
        // fragment, such as during the loading page, the update is dropped.
        if (fr != null && fr instanceof AccountChannelsManagerFragment) {
            AccountChannelsManagerFragment cmf = (AccountChannelsManagerFragment) fr;
            cmf.setData(channels);
        }
    }

    /**
     * This and the following callbacks are intentionally no-ops.
     */
    @Override
    public void onChannelOpen(Bundle page) {}

    @Override
    public void onNewVodVideos(List<? extends ItemUi> children, ItemBase item) {}

    @Override
    public void onGridPageOpen(Bundle page) {}

    @Override
    public void onCastDescriptionOpen(Bundle page) {}

    @Override
    public void onVodChannelOpen(Bundle page) {}

    @Override
    public void onVodCategoriesOpen(Bundle page) {}

}
