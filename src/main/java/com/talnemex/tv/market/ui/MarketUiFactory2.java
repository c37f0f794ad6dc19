/*
 * Builds the market UI pieces from market model objects: a Bundle of header fields for a channel,
 * GroupBinder stacks of view binders for channel, VOD and subscription detail pages, and
 * MarketGridItem lists for grids. The constructor reads display sizes and header strings from app
 * resources once, and every builder reuses them. Detail builders call the protected make*Block
 * helpers, which return null when they have nothing to show, and most non-null blocks are followed
 * by a separator. Grid building dispatches on each Parcelable's describeContents() code to a
 * per-type maker, and the listeners passed in are attached to the created items or binders.
 */
package com.talnemex.tv.market.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.market.items.BaseVideoItem;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.LivePreview;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.Rating;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;
import com.talnemex.tv.market.ui.grid.MarketGridItem;
import com.talnemex.tv.market.ui.grid.items.ItemCategory;
import com.talnemex.tv.market.ui.grid.items.ItemContent;
import com.talnemex.tv.market.ui.grid.items.ItemMovieVideo;
import com.talnemex.tv.market.ui.grid.items.ItemSubscription;
import com.talnemex.tv.market.ui.grid.items.ItemVodVideo;
import com.talnemex.tv.market.ui.viewbinders.GroupBinder;
import com.talnemex.tv.market.ui.viewbinders.HeaderBlockBinder;
import com.talnemex.tv.market.ui.viewbinders.IViewBinder;
import com.talnemex.tv.market.ui.viewbinders.MarketGridBinder;
import com.talnemex.tv.market.ui.viewbinders.OnReviewListener;
import com.talnemex.tv.market.ui.viewbinders.ReviewBlockBinder;
import com.talnemex.tv.market.ui.viewbinders.ScreenshotsViewBinder;
import com.talnemex.tv.market.ui.viewbinders.SeparatorBind;
import com.talnemex.tv.market.ui.viewbinders.ShortReviewViewBinder;
import com.talnemex.tv.market.ui.viewbinders.SubscriptionBinder;
import com.talnemex.tv.market.ui.viewbinders.SubscriptionsGroupBinder;
import com.talnemex.tv.market.ui.viewbinders.TextBlockBinder;
import com.talnemex.tv.market.ui.viewbinders.VodTimeDurationBinder;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.List;

public class MarketUiFactory2 {
	private static final String TAG = "MarketUiFactory2";

	/**
	 * Container into which every detail binder here is placed, except those from
	 * makeSubscriptionDetailsBinder, which use the subscription scroll container.
	 */
	protected final int mParentLayoutId = R.id.market_details_channel_scroller_container;
	/**
	 * Ratings are shown on a 0..5 scale, and stored rating values are divided by 10 to fit it.
	 */
	protected static final int MAX_RATING = 5;

	protected final int mDetailsPageLogWidthPx;
	protected final String mReviewBlockHeader;
	protected final String mTextBlockHeader;
	protected final String mIncludedChannels;
	protected final int mContentLogoHeightPx;
	protected final int mScreenshotsFieldHeight;

	public MarketUiFactory2() {
		Resources mResources = Application.getAppResources();
		mDetailsPageLogWidthPx = mResources.getDimensionPixelSize(R.dimen.logo_width);
		mReviewBlockHeader = mResources.getString(R.string.your_review);
		mTextBlockHeader = mResources.getString(R.string.description);
		mIncludedChannels = mResources.getString(R.string.subscription_included_channels);
		mContentLogoHeightPx = mResources.getDimensionPixelSize(R.dimen.market_item_logo_width);
		// getDimensionPixelOffset truncates to whole pixels, while the sizes above use
		// getDimensionPixelSize, which rounds.
		mScreenshotsFieldHeight= mResources.getDimensionPixelOffset(R.dimen.market_screenshot_height);
	}

	/**
	 * Always returns a Bundle, which is empty when content is null. logoUrl is set only when a
	 * logo exists for the logo width, while the other three keys are always written once content
	 * is present.
	 */
	public Bundle makeDetailSummary(final MarketChannel content) {
		Bundle res = new Bundle();
		if (content != null) {
			List<Image> im = content.mLogos;
			if (im != null) {
				Image imm = Image.getBestImage(im, mDetailsPageLogWidthPx);
				if (imm != null) {
					res.putString("logoUrl", imm.mUrl);
				}
			}

			res.putString("languageText", content.mLanguage);
			res.putString("titleText", content.mName);
			res.putString("price", content.getBuyText(ApplicationBase.getInstance().getResources()));
		}

		return res;
	}

