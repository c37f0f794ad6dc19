/*
 * Shows details of one broadcast item (title, time range, description, genre, production and an
 * optional image) and lets the hosting activity add a future item to its calendar. newInstance
 * packs the item and its channel as parcelable arguments, onCreate unpacks them, and onCreateView
 * builds the layout. When a logo URL exists, Picasso loads it first and ImageLoadCallback fills
 * the text afterwards, whether the load succeeds or fails; without a logo, the text is filled at
 * once. The add-to-calendar button appears only when the item has not started, and it hands a
 * bundle to an activity that implements ResultListener.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.fragments.behave.CalendarEvents;
import com.talnemex.tv.market.items.CastDescription;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.DateUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CastDetail extends PageFragmentBase {
    private static final String CAST_DESCRIPTION_ARG = "castDescr";
    private static final String CAST_CURRENT_CHANNEL_ARG = "castCurrentCh";

    /**
     * Read from the arguments in onCreate, so the fragment must be created through newInstance.
     */
    private CastDescription mCastDescription;
    private ItemUi mCurrentChannel;

    private TextView mCastTitle;
    private TextView mCastTime;
    private TextView mCastDescriptionView;
    private TextView mCastGenre;
    private TextView mCastProduction;

    private Button mAddEventButton;
    private ImageView mCastImage;

    /**
     * Both outcomes of the image load lead to showData.
     */
    private ImageLoadCallback mImageLoadCallback = new ImageLoadCallback();
    private View mSeparator;
    /**
     * Null when the activity does not implement ResultListener; the add button then does nothing.
     */
    private ResultListener mResultListener;

    /**
     * Интерфейс, который может имплементировать активити, чтобы добавлять программу в календарь.
     */
    public interface ResultListener {
        void addToCalendar(Bundle eventExtras);
    }

    public static CastDetail newInstance(CastDescription castDescription, ItemUi currentChannel) {
        Bundle args = new Bundle();
        args.putParcelable(CAST_DESCRIPTION_ARG, castDescription);
        args.putParcelable(CAST_CURRENT_CHANNEL_ARG, currentChannel);
        CastDetail dt = new CastDetail();
        dt.setArguments(args);
        return dt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements ResultListener receives calendar requests.
        if (activity instanceof ResultListener) {
            mResultListener = (ResultListener) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mCastDescription = args.getParcelable(CAST_DESCRIPTION_ARG);
        mCurrentChannel = args.getParcelable(CAST_CURRENT_CHANNEL_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cast_detail, container, false);

        mCastTitle = (TextView) view.findViewById(R.id.cast_detail_title);
        mCastTime = (TextView) view.findViewById(R.id.cast_detail_time);
        mCastDescriptionView = (TextView) view.findViewById(R.id.cast_detail_description);
        mCastGenre = (TextView) view.findViewById(R.id.cast_detail_genre);
        mCastProduction = (TextView) view.findViewById(R.id.cast_detail_production);
        mCastImage = (ImageView) view.findViewById(R.id.cast_image);

        mSeparator = view.findViewById(R.id.separator);
        // The separator is optional in the layout and stays hidden until showData runs.
        if (mSeparator != null) {
            mSeparator.setVisibility(View.GONE);
        }
        mAddEventButton = (Button) view.findViewById(R.id.button_add_calendar_event);
        // Hidden until showData decides from the start time whether it may appear.
        mAddEventButton.setVisibility(View.GONE);

        String castImageUrl = mCastDescription.getLogo();
        if (!TextUtils.isEmpty(castImageUrl)) {
            final int screenWidth = getScreenWidthPx();
            // Orientation 2 is landscape, which gets a third of the screen width; portrait gets
            // two thirds. Example: a 1080 px portrait screen gives a box 712 px wide and 534 px
            // high, a 4:3 shape.
            final int width = (int) (screenWidth * (getResources().getConfiguration().orientation == 2.0 ? 0.33 : 0.66));
            mCastImage.getLayoutParams().width = width;
            mCastImage.getLayoutParams().height = (int) (width * 0.75);

            // The memory cache is skipped, so the logo is fetched again each time the view is
            // created.
            Picasso.with(getActivity())
                    .load(castImageUrl)
                    .skipMemoryCache()
                    .noFade()
                    .into(mCastImage, mImageLoadCallback);
        } else {
            // Without a logo there is no load to wait for, so the text is filled right away.
            mCastImage.setVisibility(View.GONE);
            showData();
        }
        return view;
    }

    /**
     * Fills the text views from mCastDescription and shows the separator. Runs after the image
     * load ends, or at once when there is no image.
     */
    private void showData() {
        if (mSeparator != null) {
            mSeparator.setVisibility(View.VISIBLE);
        }
        mCastTitle.setText(mCastDescription.mName);
        Activity activity = getActivity();
        // Without an attached activity, nothing past the title is filled, since formatting needs a
        // context.
        if (activity != null) {
            // Produces the day, the start time, a dash and the end time, each formatted for the
            // device locale.
            String dateText = DateUtil.formatDay(mCastDescription.mBegin, activity) + " "
                            + formatTime(mCastDescription.mBegin, activity) + " - "
                            + formatTime(mCastDescription.mEnd, activity);
            mCastTime.setText(dateText);
            // Empty sections are hidden instead of showing a bare label.
            if (TextUtils.isEmpty(mCastDescription.getDescription())) {
                mCastDescriptionView.setVisibility(View.GONE);
            } else {
                mCastDescriptionView.setText(mCastDescription.getDescription());
            }
            if (TextUtils.isEmpty(mCastDescription.getGenre())) {
                mCastGenre.setVisibility(View.GONE);
            } else {
                Spannable genreString = highlightTitle(Application.getAppResources().getString(R.string.genre), mCastDescription.getGenre());
                mCastGenre.setText(genreString);
            }
            if (TextUtils.isEmpty(mCastDescription.getProduction())) {
                mCastProduction.setVisibility(View.GONE);
            } else {
                Spannable genreString = highlightTitle(Application.getAppResources().getString(R.string.production), mCastDescription.getProduction());
                mCastProduction.setText(genreString);
            }

            // Current time in milliseconds, the same unit formatTime receives for the start time.
            Time tm = new Time("UTC");
            tm.setToNow();
            long now = tm.toMillis(false);
            // An item that has started or ended cannot be added; the button appears only for one
            // that starts later.
            if (now > mCastDescription.mBegin) {
                mAddEventButton.setVisibility(View.GONE);
            }
            else {
                mAddEventButton.setVisibility(View.VISIBLE);
                mAddEventButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mResultListener != null) {
                            // CalendarEvents builds the event bundle from the item and its
                            // channel.
                            mResultListener.addToCalendar(CalendarEvents.getBundle(mCastDescription, mCurrentChannel));
                        }
                    }
                });
            }
        }
    }

    /**
     * Time of day only: no year, and 12:00 is shown as a number rather than as noon or midnight.
     */
    private static String formatTime(long time, Context ctx) {
        return DateUtils.formatDateTime(
                ctx,
                time,
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_NO_YEAR
                        | DateUtils.FORMAT_NO_NOON
                        | DateUtils.FORMAT_NO_MIDNIGHT);
    }

    /**
     * Uses the application's window manager, so it works without an attached activity; widthPixels
     * follows the current orientation.
     */
    private static int getScreenWidthPx() {
        WindowManager wm = (WindowManager) ApplicationBase.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Only the title is coloured. For a five-character title the grey span covers 0 to 5, leaving
     * the space and the content in the default colour.
     */
    private Spannable highlightTitle(String title, String content) {
        Spannable result = new SpannableString(title + " " + content);
        result.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.grey)), 0,
                title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private class ImageLoadCallback implements Callback {
        @Override
        public void onSuccess() {
            // The load may finish after the fragment has left its activity; the text is then not
            // filled.
            if (getActivity() != null) {
                showData();
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                showData();
            }
        }
    }


}
