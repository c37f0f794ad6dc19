package com.talnemex.utils;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talnemex.adapters.ItemEventHandlerViewArg;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.BR;
import com.talnemex.v3.view.CommandView;
import com.talnemex.viewmodel.item.EventItem;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.MaterialSearchView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.relex.circleindicator.CircleIndicator;
import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

/** Binding adapters called from the generated bindings. */
public final class ModelUtils {
	/** Delay between a tap and its click handler, so the pressed state is seen first. */
	private static final int CLICK_DELAY_MILLIS = 150;

	/** Image each view should show now, so a late load of an earlier image is dropped. */
	private static final Map<ImageView, IImage> sImages = new WeakHashMap<>();
	private static final Map<ImageView, BaseImageView.ImageLoadingListener> sImageListeners = new WeakHashMap<>();
	private static final Map<TextView, View.OnLayoutChangeListener> sEllipsizeListeners = new WeakHashMap<>();

	public interface OnEllipsizedListener {
		void onEllipsized(boolean isEllipsized);
	}

	private ModelUtils() {
	}

	public static void setVisibility(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Also scrolls back to the top when the view is shown and scrollToTop is set. */
	public static void setVisibility(ScrollView view, boolean visible, boolean scrollToTop) {
		if (visible && scrollToTop && view.getVisibility() != View.VISIBLE) {
			view.scrollTo(0, 0);
		}
		setVisibility(view, visible);
	}

	public static void forceHideDependentView(View view, boolean hide) {
		setVisibility(view, !hide);
	}

	public static void setTextOrHide(TextView view, String text) {
		view.setText(text);
		setVisibility(view, !TextUtils.isEmpty(text));
	}

	public static void requestFocusWhen(View view, boolean request) {
		if (request) {
			view.requestFocus();
		}
	}

	public static void blockFocusInTouchMode(ViewGroup view, boolean block) {
		view.setDescendantFocusability(block && view.isInTouchMode()
				? ViewGroup.FOCUS_BLOCK_DESCENDANTS : ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
		view.setOnFocusChangeListener(listener);
	}

	/** Runs the listener shortly after the tap; taps while a click is pending are ignored. */
	public static void setDelayedClickListener(View view, final View.OnClickListener listener) {
		if (listener == null) {
			view.setOnClickListener(null);
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			private boolean mPending;

			@Override
			public void onClick(final View v) {
				if (mPending) {
					return;
				}
				mPending = true;
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPending = false;
						listener.onClick(v);
					}
				}, CLICK_DELAY_MILLIS);
			}
		});
	}

	/** Sets the checked state without reporting it to the listener. */
	public static void setCheckChangeListener(CheckBox view, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		view.setOnCheckedChangeListener(null);
		view.setChecked(checked);
		view.setOnCheckedChangeListener(listener);
	}

	public static void setCompoundDrawablesRelative(TextView view, Drawable start, Drawable end, ColorStateList tint) {
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(tinted(start, tint), null, tinted(end, tint), null);
	}

	private static Drawable tinted(Drawable drawable, ColorStateList tint) {
		if (drawable == null || tint == null) {
			return drawable;
		}
		Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTintList(wrapped, tint);
		return wrapped;
	}

	public static void customFontFamily(TextView view, String family) {
		Typeface current = view.getTypeface();
		view.setTypeface(Typeface.create(family, current == null ? Typeface.NORMAL : current.getStyle()));
	}

	public static int dimenPixelSize(int dimenRes) {
		return ApplicationBase.getInstance().getResources().getDimensionPixelSize(dimenRes);
	}

	/** Looks for the id in the view and then in each of its ancestors. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		View found = view.findViewById(id);
		ViewParent parent = view.getParent();
		while (found == null && parent instanceof View) {
			found = ((View) parent).findViewById(id);
			parent = parent.getParent();
		}
		return (T) found;
	}

	/** Expands the app bar again whenever the pager with the given id changes page. */
	public static void handleScroll(final AppBarLayout appBar, int pagerId) {
		ViewPager pager = findViewById(appBar, pagerId);
		if (pager != null) {
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					appBar.setExpanded(true, true);
				}
			});
		}
	}

	/** Connects the circle indicator with the given id to the pager once the pager has an adapter. */
	public static void indicator(final ViewPager pager, int indicatorId) {
		final CircleIndicator indicator = findViewById(pager, indicatorId);
		if (indicator == null) {
			return;
		}
		if (pager.getAdapter() != null) {
			attachIndicator(indicator, pager, pager.getAdapter());
		}
		pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
			@Override
			public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
				if (oldAdapter != null) {
					oldAdapter.unregisterDataSetObserver(indicator.getDataSetObserver());
				}
				if (newAdapter != null) {
					attachIndicator(indicator, viewPager, newAdapter);
				}
			}
		});
	}

	private static void attachIndicator(CircleIndicator indicator, ViewPager pager, PagerAdapter adapter) {
		indicator.setViewPager(pager);
		adapter.registerDataSetObserver(indicator.getDataSetObserver());
	}

	/** A pager scroller whose page changes always take the given time. */
	public static Scroller toSpeedScroller(final int durationMillis) {
		return new Scroller(ApplicationBase.getInstance(), new DecelerateInterpolator()) {
			@Override
			public void startScroll(int startX, int startY, int dx, int dy, int duration) {
				super.startScroll(startX, startY, dx, dy, durationMillis);
			}
		};
	}

	public static LayoutManagers.LayoutManagerFactory linearSnappy(final int orientation, final boolean reverseLayout) {
		return new LayoutManagers.LayoutManagerFactory() {
			@Override
			public android.support.v7.widget.RecyclerView.LayoutManager create(android.support.v7.widget.RecyclerView recyclerView) {
				return new SnappyLinearLayoutManager(recyclerView.getContext(), orientation, reverseLayout);
			}
		};
	}

	/** Every item is bound as "model" into the given layout. */
	public static <T> ItemViewArg<T> toItemViewArg(final Integer layoutRes) {
		return ItemViewArg.of(new BaseItemViewSelector<T>() {
			@Override
			public void select(ItemView itemView, int position, T item) {
				itemView.set(BR.model, layoutRes);
			}
		});
	}

	/** Pager of a channel's events; the page width is a percentage of the pager width. */
	public static void setAdapter(ViewPager pager, ItemEventHandlerViewArg<?> handler, int currentIndex,
			ItemViewArg<EventItem> itemViewArg, List<EventItem> events, int pageWidthPercent) {
		EventPagerAdapter adapter = (EventPagerAdapter) pager.getAdapter();
		if (adapter == null) {
			adapter = new EventPagerAdapter(itemViewArg, pageWidthPercent / 100f);
			if (handler != null) {
				adapter.setEventHandlerSelector(handler);
			}
			adapter.setItems(events);
			pager.setAdapter(adapter);
		} else {
			adapter.setItems(events);
		}
		if (events != null && currentIndex < events.size() && pager.getCurrentItem() != currentIndex) {
			pager.setCurrentItem(currentIndex, false);
		}
	}

	/** The pager takes no input while disabled (its events are being reloaded). */
	public static void setMovementMethod(ViewPager pager, boolean enabled) {
		pager.setEnabled(enabled);
	}

	/** Full screen fills the parent; otherwise the player is as high as 16:9 of the screen width. */
	public static void setFullscreenAndAspect(View player, boolean fullscreen) {
		ViewGroup.LayoutParams params = player.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT
				: player.getResources().getDisplayMetrics().widthPixels * 9 / 16;
		player.setLayoutParams(params);
	}

	/** Closes the search view when the model hides it. */
	public static void bindSearchVisiblity(MaterialSearchView view, boolean visible) {
		if (!visible && view.isSearchOpen()) {
			view.closeSearch();
		}
	}

	/** The keyboard's action key runs the command while it is enabled. */
	public static void setImeAction(EditText view, final CommandView command) {
		if (command == null) {
			view.setOnEditorActionListener(null);
			return;
		}
		view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean action = actionId != EditorInfo.IME_NULL
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP);
				if (action && command.isEnabled().get()) {
					command.onClick(v);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The switcher under the text with the given id toggles the text between collapsedLines and all
	 * of it; the switcher shows only while the text does not fit.
	 */
	public static void expandedText(final ImageSwitcher switcher, int textId, final int collapsedLines) {
		final TextView text = findViewById(switcher, textId);
		if (text == null) {
			return;
		}
		text.setMaxLines(collapsedLines);
		switcher.setDisplayedChild(0);
		switcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean expand = switcher.getDisplayedChild() == 0;
				text.setMaxLines(expand ? Integer.MAX_VALUE : collapsedLines);
				switcher.setDisplayedChild(expand ? 1 : 0);
			}
		});
		text.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (switcher.getDisplayedChild() == 0) {
					final boolean cut = isEllipsized(text);
					switcher.post(new Runnable() {
						@Override
						public void run() {
							setVisibility(switcher, cut);
						}
					});
				}
			}
		});
	}

	/** Tells the listener after each layout whether the text is cut off. */
	public static void setOnEllipsizeListener(final TextView view, final OnEllipsizedListener listener) {
		View.OnLayoutChangeListener old = sEllipsizeListeners.remove(view);
		if (old != null) {
			view.removeOnLayoutChangeListener(old);
		}
		if (listener == null) {
			return;
		}
		View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				final boolean ellipsized = isEllipsized(view);
				view.post(new Runnable() {
					@Override
					public void run() {
						listener.onEllipsized(ellipsized);
					}
				});
			}
		};
		sEllipsizeListeners.put(view, layoutListener);
		view.addOnLayoutChangeListener(layoutListener);
	}

	private static boolean isEllipsized(TextView view) {
		Layout layout = view.getLayout();
		if (layout == null) {
			return false;
		}
		int lines = layout.getLineCount();
		return lines > view.getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
	}

	public static void onImageLoaded(BaseImageView view, BaseImageView.ImageLoadingListener listener) {
		sImageListeners.put(view, listener);
	}

	/** Loads the image at the size of the view (after its first layout) with Picasso. */
	public static void loadImage(final ImageView view, final IImage image) {
		Picasso.with(view.getContext()).cancelRequest(view);
		view.setImageDrawable(null);
		sImages.put(view, image);
		if (image == null || image.isEmpty()) {
			return;
		}
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			load(view, image);
		} else {
			view.post(new Runnable() {
				@Override
				public void run() {
					if (sImages.get(view) == image) {
						load(view, image);
					}
				}
			});
		}
	}

	private static void load(final ImageView view, IImage image) {
		String url = view.getWidth() > 0 && view.getHeight() > 0
				? image.getImageUrl(view.getWidth(), view.getHeight(), view.getScaleType())
				: image.getImageUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Picasso.with(view.getContext()).load(url).into(view, new Callback() {
			@Override
			public void onSuccess() {
				BaseImageView.ImageLoadingListener listener = sImageListeners.get(view);
				if (listener != null) {
					listener.onImageLoaded();
				}
			}

			@Override
			public void onError() {
			}
		});
	}
}
