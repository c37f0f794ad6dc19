package com.talnemex.v3.view;

/**
 * Channels page: a filter and two lists, the channels and what is on air now.
 */
public class ChannelsPageView extends ObservableView<Object> {
    private final ListItemsView mChannelsList;
    private final ListItemsView mCurrentEpgList;
    private final FilterView mFilter;

    public ChannelsPageView(ViewContext context) {
        super(context);
        mChannelsList = new ListItemsView(context);
        mCurrentEpgList = new ListItemsView(context);
        mFilter = new FilterView(context);
    }

    public ListItemsView getChannelsList() {
        return mChannelsList;
    }

    public ListItemsView getCurrentEpgList() {
        return mCurrentEpgList;
    }

    public FilterView getFilter() {
        return mFilter;
    }
}
