/*
 * Hosts the channel schedule screen. onCreateView inflates the layout and builds a ScheduleHelper
 * from its ruler and cast list views. It then calls the host activity's onSchedule, so the
 * activity can react once the view exists. The listener is taken from the activity in onAttach,
 * which runs before onCreateView.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.ui.ScheduleCastListView;
import com.talnemex.tv.market.ui.ScheduleHelper;
import com.talnemex.tv.market.ui.ScheduleRulerView;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class AccountChannelsScheduleFragment extends BaseFragment {
    private static final String TAG = "AccountChannelsScheduleFragment";
    /**
     * Rebuilt on every onCreateView, so it always refers to the current view's ruler and list.
     */
    ScheduleHelper m_ScheduleHelper;
    private OnScheduleListener mScheduleListener;

    public static AccountChannelsScheduleFragment newInstance() {
        AccountChannelsScheduleFragment csf = new AccountChannelsScheduleFragment();
        return csf;
    }

    public interface OnScheduleListener {
        public void onSchedule();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged. The listener stays null and onCreateView then skips
            // the callback.
            mScheduleListener = (OnScheduleListener) activity;
        } catch (final ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                            + " must implement OnScheduleListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_channels_schedule, container, false);
        m_ScheduleHelper = new ScheduleHelper(getActivity(),
                (ScheduleRulerView)view.findViewById(R.id.ruler),
                (ScheduleCastListView) view.findViewById(R.id.schedule_list_view));
        // Called after the helper is built, so the host is notified only once the schedule views
        // exist.
        if (mScheduleListener != null) {
            mScheduleListener.onSchedule();
        }
        return view;
    }

    public void setCasts(String channelId, ArrayList<Cast> casts){
        LogTv.d(TAG, "set casts. tag - " + channelId);
    }


}
