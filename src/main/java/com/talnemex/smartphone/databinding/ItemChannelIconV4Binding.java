/*
 * Shows a channel tile from a ChannelItem, writing its name, favorite flag and logo into three
 * views, and sends taps on the root AspectFrameLayout to an ItemClickListener with the current
 * model. The model is stored but not observed, so changes inside it reach the views only when
 * setModel is called again. Dirty bits here are 0x1 for the handler, 0x2 for the model and 0x4 for
 * a full refresh. executeBindings takes and clears them under the lock and refreshes only the
 * matching views. The click path reads the fields when the tap occurs.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.utils.ModelUtils;

public class ItemChannelIconV4Binding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ImageView favoriteView;
    private final View.OnClickListener callback;

    public final TextView channel;
    private final com.talnemex.widgets.AspectFrameLayout mboundView0;
    public final com.talnemex.widgets.BaseImageView preview;
    public ItemChannelIconV4Binding(DataBindingComponent bindingComponent, View root) {
        // Reserves zero observable fields, consistent with setModel never registering the model
        // and onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.channel = (android.widget.TextView) bindings[3];
        this.channel.setTag(null);
        this.mboundView0 = (com.talnemex.widgets.AspectFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.favoriteView = (android.widget.ImageView) bindings[1];
        this.favoriteView.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.preview.setTag(null);
        setRootTag(root);
        // listeners
        callback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 51 :
                setModel((com.talnemex.v3.items.ChannelItem) variable);
                return true;
            case 34 :
                setHandler((com.talnemex.v3.view.ItemClickListener) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.items.ChannelItem Model) {
        // The model is stored without updateRegistration, so its later property changes trigger no
        // rebind.
        this.mModel = Model;
        synchronized(this) {
            // Here the model owns bit 0x2 and the handler bit 0x1.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.items.ChannelItem getModel() {
        return mModel;
    }
    public void setHandler(com.talnemex.v3.view.ItemClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 triggers no binding work, because the masks 0x6 and 0x4 both exclude it. The
            // new handler takes effect on the next tap through _internalCallbackOnClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemClickListener getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together under the lock keeps a concurrent setter's
            // bit from being dropped.
            mDirtyFlags = 0;
        }
            com.talnemex.v3.view.ItemClickListener handler = mHandler;
            com.talnemex.v3.items.ChannelItem model = mModel;
        boolean favoriteViewModelBoolean = false;
        IImage previewModelLogo = null;
        String channelModelName = null;

        // Mask 0x6 is the model bit or a full refresh. For example, flags 0x1 after setHandler
        // give 0x1 & 0x6 = 0, so the three views are left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
                // A null model leaves the defaults, so the views receive null text, false and a
                // null logo rather than keeping the previous values.
                if (model != null) {
                    favoriteViewModelBoolean = model.isFavorite();
                    previewModelLogo = model.getLogo();
                    channelModelName = model.getName();
                }

            if((dirtyFlags & 0x6L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.channel, channelModelName);
            }
            if((dirtyFlags & 0x6L) != 0) {
                ModelUtils.setVisibility(this.favoriteView, favoriteViewModelBoolean);
            }
            if((dirtyFlags & 0x6L) != 0) {
                ModelUtils.loadImage(this.preview, previewModelLogo);
            }
        }
        // The listener is attached only on a full refresh, which the constructor's invalidateAll
        // triggers once at creation.
        if ((dirtyFlags & 0x4L) != 0) {
            ModelUtils.setDelayedClickListener(this.mboundView0, callback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reading the fields at tap time means the handler set last receives the model set last,
        // even before any rebind has run.
        com.talnemex.v3.items.ChannelItem model = mModel;
        // localize variables for thread safety
        com.talnemex.v3.view.ItemClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        // Without a handler the tap is ignored. A null model is still passed to a non-null
        // handler.
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(model);
        }
    }
    private com.talnemex.v3.items.ChannelItem mModel;
    private com.talnemex.v3.view.ItemClickListener mHandler;
    private long mDirtyFlags = -1L;
    public static ItemChannelIconV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id comes from the fully qualified com.talnemex.smartphone.R class.
        return (ItemChannelIconV4Binding)DataBindingUtil.<ItemChannelIconV4Binding>inflate(inflater, com.talnemex.smartphone.R.layout.item_channel_icon_v4, root, attachToRoot, bindingComponent);
    }
    public static ItemChannelIconV4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconV4Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_channel_icon_v4, null, false), bindingComponent);
    }
    public static ItemChannelIconV4Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconV4Binding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's marker. Any other tag, including
        // null, throws a RuntimeException showing it.
        if (!"layout/item_channel_icon_v4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelIconV4Binding(bindingComponent, view);
    }
}
