/*
 * A base adapter for lists and galleries of VOD videos; subclasses supply the row layout and the
 * preview size. getView reuses or inflates a row, tags it with its item, and fills the title,
 * date, duration and preview. It also attaches a long-press handler that reports the tagged item
 * to the OnItemDetailListener. Any of the row views may be missing from a layout and is then
 * skipped. Previews are loaded through Picasso, resized to the subclass's preview size, with a
 * fallback icon when an item has no URL.
 */
package com.talnemex.tv.market.ui.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.ArrayList;

/**
 * The videos of a VOD list or gallery: each row of getItemLayoutId shows the preview ("logo"),
 * title, date ("time") and duration of its video; the row's tag is the video. A long press asks
 * the OnItemDetailListener for the video's details.
 */
public abstract class AdapterVods extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ItemUi> mData;
	/**
	 * Read at the moment of each long press, so it can be changed after rows are built, and null
	 * makes long presses do nothing.
	 */
	private OnItemDetailListener mDetailListener;

	public AdapterVods(Context ctx, ArrayList<ItemUi> data) {
		mContext = ctx;
		mData = data;
	}

	protected abstract int getItemLayoutId();

	protected abstract int getPreviewWidth();

	protected abstract int getPreviewHeight();

	public void setOnItemDetailListener(OnItemDetailListener listener) {
		mDetailListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ItemUi getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on every call, including clearing the
		// fields that do not apply, or a reused row would keep the previous item's text.
		final View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
		final ItemUi item = getItem(position);
		// The long-press handler reads the item from this tag, so a recycled row reports its
		// current item and not the one it first showed.
		view.setTag(item);
		final TextView title = (TextView) view.findViewById(R.id.title);
		if (title != null) {
			VodViewHolderBase.initTypeface(title);
			title.setTypeface(VodViewHolderBase.getRobotoTypeface());
			title.setText(item.getName());
		}
		if (item instanceof VodVideo) {
			final VodVideo video = (VodVideo) item;
			final TextView time = (TextView) view.findViewById(R.id.time);
			if (time != null)
				time.setText(video.mDate > 0 ? Application.getInstance_2().formatDateTimeForVod(video.mDate) : "");
			final TextView duration = (TextView) view.findViewById(R.id.duration);
			if (duration != null)
				duration.setText(video.mDuration);
		} else {
			final TextView time = (TextView) view.findViewById(R.id.time);
			if (time != null)
				time.setText("");
			final TextView duration = (TextView) view.findViewById(R.id.duration);
			if (duration != null)
				duration.setText("");
		}
		final View progress = view.findViewById(R.id.logo_progress);
		if (progress != null)
			progress.setVisibility(View.GONE);
		onImageRequest((ImageView) view.findViewById(R.id.logo), item);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false when there is no listener leaves the long press unconsumed, so
				// other handlers can still act on it.
				if (mDetailListener == null)
					return false;
				mDetailListener.onItemDetail((ItemUi) v.getTag());
				return true;
			}
		});
		return view;
	}

	/** Loads the preview of the item, sized for getPreviewWidth. */
	public void onImageRequest(ImageView view, ItemUi item) {
		// A missing logo view or a null item leaves the preview unchanged.
		if (view != null && item != null)
			setImage(view, item.getLogoUrl(getPreviewWidth()));
	}

	protected void setImage(ImageView view, String url) {
		// centerCrop fills the preview size exactly and crops whatever does not fit the aspect
		// ratio.
		if (!TextUtils.isEmpty(url))
			Picasso.with(mContext).load(url).resize(getPreviewWidth(), getPreviewHeight()).centerCrop().into(view);
		else {
			// Cancels any pending Picasso load for this view so an earlier item's preview cannot
			// land on a reused row, then shows the app icon in its place.
			Picasso.with(mContext).cancelRequest(view);
			view.setImageResource(R.drawable.icon);
		}
	}
}
