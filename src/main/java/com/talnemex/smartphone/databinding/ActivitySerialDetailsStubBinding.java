/*
 * Holds the views and the model slot shared by bindings of the activity_serial_details_stub
 * layout, and leaves setModel to a subclass. The static inflate and bind overloads fill in the
 * default DataBindingComponent when none is given, pass the layout resource to DataBindingUtil or
 * the base bind, and cast the result to this type.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.SeriesDetailsView;
import com.talnemex.widgets.BaseImageView;

public abstract class ActivitySerialDetailsStubBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout detailsContainer;
  @NonNull
  public final BaseImageView preview;
  @NonNull
  public final NestedScrollView scrollview;
  @NonNull
  public final Toolbar toolbar;

  /**
   * Stays null until a subclass stores a model; getModel returns it as is.
   */
  protected SeriesDetailsView mModel;

  /**
   * The subclass passes views already cast from its mapped bindings; _localFieldCount sets how
   * many observable slots the base class tracks.
   */
  protected ActivitySerialDetailsStubBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout detailsContainer, BaseImageView preview,
      NestedScrollView scrollview, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsContainer = detailsContainer;
    this.preview = preview;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
  }

  public abstract void setModel(@Nullable SeriesDetailsView model);

  @Nullable
  public SeriesDetailsView getModel() {
    return mModel;
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (ActivitySerialDetailsStubBinding)DataBindingUtil.inflate(inflater, R.layout.activity_serial_details_stub, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, then casts the binding DataBindingUtil
    // creates for this layout.
    return (ActivitySerialDetailsStubBinding)DataBindingUtil.inflate(inflater, R.layout.activity_serial_details_stub, null, false, component);
  }

  @NonNull
  public static ActivitySerialDetailsStubBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the base bind which binding to create for the view; the cast requires
    // that binding to be a subclass of this type.
    return (ActivitySerialDetailsStubBinding)bind(component, view, R.layout.activity_serial_details_stub);
  }
}
