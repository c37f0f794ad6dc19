/*
 * Declares the typed binding for the channel details stub layout. It exposes that layout's views
 * as final fields and holds the model that drives them. Static inflate and bind helpers hand work
 * to DataBindingUtil with this layout's resource id. They default to the global binding component
 * when none is given and cast the result to this type. The concrete subclass supplies setModel and
 * the actual view updates.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityChannelDetailsStubBinding extends android.databinding.ViewDataBinding {
    /**
     * The views below are filled once by the constructor and never reassigned.
     */
    @NonNull
    public final com.talnemex.widgets.BaseImageView channelLogo;
    @NonNull
    public final android.widget.TextView channelName;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout detailsContainer;
    @NonNull
    public final com.talnemex.widgets.BaseImageView preview;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Bindable so that changing it notifies property listeners. Subclasses read it when rebinding.
     */
    @Bindable
    protected com.talnemex.v3.view.ChannelDetailsView mModel;

    /**
     * The local field count tells the base class how many observables the subclass may register
     * for change tracking.
     */
    protected ActivityChannelDetailsStubBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , com.talnemex.widgets.BaseImageView channelLogo, android.widget.TextView channelName, android.widget.TextView description, android.support.design.widget.CoordinatorLayout detailsContainer, com.talnemex.widgets.BaseImageView preview, android.support.v7.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelLogo = channelLogo;
        this.channelName = channelName;
        this.description = description;
        this.detailsContainer = detailsContainer;
        this.preview = preview;
        this.toolbar = toolbar;
    }
    /**
     * Implementations must store the model and schedule a rebind, because the views are refreshed
     * only on rebind.
     */
    public abstract void setModel(@Nullable com.talnemex.v3.view.ChannelDetailsView model);
    @Nullable
    public com.talnemex.v3.view.ChannelDetailsView getModel() {
        return mModel;
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default component, which may be null if none was set.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only when the binding class generated for this layout extends this type.
        return (ActivityChannelDetailsStubBinding)android.databinding.DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.activity_channel_details_stub, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityChannelDetailsStubBinding)android.databinding.DataBindingUtil.<ActivityChannelDetailsStubBinding>inflate(inflater, com.velretro.dradanor.R.layout.activity_channel_details_stub, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityChannelDetailsStubBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds to a view already inflated from this layout instead of inflating a new one.
        return (ActivityChannelDetailsStubBinding)bind(bindingComponent, view, com.velretro.dradanor.R.layout.activity_channel_details_stub);
    }
}
