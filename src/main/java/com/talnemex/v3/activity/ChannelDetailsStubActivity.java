package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.data.ChannelData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ChannelDetails;
import com.talnemex.v3.presenter.ChannelDetailsPresenter;
import com.talnemex.v3.view.ChannelDetailsView;
import com.talnemex.v3.view.ViewContext;

/**
 * Channel details without playback (page CHANNEL_STUB). The channel comes as "item", or only its
 * "id", and is loaded in full by the presenter.
 */
public class ChannelDetailsStubActivity extends MvpBindingActivity<ChannelDetailsPresenter, ChannelDetails.View> {
    @NonNull
    @Override
    protected ChannelDetailsPresenter createMvpPresenter() {
        ChannelData channel = getArgumentsSafe().getParcelable("item");
        if (channel == null) {
            channel = new ChannelData(getArgumentsSafe().getString("id", ""));
        }
        return new ChannelDetailsPresenter(channel);
    }

    @NonNull
    @Override
    protected ChannelDetails.View createBindableView(ViewContext context) {
        return new ChannelDetailsView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_channel_details_stub;
    }
}
