/*
 * Declares the views and model slot shared by event-details bindings, along with the static entry
 * points that create them. Every inflate and bind overload ends in DataBindingUtil with the
 * activity_event_details layout, and overloads without a DataBindingComponent pass the default
 * component. The binding instance returned fills the view fields through the protected constructor
 * and supplies setModel.
 */
package com.talnemex.smartphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velretro.dradanor.R;

public abstract class ActivityEventDetailsBinding extends android.databinding.ViewDataBinding {

    /**
     * This is written by the subclass's setModel and returned by getModel. It is null until a
     * model is set.
     */
    protected com.talnemex.v3.view.EventDetailsView mModel;
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout detailsContainer;
    @NonNull
    public final android.support.v7.widget.RecyclerView nextEvents;
    @NonNull
    public final com.talnemex.widgets.BaseImageView preview;
    @NonNull
    public final android.support.design.widget.FloatingActionButton shareFloatingButton;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Each view reference is stored as given. localFieldCount tells the base class how many
     * observable slots the subclass registers.
     */
    protected ActivityEventDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.support.design.widget.CollapsingToolbarLayout collapsingToolbar
        , android.support.design.widget.CoordinatorLayout detailsContainer
        , android.support.v7.widget.RecyclerView nextEvents
        , com.talnemex.widgets.BaseImageView preview
        , android.support.design.widget.FloatingActionButton shareFloatingButton
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.detailsContainer = detailsContainer;
        this.nextEvents = nextEvents;
        this.preview = preview;
        this.shareFloatingButton = shareFloatingButton;
        this.toolbar = toolbar;
    }
    public abstract void setModel(@Nullable com.talnemex.v3.view.EventDetailsView Model);
    @Nullable
    public com.talnemex.v3.view.EventDetailsView getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityEventDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEventDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEventDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEventDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityEventDetailsBinding>inflate(inflater, R.layout.activity_event_details, root, attachToRoot, bindingComponent);
    }
    /**
     * This overload inflates with no parent and attachToRoot false, so the root view is returned
     * unattached.
     */
    @NonNull
    public static ActivityEventDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityEventDetailsBinding>inflate(inflater, R.layout.activity_event_details, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityEventDetailsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must come from the activity_event_details layout, and the result is cast to
        // this type.
        return (ActivityEventDetailsBinding) bind(bindingComponent, view, R.layout.activity_event_details);
    }
}
