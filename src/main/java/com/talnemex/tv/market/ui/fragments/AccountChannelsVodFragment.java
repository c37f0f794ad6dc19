/*
 * Hosts the video-on-demand list screen. onCreateView inflates the layout, wraps its cast list
 * view in a VodHelper and then calls the host activity's onVod. Two host interfaces are taken from
 * the activity in onAttach. A separate try block for each lets one cast fail without affecting the
 * other. SwitchActiveChLayoutListener declares moves between the VOD list, the channel list and
 * the schedule.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnemex.R;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.VodCastListView;
import com.talnemex.tv.market.ui.VodHelper;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class AccountChannelsVodFragment extends BaseFragment {
    private static final String TAG = "ChannelsVodFragment";
    /**
     * Rebuilt on every onCreateView, so it wraps the current view's list.
     */
    VodHelper m_VodHelper;
    private OnVodListener mVodListener;

    private SwitchActiveChLayoutListener mSwitchActiveChLayoutListener;

    public static AccountChannelsVodFragment newInstance() {
        AccountChannelsVodFragment csf = new AccountChannelsVodFragment();
        return csf;
    }

    public interface OnVodListener {
        public void onVod();
    }
    public interface SwitchActiveChLayoutListener {
        public void switchToVodList();
        public void switchToChannelsList();
        public void switchToChannelsSchedule();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Each listener stays null when the activity lacks that interface; only the failure is
        // logged.
        try {
            mSwitchActiveChLayoutListener = (SwitchActiveChLayoutListener) activity;
        } catch (final ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                    + " must implement SwitchActiveChLayoutListener");
        }

        try {
            mVodListener = (OnVodListener) activity;
        } catch (final ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                            + " must implement OnVodListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set in onCreateView from the inflated layout and reset with each new view.
     */
    private LinearLayout m_VodLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_channels_vod, container, false);
        m_VodLayout = (LinearLayout) view.findViewById(R.id.vod_layout);
        m_VodHelper = new VodHelper(getActivity(), (VodCastListView) view.findViewById(R.id.vod_list_view));
        // Called after the helper exists, so the host is notified only once the list view is
        // wrapped.
        if (mVodListener != null) {
            mVodListener.onVod();
        }
        return view;
    }

    public void setCasts(String channelId, ArrayList<ItemUi> vods){
        LogTv.d(TAG, "set casts. tag - " + channelId);
    }
}
