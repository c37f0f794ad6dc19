/*
 * Pages through the new-feature screens and tells the hosting activity when the user is done. The
 * page count comes from FeaturesUtil in onCreate, and page position p maps to feature number p + 1
 * for its layout, title and description. A page change listener keeps the page indicator and the
 * title text in step with the pager. The same listener swaps the next button for a finishing
 * button on the last page and moves focus to whichever button is visible. The finishing and skip
 * buttons both mark features as seen and call onFeaturesShown on the activity if it implements
 * NewFeaturesCallback. The current page survives recreation through saved state, and the window is
 * fullscreen while the fragment lives.
 */
package com.talnemex.baselib.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.utils.FeaturesUtil;
import com.talnemex.utils.Util;
import com.talnemex.widgets.PageIndicator;

@SuppressLint("NewApi")
public class NewFeaturesFragment extends Fragment {
    private final static String KEY_PAGE = "page";

    private ViewPager mPager;
    private Button mNextButton;
    private Button mNextLastButton;
    private Button mSkipButton;
    private TextView mFeatureDescription;
    private TextView mFeatureTitle;

    private PageIndicator mPageIndicator;

    private int mTotalNewFeatures;
    /**
     * Page restored from saved state, 0 on first creation; onCreateView applies it once and page
     * changes do not update it.
     */
    private int mCurrentPage;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read from the pager, not from mCurrentPage, because only the pager tracks the page the
        // user is on now.
        outState.putInt(KEY_PAGE, mPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTotalNewFeatures = FeaturesUtil.get(getContext()).getNewFeaturesCount();
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(KEY_PAGE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new_features, container, false);
        mNextButton = (Button) view.findViewById(R.id.next_button);
        mNextLastButton = (Button) view.findViewById(R.id.next_button_last);

        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each press moves one page and key-up events fall
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        movePrevious();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        moveNext();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Center and Enter on the finishing button return false, so the view's own
                        // key handling can treat them as a click that runs onClickListener2.
                        if (v.getId() == R.id.next_button) {
                            moveNext();
                            return true;
                        }
                    }
                }
                return false;
            }
        };

        mNextButton.setOnKeyListener(onKeyListener);
        mNextLastButton.setOnKeyListener(onKeyListener);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = mPager.getCurrentItem();
                // Example with 3 features: on page 0 or 1 the pager advances, while on page 2 the
                // buttons swap instead of moving past the end.
                if (item != mTotalNewFeatures - 1) {
                    mPager.setCurrentItem(item + 1, true);
                } else {
                    mNextButton.setVisibility(View.INVISIBLE);
                    mNextLastButton.setVisibility(View.VISIBLE);
                }
            }
        };
        mNextButton.setOnClickListener(onClickListener);

        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seen state is recorded before the callback, so the activity's mode decision
                // runs after it is set.
                FeaturesUtil.get(getContext()).setNewFeaturesSeen();
                FragmentActivity activity = getActivity();
                // A host that does not implement the callback gets no notification.
                if (activity != null && activity instanceof NewFeaturesCallback) {
                    ((NewFeaturesCallback) activity).onFeaturesShown();
                }
            }
        };
        mNextLastButton.setOnClickListener(onClickListener2);

        mSkipButton = (Button) view.findViewById(R.id.skip_button);
        mSkipButton.setOnClickListener(onClickListener2);

        ViewGroup layout = (ViewGroup) view.findViewById(R.id.pager_layout);

        // A background set in the layout takes precedence; otherwise a top-to-bottom gradient runs
        // from the accent colour to that colour darkened twice.
        if(layout.getBackground() == null) {
            @ColorInt int accentColor = getResources().getColor(R.color.default_accent_color);
            layout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{accentColor, Util.darker(Util.darker(accentColor))}));
        }

        // With a single feature the first page is also the last, so the finishing button is shown
        // at once rather than after a page change.
        if(mTotalNewFeatures == 1) {
            mNextButton.setVisibility(View.INVISIBLE);
            mNextLastButton.setVisibility(View.VISIBLE);
        }

        mPager = (ViewPager) view.findViewById(R.id.pager);
        mFeatureTitle = (TextView) view.findViewById(R.id.feature_title);
        mFeatureDescription = (TextView) view.findViewById(R.id.feature_description);
        // With zero features, or no pager in the layout, no adapter, indicator, text or page
        // listener is set up.
        if (mPager != null && mTotalNewFeatures != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Anchor 0 removes the BELOW rule in landscape, while portrait places the pager
                // under the branding area.
                lp.addRule(RelativeLayout.BELOW, 0);
            } else {
                lp.addRule(RelativeLayout.BELOW, R.id.branding_layout);
            }
            mPager.setLayoutParams(lp);

            mPageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
            mPageIndicator.setPages(mTotalNewFeatures);
            // Pages are counted from 0 and features from 1, so restored page 0 shows the text for
            // feature 1.
            updateTextForFeature(mCurrentPage + 1);
            mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return mTotalNewFeatures;
                }

                @Override
                public Fragment getItem(int position) {
                    // position + 1 puts the page layouts on the same 1-based numbering as the
                    // titles and descriptions.
                    return NewFeaturesPageFragment.newInstance(FeaturesUtil.get(getContext()).getNewFeaturesOrderedFragmentLayoutId(getContext(), position + 1));
                }
            });
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTextForFeature(position + 1);
                    mPageIndicator.setActivePage(position, false);

                    // On the last page only the finishing button is visible; on every other page
                    // only the next button is.
                    if (position == mTotalNewFeatures - 1) {
                        mNextButton.setVisibility(View.INVISIBLE);
                        mNextLastButton.setVisibility(View.VISIBLE);
                        // Focus follows the visible button so D-pad input lands on it.
                        mNextLastButton.requestFocus();
                    } else {
                        mNextButton.setVisibility(View.VISIBLE);
                        mNextLastButton.setVisibility(View.INVISIBLE);
                        mNextButton.requestFocus();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Jumps straight to the restored page, without a scroll animation.
            mPager.setCurrentItem(mCurrentPage, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fullscreen flag is added once the activity exists and cleared in onDestroy, so it
        // lasts only as long as this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void updateTextForFeature(int featureNumber) {
        int idTitle = FeaturesUtil.get(getContext()).getNewFeaturesOrderedTitleId(getContext(), featureNumber);
        // A zero id counts as no text and clears the view, so text from the previous feature does
        // not remain.
        if (idTitle != 0) {
            mFeatureTitle.setText(idTitle);
        } else {
            mFeatureTitle.setText("");
        }
        int idDesc = FeaturesUtil.get(getContext()).getNewFeaturesOrderedDescriptionId(getContext(), featureNumber);
        if (idDesc != 0) {
            mFeatureDescription.setText(idDesc);
        } else {
            mFeatureDescription.setText("");
        }
    }

    public interface NewFeaturesCallback {
        public void onFeaturesShown();
    }


    private void moveNext() {
        // The pager keeps targets inside its page range, so right on the last page and left on the
        // first leave the page unchanged.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    private void movePrevious() {
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }
}