	/**
	 * Sections run in this order: subscriptions (the channel's own list, or subs for other
	 * content), description, screenshots or preview, then the short review and review block. One
	 * separator instance is added after each section that needs one.
	 */
	public IViewBinder makeDetailBinders(final BaseVideoItem content,
			final OnPageCallListener listener, final OnReviewListener review, final OnShowMessageListener message,
			final List<MarketSubscription> subs) {
		GroupBinder binders = new GroupBinder();
		if (content != null) {
			// Movies skip both rating sections below.
			boolean isMovie = ((content instanceof VodVideo) && ((VodVideo)content).isMovie());

			IViewBinder b;
			IViewBinder separator = makeSeparator();
			b = makeSubscriptionsBinder((content instanceof MarketChannel) ? ((MarketChannel) content).mSubscriptions : subs,
					listener, null);
			if (b != null) {
				binders.add(b);
				binders.add(separator);
			}

			b = makeDescriptionBlock(content.mDescription);
			if (b != null) {
				binders.add(b);
				binders.add(separator);
			}

			if (content instanceof MarketChannel)
				b = makeScreenshotsBlock((MarketChannel)content, listener);
			else if (content instanceof VodVideo)
				b = makePreviewBlock(((VodVideo)content).mPreview);

			if (b != null) {
				binders.add(b);
			}

			if (!isMovie) {
				b = makeShortReview(content);
				if (b != null) {
					binders.add(b);
				}
				// Unlike the other sections, this separator is added even when no short review was
				// built.
				binders.add(separator);

				b = makeReviewBlock(content, message, review);
				if (b != null) {
					binders.add(b);
					binders.add(separator);
				}
			}
		}

		return binders;
	}

	/**
	 * Places the description before the subscriptions, and the promotion text is passed only here.
	 * A null subs list yields just the description.
	 */
	public IViewBinder makeDetailsBinder(final String description,
			final String promotion, final List<MarketSubscription> subs, final VodVideo video, final OnPageCallListener listener, final OnReviewListener review, final OnShowMessageListener message) {
		GroupBinder binders = new GroupBinder();

		IViewBinder b;
		IViewBinder separator = makeSeparator();

		b = makeDescriptionBlock(description);
		if (b != null) {
			binders.add(b);
			binders.add(separator);
		}

		if (subs != null) {
			b = makeSubscriptionsBinder(subs, listener, promotion);
			if (b != null) {
				binders.add(b);
				binders.add(separator);
			}
		}

		return binders;
	}

	/**
	 * Always adds four binders, even when the description is empty. The separator targets the
	 * subscription container instead of mParentLayoutId.
	 */
	public IViewBinder makeSubscriptionDetailsBinder(final String description,
			final List<Parcelable> channels, final OnPageCallListener listener) {
		GroupBinder binders = new GroupBinder();

		IViewBinder separator =  new SeparatorBind(R.id.market_details_subscription_scrollcontainer,
				Application.getConfigParams().market_details_separator_height, -1,
				R.drawable.transparent);
		binders.add(new TextBlockBinder(R.id.market_details_subscription_scrollcontainer, mTextBlockHeader, description));
		binders.add(separator);
		binders.add(new HeaderBlockBinder(R.id.market_details_subscription_scrollcontainer, mIncludedChannels));
		binders.add(new MarketGridBinder(R.id.market_details_subscription_scrollcontainer, channels, listener));

		return binders;
	}

	/**
	 * Fills titles and urls in parallel, one entry per tab, and returns -1 when tabs is null or
	 * empty. Since selected stays null, indexOf looks for a null entry, so the result is 0 unless
	 * the list holds one.
	 */
	public int makePagesTitles(final List<MarketTab> tabs, final List<String> titles, final List<String> urls) {
		if (tabs != null && tabs.size() > 0) {
			MarketTab selected = null;
			for (MarketTab tab : tabs) {
				titles.add(tab.mName);
				urls.add(tab.mHref);
			}
			int indexOf = tabs.indexOf(selected);

			return (indexOf < 0) ? 0 : indexOf;
		}

		return -1;
	}

