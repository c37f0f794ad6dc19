/*
 * Turns a list of broadcast items into rows showing start time and name, with at most one selected
 * row drawn in accent colours with a progress bar. setData copies the items along with the
 * selected position and its progress. getView binds rows from that copy through a ViewHolder kept
 * in each row's tag. Subclasses supply the row layout through inflateItem, which must contain
 * views with the ids time, content and spenttimebar. The two typefaces are static and created once
 * when the class loads.
 */
package com.talnemex.tv.fragments.pages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CastsListAdapter extends BaseAdapter {

    /**
     * Null when creation fails; rows then keep the typeface from their layout.
     */
    public static Typeface sCurrentTypeface = initCurrentTypeface();
    public static Typeface sMiscTypeface = initMiscTypeface();

    private static final class ViewHolder {
        public final TextView mTime;
        public final TextView mContent;
        public final ProgressBar mSpentTime;

        public ViewHolder(TextView time, TextView content, ProgressBar spentTime) {
            mTime = time;
            mContent = content;
            mSpentTime = spentTime;
        }
    }

    public static Typeface initCurrentTypeface() {
        Typeface result = null;
        try {

            // From Jelly Bean on, the platform sans-serif family is used; older versions fall back
            // to a condensed face from TypefaceManager. Any exception leaves the result null.
            result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                    Typeface.create("sans-serif", Typeface.BOLD)
                    :
                    TypefaceManager.get("sans-serif-condensed");

        } catch (Exception ex) {
            // do nothing

        }
        return result;
    }

    public static Typeface initMiscTypeface() {
        Typeface result = null;
        try {

            // Same fallback rule as initCurrentTypeface, but with a light weight for rows that are
            // not selected.
            result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                    Typeface.create("sans-serif-light", Typeface.NORMAL)
                    :
                    TypefaceManager.get("sans-serif-condensed");

        } catch (Exception ex) {
            // do nothing

        }
        return result;
    }

    private final LayoutInflater mInflater;
    private final List<Cast> mCasts;
    /**
     * Pixel width of the time column, chosen once from config for 24-hour or AM/PM clocks. A
     * change of clock format after construction does not reach an existing adapter.
     */
    private final int mTimeWidth;
    private final Context mCtx;
    /**
     * Position of the highlighted row, or -1 for none; no row position matches -1.
     */
    private int mSelectedItem;

    /**
     * Progress value shown on the selected row, as passed to setData.
     */
    private int mSelectedItemProgressPercents;

    public CastsListAdapter(LayoutInflater inflater) {
        mInflater = inflater;
        mCtx = inflater.getContext();
        // The adapter keeps its own list. Items are copied in, so later changes to a caller's list
        // do not show until setData is called again.
        mCasts = new ArrayList<Cast>(32);

        mTimeWidth = DateFormat.is24HourFormat(inflater.getContext())
                    ? Application.getConfigParams().cast_time_width_24
                    : Application.getConfigParams().cast_time_width_am_pm;
    }

    public void setData(List<Cast> casts) {
        setData(casts, -1, -1);
    }

    /**
     * A null list empties the adapter. A selection past the end is dropped together with its
     * progress: with 10 items, selectedItem 10 becomes -1. Callers must still call
     * notifyDataSetChanged.
     */
    public void setData(List<Cast> casts, int selectedItem, int selectedItemProgressPercents) {
        mCasts.clear();
        if (casts == null) {
            mSelectedItem = -1;
            mSelectedItemProgressPercents = -1;
        } else {
            mCasts.addAll(casts);
            if (selectedItem >= mCasts.size()) {
                mSelectedItem = -1;
                mSelectedItemProgressPercents = -1;
            } else {
                mSelectedItem = selectedItem;
                mSelectedItemProgressPercents = selectedItemProgressPercents;
            }
        }
    }

    @Override
    public int getCount() {
        return mCasts.size();
    }

    @Override
    public Object getItem(int position) {
        return mCasts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's start time serves as its id; a position out of range gives 0 instead of
        // throwing.
        long result = 0;
        try {
            result = mCasts.get(position).mBegin;
        } catch (IndexOutOfBoundsException ex) {
            // do nothing
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 - обычный, 1 - выбранная передача
        return (position == mSelectedItem) ? 1 : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so ListView recycles selected and plain rows separately.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView time;
        TextView content;
        ProgressBar spentTime;
        // Copied once so the highlight check uses the same value throughout this call.
        final int currTimePos = mSelectedItem;

        if (convertView == null) {
            convertView = inflateItem(mInflater, parent);


            time = (TextView)convertView.findViewById(R.id.time);
            ViewGroup.LayoutParams par = time.getLayoutParams();

            // The width is applied only at inflation; recycled rows already carry it.
            if (par.width != mTimeWidth) {
                par.width = mTimeWidth;
                time.setLayoutParams(par);
            }
            content = (TextView)convertView.findViewById(R.id.content);

            spentTime = (ProgressBar)convertView.findViewById(R.id.spenttimebar);

            convertView.setTag(new ViewHolder(time, content, spentTime));
        } else {
            ViewHolder vh = (ViewHolder)convertView.getTag();
            time = vh.mTime;
            content = vh.mContent;
            spentTime = vh.mSpentTime;
        }

        // A position past the list leaves the row unbound.
        if (position < mCasts.size()) {
            final Cast cast = mCasts.get(position);
            final String timeText = DateUtils.formatDateTime(mCtx, cast.mBegin, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT);

            content.setText(cast.mName);
            time.setText(timeText);

            // Background stays 0, which is transparent, for plain rows. Each row sets its
            // background, so a reused view never keeps an old colour.
            int timeColor, contentColor, backgroundColor = 0;
            Resources res = mCtx.getResources();
            if ((position == currTimePos) && (spentTime != null)) {
                timeColor = res.getColor(R.color.cast_time_accent_color);
                contentColor = res.getColor(R.color.cast_content_accent_color);
                backgroundColor = res.getColor(R.color.text_background_accent_color);
                // The bar shows the stored percentage; for example, 40 fills 40% of a bar with the
                // default maximum of 100.
                spentTime.setProgress( getCurrentCastTimeSpentInPercent(mSelectedItem) );
                spentTime.setVisibility(View.VISIBLE);

                if (sCurrentTypeface != null) {
                    time.setTypeface(sCurrentTypeface);
                    content.setTypeface(sCurrentTypeface);
                }
            } else {
                timeColor = res.getColor(R.color.cast_time_color);
                contentColor = res.getColor(R.color.cast_content_color);
                spentTime.setVisibility(View.GONE);

                if (sMiscTypeface != null) {
                    time.setTypeface(sMiscTypeface);
                    content.setTypeface(sMiscTypeface);
                }
            }
            convertView.setBackgroundColor(backgroundColor);

            time.setTextColor(timeColor);
            content.setTextColor(contentColor);
        }

        return convertView;
    }

    /**
     * Returns the progress percentage stored for the selected cast by setData.
     * @param currentTimeItem unused
     * @return progress in percents, or -1 if there is no selected cast
     */
    private int getCurrentCastTimeSpentInPercent(int currentTimeItem) {
        return mSelectedItemProgressPercents;
    }

    /**
     * Returns a new row view; called only when ListView has no view to recycle.
     */
    protected abstract View inflateItem(LayoutInflater inflater, ViewGroup parent);
}
