/*
 * Hosts the channel details screen. The factory stores the channel under the item argument key,
 * and both onCreate and presenter creation read it back from there. onCreate reports the shown
 * channel to analytics and the presenter gets the same channel data. The view and layout are fixed
 * to the channel details pair.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.data.ChannelData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ChannelDetails;
import com.talnemex.v3.presenter.ChannelDetailsPresenter;
import com.talnemex.v3.view.ChannelDetailsView;
import com.talnemex.v3.view.ViewContext;

public class ChannelDetailsFragment extends MvpBindingFragment<ChannelDetailsPresenter, ChannelDetails.View> {
    public static ChannelDetailsFragment newInstance(ChannelData data) {
        // No fragment is built for a null or EMPTY channel, so callers of the factory must handle
        // a null return.
        if (data == null || data == ChannelData.EMPTY)
            return null;

        ChannelDetailsFragment fragment = new ChannelDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChannelData item = getArgumentsSafe().getParcelable("item");
        AnalyticsManager.getInstance().showContent(item);
    }

    @NonNull
    @Override
    protected ChannelDetailsPresenter createMvpPresenter() {
        ChannelData item = getArgumentsSafe().getParcelable("item");
        return new ChannelDetailsPresenter(item);
    }

    @NonNull
    @Override
    protected ChannelDetails.View createBindableView(ViewContext viewContext) {
        return new ChannelDetailsView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel_details;
    }
}