	/**
	 * A null list is treated as empty. Items whose type code matches no case are skipped without a
	 * log.
	 */
	public ArrayList<MarketGridItem> makeItems(List<Parcelable> items, final OnPageCallListener listener) {
		if (items == null) {
			items = new ArrayList<>();
		}

		LogTv.d(TAG, "Making items. N=" + items.size());
		final ArrayList<MarketGridItem> res = new ArrayList<>();
		for (Parcelable item : items) {
			// describeContents() carries the market item type
			switch (item.describeContents()) {
				case MarketCategory.TYPE:
					makeCategory(item, res, listener);
					break;

				case MarketChannel.TYPE:
					makeContent(item, res, listener);
					break;

				case MarketSubscription.TYPE:
					makeSubscription(item, res, listener);
					break;

				case VodVideo.TYPE:
					makeVodVideo(item, res, listener);
					break;
			}
		}

		return res;
	}

	/**
	 * Returns null for a null subscription.
	 */
	public SubscriptionBinder makeSubscriptionBinder(final MarketSubscription sub, final OnPageCallListener listener) {
		return (sub != null) ? new SubscriptionBinder(sub) : null;
	}

	public SubscriptionBinder makeHeaderSubscriptionBinder(final MarketSubscription sub, final OnPageCallListener listener) {
		return makeSubscriptionBinder(sub, listener);
	}

	protected void makeContent(final Parcelable item, final List<MarketGridItem> collection, OnPageCallListener listener) {
		MarketChannel content = (MarketChannel) item;
		// The logo closest to the grid logo size is chosen.
		String logoUrl = Image.getBestImage(content.mLogos, mContentLogoHeightPx).mUrl;
		ItemContent con;

		// The grid item is given an empty price.
		String price = new String();
		float rating;

		Rating rr = content.mRating;
		// Example: a stored value of 45 becomes 4.5 stars, and a missing Rating shows 0.
		rating = (rr != null) ? (rr.mValue / 10f) : 0;

		con = new ItemContent(logoUrl, content.mName, content.mLanguage, price,
				rating, content.mHref);

		con.setOnPageCallListener(listener);
		collection.add(con);
	}

	protected void makeCategory(final Parcelable item, final List<MarketGridItem> collection, OnPageCallListener listener) {
		MarketCategory category = (MarketCategory) item;
		// The last argument flags categories holding movies or series.
		ItemCategory cat = new ItemCategory(category.mId, category.getLogoUrl(0), category.mName, category.mHref, category.isMovie()||category.isSeries());
		cat.setOnPageCallListener(listener);
		collection.add(cat);
	}

	protected void makeSubscription(final Parcelable item, final List<MarketGridItem> collection,  OnPageCallListener listener) {
		MarketSubscription sub = (MarketSubscription) item;
		ItemSubscription marketSub = new ItemSubscription(makeSubscriptionBinder(sub, listener));
		marketSub.setOnPageCallListener(listener);
		collection.add(marketSub);
	}

	protected void makeVodVideo(final Parcelable item, final List<MarketGridItem> collection,  final OnPageCallListener listener) {
		ItemVodVideo vodItem;
		VodVideo vod = (VodVideo) item;
		// Plain VOD entries get ItemVodVideo, and movies or series get the ItemMovieVideo
		// subclass.
		if (!vod.isMovie() && !vod.isSeries()) {
			vodItem = new ItemVodVideo(vod);
		} else {
			vodItem = new ItemMovieVideo(vod);
		}
		vodItem.setOnPageCallListener(listener);
		collection.add(vodItem);
	}
	
	/**
	 * Each call returns a new separator with its height taken from the app config.
	 */
	public SeparatorBind makeSeparator() {
		SeparatorBind separator = new SeparatorBind(mParentLayoutId, Application.getConfigParams().market_details_separator_height, -1, R.drawable.transparent);
		return separator;
	}

	/**
	 * Returns null when the content has no Rating. The user's own rating is scaled by 10 to the
	 * 0..5 range. Channels that are not bookmarked get a listener that refuses the review and
	 * shows rate_reject_title, while VOD items and bookmarked channels use the given review
	 * listener.
	 */
	protected ReviewBlockBinder makeReviewBlock(final BaseVideoItem content, final OnShowMessageListener message, final OnReviewListener review) {
		ReviewBlockBinder binder = null;
		Rating rr = content.mRating;
		if (rr != null) {
			binder = new ReviewBlockBinder(mParentLayoutId, MAX_RATING, rr.mMyRating / 10f, mReviewBlockHeader,
				content.mId, content instanceof VodVideo);

			if (!content.mIsBookmarked && !(content instanceof VodVideo)) {
				binder.setOnReviewListener(new OnReviewListener() {

					@Override
					public void onReview(float rate, int maxRate, String content, boolean isVodVideo) {
						LogTv.d(TAG, "Reject review " + content);
						message.onShowMessage(R.string.rate_reject_title);
					}
				});
			} else {
				binder.setOnReviewListener(review);
			}
		}
		
		return binder;
	}

