/*
 * Shows the TV guide page: it builds a Channels model with a filter and a shared current-time
 * source, binds that model and a date timeline to the page layout, and wires up the filter menu
 * item. The start time comes from the optional date argument. The same "channels" key goes to the
 * filter, to menu creation and to item handling, so all three must stay equal for the menu to act
 * on the model's filter.
 */
package com.talnemex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.handlers.FiltersHandler;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PageTvChannelsEpgBinding;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.viewmodel.page.Channels;
import com.talnemex.viewmodel.page.ChannelsDates;
import com.talnemex.viewmodel.page.CurrentTimeImplDeprecated;
import com.talnemex.viewmodel.page.FilterDashboard;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TvGuideFragment extends PageFragment {

    /**
     * Created in onCreateView; onOptionsItemSelected reads its filter, so it is null until the
     * view exists.
     */
    private Channels mModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setTitle(R.string.nav_menu_tv_guide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PageTvChannelsEpgBinding binding = DataBindingUtil.inflate(inflater, R.layout.page_tv_channels_epg, container, false);
        final long time = parseDate(getArgumentsSafe().getString("date", ""));
        // One time source is shared by the channel list and the timeline, so both follow the same
        // clock; 30 seconds is the interval handed to it.
        final CurrentTimeImplDeprecated currentTime = new CurrentTimeImplDeprecated(this, time, 30L, TimeUnit.SECONDS);
        final FilterDashboard filter = new FilterDashboard(this, "channels");
        mModel = new Channels(this, 2, filter, currentTime);
        final ChannelsDates dates = new ChannelsDates(this, currentTime);
        mModel.setVisible();
        binding.setModel(mModel);
        binding.setTimeline(dates);
        return binding.getRoot();
    }

    private long parseDate(String dateStr) {
        final Date date = DateFormatHelper.parseDateString(dateStr);
        // Yields 0 when parsing returns null or the EMPTY_DATE sentinel; otherwise it yields the
        // parsed date in epoch milliseconds.
        return (date != null && date != DateFormatHelper.EMPTY_DATE) ? date.getTime() : 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        FiltersHandler.onCreateOptionMenu(menu, inflater, "channels", this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the filter falls through to the base class.
        if (item.getItemId() != R.id.filter) {
            return super.onOptionsItemSelected(item);
        } else {
            return FiltersHandler.onOptionsItemSelected(mModel.getFilter(), "channels", this);
        }
    }
}
