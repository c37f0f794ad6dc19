/*
 * Hosts the market screens: requests go out through the market events handler fragment, and its
 * page callbacks swap the matching page fragment into the single container, with a loading page
 * shown in between. Page callbacks first check the bundle's category against the ids in
 * mContentRequests; a match means the answer carries content for an already open page, so no new
 * page is opened. Fragments and the activity find each other by tag ("markEH", "mainPage",
 * "previewLoader", "frProgress", "frDialog"), so these tags must stay consistent. As a Picasso
 * Target, the activity passes loaded bitmaps on to the main page fragment.
 */
package com.talnemex.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.talnemex.R;
import com.talnemex.baselib.activity.BaseSearchableSupportActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.baselib.fragment.DrawerMenuFragment;
import com.talnemex.tv.fragments.behave.MarketEventsHandler;
import com.talnemex.tv.fragments.behave.PreviewLoader;
import com.talnemex.tv.fragments.dialogs.DialogRate;
import com.talnemex.tv.fragments.pages.OnItemBrowseListener;
import com.talnemex.tv.market.items.BaseVideoItem;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.LivePreview;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.ui.fragments.FragmentPager;
import com.talnemex.tv.market.ui.fragments.LoadingFragment;
import com.talnemex.tv.market.ui.fragments.MainMenuFragment;
import com.talnemex.tv.market.ui.fragments.MarketBaseUiFragment;
import com.talnemex.tv.market.ui.fragments.MarketPageChannelDetails;
import com.talnemex.tv.market.ui.fragments.MarketPageGrid;
import com.talnemex.tv.market.ui.fragments.MarketPageSubscriptionDetails;
import com.talnemex.tv.market.ui.fragments.MarketPageSubscriptions;
import com.talnemex.tv.market.ui.fragments.OnVodDataListener;
import com.talnemex.tv.market.ui.fragments.SearchPageGrid;
import com.talnemex.tv.market.ui.vod.MarketPageVodCategoriesGalleries;
import com.talnemex.tv.market.ui.vod.MarketPageVodsGrid;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.dialogs.BaseDialogAuth;
import com.talnemex.utils.dialogs.DialogParentalLock;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class TvMarketActivity extends BaseSearchableSupportActivity implements DialogRate.OnRateChannelListener,
        MarketEventsHandler.OnMarketEventsListener, MarketBaseUiFragment.OnMarketPageRequestListener,
        View.OnClickListener, MarketPageChannelDetails.OnDetailsPageListener, Target,
        MarketPageVodCategoriesGalleries.OnMarketVodEventsListener, OnItemBrowseListener,
        BaseDialogAuth.OnDialogCloseListener, MainMenuFragment.MenuActivityListener {

    private static final String TAG = "MarketActivity";

    private final static String FR_TAG_PREVIEW_LOADER = "previewLoader";

    private final static String FR_TAG_MARKET_EVENTS_HANDLER = "markEH";
    protected static final String FR_TAG_MARKET_MAIN_PAGE = "mainPage";
    private static final String FR_TAG_VOD_CATEGORIES = "markVodCats";
    private static final String FR_TAG_PAGER = "pager";

    private final static int UPDATE_CHANNEL_RATE_TIMEOUT_MS = 500;

    private final static String KEY_CHANNEL_PREVIEW = "channelPreview";

    /**
     * Ids of items whose content was requested through onVodRequest and not yet answered; an id is
     * removed by checkForRequestAnswer, so each request suppresses at most one page opening.
     */
    private final Set<String> mContentRequests = new HashSet<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onBackPressed() {
        LogTv.d(TAG, "on back pressed");
        // navigateBack returns false when the handler has no earlier page, and only then does the
        // default back handling run.
        if (!MarketEventsHandler.navigateBack(this)) {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.market, menu);
        final MenuItem itemParentalLock = menu.findItem(R.id.parental_lock);
        if (itemParentalLock != null) {
            // The check mark mirrors the current parental lock state each time the menu is
            // created.
            itemParentalLock.setChecked(DialogParentalLock.lockIsActive());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        // The home button goes back while back navigation is possible and otherwise goes to the
        // drawer menu, as decided in handleHomeButtonClick.
        if (item.getItemId() == android.R.id.home) {
            handleHomeButtonClick(item);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogTv.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);

         /* получение ui компонент */
        if (savedInstanceState != null) {
            addUiFragments(mFrManager);
            addNoUiFragments(mFrManager);
        } else {
            /* отображаем индикатор загрузки и ждем получения ответа от хоста */
            showProgressPage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Delegates to doNotSaveInstanceState in place of the superclass implementation.
        doNotSaveInstanceState(outState);
    }

    @Override
    protected void addNoUiFragments(FragmentManager frMan) {
        FragmentTransaction frTr = frMan.beginTransaction();

        // The events handler comes from the Application by tag, and the preview loader is created
        // new; neither has a view, so both are added by tag only.
        Fragment fragment = Application.getSupportFragment(FR_TAG_MARKET_EVENTS_HANDLER, this);
        frTr.add(fragment, FR_TAG_MARKET_EVENTS_HANDLER);
        frTr.add(new PreviewLoader(), FR_TAG_PREVIEW_LOADER);

        frTr.commit();
    }

    @Override
    protected void addUiFragments(FragmentManager frMan) {
        //добавляем панель
        Fragment frMiniController = ApplicationBase.getSupportFragment("tag_route_mini_controller", this);
        // The mini controller is added only when the Application supplies one for this tag.
        if (frMiniController != null)
            frMan.beginTransaction().add(R.id.mini_controller_container, frMiniController).commit();
    }

    @Override
    public void onReview(float neededRate, int ratesCount, String itemId, boolean isVideo) {

        DialogRate dr = DialogRate.newInstance(neededRate, ratesCount, itemId, isVideo);

        // закрываем диалог с выбором канала для рейтинга
        DialogFragment ff = (DialogFragment) mFrManager.findFragmentByTag("frDialog");
        // Any dialog already under "frDialog" is dismissed first, so the new rating dialog is the
        // only one kept under that tag.
        if (ff != null) {
            ff.dismiss();
        }

        // создаем диалог с выбором рейтинга канала
        dr.show(mFrManager, "frDialog");
    }

    @Override
    public void urlSend(String urlString) {
        urlSend(urlString, null);
    }

    @Override
    public void urlSend(String sUrl, Bundle toSend) {

        // Null or empty URLs are ignored, leaving the title and current page untouched.
        if (TextUtils.isEmpty(sUrl))
            return;

        // отправляем сообщение хосту
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MARKET_EVENTS_HANDLER);
        // Without the events handler nothing happens at all, so no progress page is left waiting
        // for an answer that never comes.
        if (fr != null) {
            MarketEventsHandler meh = (MarketEventsHandler) fr;

            // очищаем заголовок
            setTitle("");

            // ставим progress page
            showProgressPage();

            // выполняем отправку сообщений
            meh.sendMarketUrl(sUrl, toSend);
        }
    }

    @Override
    public void browseItem(ItemBrowsable item) {
        // Same sequence as urlSend: clear the title, show the loading page, then send, so the
        // answering page callback replaces the loading page.
        MarketEventsHandler fr = findFragmentByTag(FR_TAG_MARKET_EVENTS_HANDLER, MarketEventsHandler.class);
        if (fr != null) {
            setTitle("");
            showProgressPage();
            fr.sendMarketUrl(item);
        }
    }

    @Override
    public void onSetTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onClick(View v) {
        LogTv.d(TAG, "on click");
        // Every click delivered to this listener is treated as a back press.
        onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MARKET_MAIN_PAGE);
        // Only the fragment under the main page tag gets the bitmap, and only if it implements
        // Target; failure and placeholder callbacks are ignored.
        if (fr != null && fr instanceof Target) {
            Target dtl = (Target) fr;
            dtl.onBitmapLoaded(bitmap, from);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onVodRequest(ItemBrowsable item) {

        LogTv.d(TAG, "request vods - " + item);
        if (item != null) {
            // запоминаем данноую категорию чтобы потом все вовремя вернуть ...
            mContentRequests.add(item.getId());
            // "markEH" is the same tag as FR_TAG_MARKET_EVENTS_HANDLER.
            MarketEventsHandler meh = findFragmentByTag("markEH", MarketEventsHandler.class);
            if (meh != null) {
                meh.sendUrl(item.getBrowseHref());
            }
        }
    }

    @Override
    public void onDialogClose(DialogFragment dialog) {
        // если диалог запросил пароль для доступа и процесс ввода пароля был прекращен самим пользователем
        // то возвращаемся на предыдущий экран, а если предыдущего экрана нет, то закрываем активити
        if (!isActivityStopped() && isProgressPageDisplayed()) {
            if (!MarketEventsHandler.navigateBack(this))
                finish();
        }
    }

    @Override
    public void showProgressPage() {
        // Nothing is shown once the activity is stopped, since a fragment transaction would then
        // run after the state could no longer change.
        if (!isActivityStopped()) {
            // очищаем заголовок
            setTitle("");

            // показывем диалог progress fragment
            showPageFragment(LoadingFragment.newInstance(), "frProgress");
        }
    }

    @Override
    public void onPagerOpen(Bundle data) {
        // устанаваливаем фрагмент списка
        if (!checkForRequestAnswer(data)) {
            // устанаваливаем фрагмент списка
            showPageFragment(FragmentPager.newInstance(data), FR_TAG_PAGER);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onSubscriptionsPageOpen(Bundle data) {
        // устанаваливаем фрагмент списка
        if (!checkForRequestAnswer(data)) {
            // устанаваливаем фрагмент списка
            showPageFragment(MarketPageSubscriptions.newInstance(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onVodDetailsPageOpen(Bundle data) {
        if (!checkForRequestAnswer(data)) {
            showPageFragment(MarketPageSubscriptions.newInstance(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onExpandableListOpen(Bundle data) {
        if (!checkForRequestAnswer(data)) {
            // This variant builds the container fragment from the bundle and tag through
            // setContainerFragment, and does not update the home button.
            showPageFragment(data, FR_TAG_VOD_CATEGORIES);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onChannelPageOpen(Bundle data) {
        if (!checkForRequestAnswer(data)) {
            int scrollPosition = 0;

            // если фрагмент детальной информации о канале уже создан, то нужно сохранить значение
            // scrollPosition (scroll position of channel program list)
            Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MARKET_MAIN_PAGE);
            if (fr != null && fr instanceof MarketPageChannelDetails) {
                BaseVideoItem channel = ((MarketPageChannelDetails) fr).getChannel();
                if (channel != null) {
                    BaseVideoItem newChannel = data.getParcelable("channel");
                    if (newChannel != null) {
                        if (TextUtils.equals(channel.getId(), newChannel.getId())) {
                            MarketPageChannelDetails parentFr = (MarketPageChannelDetails) fr;
                            scrollPosition = parentFr.getScrollPosition();
                        }
                    }
                }
            }

            // устанаваливаем фрагмент детальной информации о канале
            showPageFragment(MarketPageChannelDetails.newInstance(data, scrollPosition), FR_TAG_MARKET_MAIN_PAGE);

            // запускаем подгрузку изображений
            Fragment frg = mFrManager.findFragmentByTag(FR_TAG_PREVIEW_LOADER);
            if (frg != null) {
                PreviewLoader pl = (PreviewLoader) frg;
                Image lp = data.getParcelable(KEY_CHANNEL_PREVIEW);
                if (lp != null) {
                    // For a live preview the refresh interval is set before loading starts, so the
                    // loader picks it up from its first load.
                    if (lp instanceof LivePreview) {
                        pl.setUpdateInterval(((LivePreview) lp).mUpdateTimeMs);
                    }
                    pl.startLoading(lp.mUrl);
                }
            }

            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onGridPageOpen(Bundle data) {
        // устанаваливаем фрагмента GridView
        if (!checkForRequestAnswer(data)) {
            showPageFragment(MarketPageGrid.newInstance(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onSearchPageOpen(Bundle data) {
        // устанаваливаем фрагмент Search GridView
        if (!checkForRequestAnswer(data)) {
            showPageFragment(SearchPageGrid.newInstance(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onSubscriptionPageOpen(Bundle data) {
        // устанаваливаем страницу описания выбранной подписки
        if (!checkForRequestAnswer(data)) {
            showPageFragment(MarketPageSubscriptionDetails.newInstance(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onVodListOpen(Bundle data) {
        if (!checkForRequestAnswer(data)) {
            showPageFragment(MarketPageVodsGrid.newInstance_2(data), FR_TAG_MARKET_MAIN_PAGE);
            Analytics.sendViewMarketPage(data);
        }
    }

    @Override
    public void onContentDataRecieve(Bundle data) {
        // добавляем новые видео в нужну категоирю
        OnVodDataListener fragment = findFragmentById(R.id.activity_market_container, OnVodDataListener.class);
        if (fragment != null) {
            fragment.onNewVodVideos(data);
        }
        // если категоирия не останится, то она будет закрыта
        checkForRequestAnswer(data);
    }

    @Override
    public void channelRate(String channelId, final int rate, final boolean isVideo) {
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_MARKET_EVENTS_HANDLER);
        if (fr != null) {
            // после голосования обновляем страницу списка лучших каналов
            final MarketEventsHandler meh = (MarketEventsHandler) fr;
            // The vote is sent first and the page reload is delayed by
            // UPDATE_CHANNEL_RATE_TIMEOUT_MS (500 ms), giving the vote request time to finish
            // before the last page is fetched again.
            meh.voteChannel(channelId, rate, isVideo);

            // через пол секунды обновляем страницу (даем внутреннему запросу время на завершение)
            Runnable update = new Runnable() {
                @Override
                public void run() {
                    meh.reloadLastPage();
                }
            };
            // new Handler() binds to the calling thread's Looper, so the reload runs on that
            // thread.
            new Handler().postDelayed(update, UPDATE_CHANNEL_RATE_TIMEOUT_MS);
        }
    }

    /**
     * Replaces the container content, then re-enables or disables the action bar back arrow to
     * match whether the handler can now go back.
     */
    protected void showPageFragment(BaseFragment fragment, String key) {
        setContainerFragment(fragment, key, R.id.activity_market_container);

        //если переход назад может быть осуществлен изменяем кнопку "home"
        boolean couldNavigateBack = MarketEventsHandler.couldNavigateBack(this);
        DrawerMenuFragment.enableBackButtonInActionbar(this, couldNavigateBack);
    }

    private void handleHomeButtonClick(MenuItem item) {
        final boolean couldNavigateBack = MarketEventsHandler.couldNavigateBack(this);
        if (couldNavigateBack) {
            onBackPressed();
        } else {
            DrawerMenuFragment.handleOptionItemSelected(this, item);
        }
    }

    /**
     * Looks up the "category" item in the bundle, turns it into an id through ItemsUtils, and
     * removes it from the pending set; returns true only if that id was pending.
     */
    protected boolean checkForRequestAnswer(Bundle data) {
        ItemBase parentId = data.getParcelable("category");
        String id = ItemsUtils.getId(parentId);
        return mContentRequests.remove(id);
    }

    protected void showPageFragment(Bundle args, String key) {
        setContainerFragment(args, key, R.id.activity_market_container);
    }

    public boolean isProgressPageDisplayed() {
        // False while stopped even if the "frProgress" fragment is still attached.
        return !isActivityStopped() && mFrManager.findFragmentByTag("frProgress") != null;
    }

    @Override
    public boolean onAction(Intent action) {
        // No intent actions are handled here.
        return false;
    }
}