	/**
	 * Shows the average rating (scaled by 10) and the vote count. Returns null without a Rating.
	 */
	protected ShortReviewViewBinder makeShortReview(final BaseVideoItem content) {
		ShortReviewViewBinder binder = null;
		Rating rr = content.mRating;
		if (rr != null) {
			float rating = rr.mValue / 10f;
			int reviews = rr.mVotes;
			binder = new ShortReviewViewBinder(mParentLayoutId, MAX_RATING, rating, reviews);
		}
		
		return binder;
	}

	/**
	 * Null or empty descriptions give no block.
	 */
	protected TextBlockBinder makeDescriptionBlock(final String description) {
		TextBlockBinder binder = (!TextUtils.isEmpty(description)) ? new TextBlockBinder(mParentLayoutId, mTextBlockHeader, description)
			: null;

		return binder;
	}
	
	/**
	 * The best live preview for the screenshot height comes first, followed by every screenshot.
	 * For example, 2 previews and 3 screenshots give 4 URLs with the preview at index 0. Null
	 * images become empty strings so the URL array keeps its positions. Returns null when there
	 * are no images.
	 */
	protected ScreenshotsViewBinder makeScreenshotsBlock(final MarketChannel content, final OnPageCallListener listener) {
		List<Image> screensots = new ArrayList<>();
		List<? extends Image> previews = content.mPreviews;
		int size = previews.size();
		if (size > 0) {
			screensots.add(LivePreview.getBestPreview(content.mPreviews, mScreenshotsFieldHeight));
		}
		screensots.addAll(content.mScreenshots);

		if (screensots.size() > 0) {
			int n = screensots.size();
			String[] scr = new String[n];
			for (int i = 0; i < n; ++i) {
				Image ii = screensots.get(i);
				if (ii != null) {
					scr[i] = ii.mUrl;
				} else {
					scr[i] = new String();
				}
			}

			ScreenshotsViewBinder binder = new ScreenshotsViewBinder(mParentLayoutId, scr);
			final String actionUrl = content.getPlayUrl();

			// Tapping navigates to the play URL with the channel under "channel", and only when
			// that URL is non-empty.
			if (!TextUtils.isEmpty(actionUrl)) {
				binder.setOnPageCallListener(new Runnable() {

					@Override
					public void run() {
						Bundle bb = new Bundle();
						bb.putParcelable("channel", content);
						listener.navigateTo(actionUrl, bb);
					}
				});
			}

			return binder;
		}
		return null;
	}

	/**
	 * Builds a one-image block, or null when the image or its URL is missing.
	 */
	protected ScreenshotsViewBinder makePreviewBlock(final Image content) {
		ScreenshotsViewBinder binder = null;
		if (content != null && !TextUtils.isEmpty(content.mUrl)) {
			String[] scr = new String[] {content.mUrl};
			binder = new ScreenshotsViewBinder(mParentLayoutId, scr);
		}

		return binder;
	}

	/**
	 * Returns null for a null or empty list. Each subscription gets its own SubscriptionBinder
	 * inside one group, which carries the promotion text and the page listener.
	 */
	protected SubscriptionsGroupBinder makeSubscriptionsBinder(final List<MarketSubscription> subscrs, final OnPageCallListener listener, final String promotion) {
		if (subscrs != null && subscrs.size() > 0) {
			SubscriptionsGroupBinder binder = new SubscriptionsGroupBinder(mParentLayoutId, promotion);
			for (MarketSubscription sub : subscrs) {
				binder.addSubscription(makeSubscriptionBinder(sub, listener));
			}
			
			binder.setOnPageCallListener(listener);

			return binder;
		}

		return null;
	}

	/**
	 * Order is preview, then date and duration (always added, followed by a separator), then
	 * description.
	 */
	public IViewBinder makeVodDetailBinders(final VodVideo content, final OnPageCallListener listener, final OnReviewListener review, final OnShowMessageListener message, final List<MarketSubscription> subs) {
		GroupBinder binders = new GroupBinder();
		if (content != null) {
			IViewBinder separator = makeSeparator();

			IViewBinder b;

			b = makePreviewBlock(content.mPreview);
			if (b != null) {
				binders.add(b);
			}

			b = new VodTimeDurationBinder(mParentLayoutId, content.mDate, content.mDuration);
			binders.add(b);
			binders.add(separator);

			b = makeDescriptionBlock(content.mDescription);
			if (b != null) {
				binders.add(b);
				binders.add(separator);
			}
		}

		return binders;
	}
}
