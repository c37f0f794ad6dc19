/*
 * Abstract base binding for the activity_movie_details_stub layout that exposes the coordinator
 * container, preview image, scroll view and toolbar as fields handed in by a concrete subclass.
 * getModel returns whatever mModel holds, and setModel is left to the subclass. The static inflate
 * and bind methods delegate to the data binding library with this layout's resource id and return
 * the result typed as this class.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;
import com.talnemex.widgets.BaseImageView;

public abstract class ActivityMovieDetailsStubBinding extends ViewDataBinding {
    public final CoordinatorLayout detailsContainer;

    public final BaseImageView preview;

    public final NestedScrollView scrollview;

    public final Toolbar toolbar;

    protected com.talnemex.v3.view.MovieDetailsView mModel;

    /**
     * Subclasses pass in views they have already located. _localFieldCount sizes the observable
     * slots in the base binding.
     */
    protected ActivityMovieDetailsStubBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                              CoordinatorLayout detailsContainer, BaseImageView preview, NestedScrollView scrollview, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailsContainer = detailsContainer;
        this.preview = preview;
        this.scrollview = scrollview;
        this.toolbar = toolbar;
    }

    public abstract void setModel(com.talnemex.v3.view.MovieDetailsView model);

    public com.talnemex.v3.view.MovieDetailsView getModel() {
        return mModel;
    }

    public static ActivityMovieDetailsStubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMovieDetailsStubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMovieDetailsStubBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMovieDetailsStubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMovieDetailsStubBinding>inflate(inflater, R.layout.activity_movie_details_stub, root, attachToRoot, bindingComponent);
    }

    public static ActivityMovieDetailsStubBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Unlike the overload that takes a root, this one inflates with a null parent and never
        // attaches.
        return DataBindingUtil.<ActivityMovieDetailsStubBinding>inflate(inflater, R.layout.activity_movie_details_stub, null, false, bindingComponent);
    }

    public static ActivityMovieDetailsStubBinding bind(View view, DataBindingComponent bindingComponent) {
        // The inherited bind resolves the binding for this layout id. The cast assumes the view
        // was inflated from that layout.
        return (ActivityMovieDetailsStubBinding) bind(bindingComponent, view, R.layout.activity_movie_details_stub);
    }
}
