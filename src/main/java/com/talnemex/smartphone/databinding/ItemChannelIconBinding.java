/*
 * Shows one channel tile by writing a ChannelItemView's name, favorite flag and logo into a
 * TextView, an ImageView and a BaseImageView. Taps on the root AspectFrameLayout go to an
 * ItemViewClickListener together with the current model. Setters and model property changes set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock and refreshes only what they cover. The click listener is attached only on a full refresh
 * and reads mModel and mHandler when the tap happens, so replacing either later needs no new
 * listener.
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

import com.velretro.dradanor.R;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.utils.ModelUtils;

public class ItemChannelIconBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ImageView favoriteView;
    private final View.OnClickListener callback;

    public final TextView channel;
    private final com.talnemex.widgets.AspectFrameLayout mboundView0;
    public final com.talnemex.widgets.BaseImageView preview;
    public ItemChannelIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Maps 4 slots: 0 is the root frame, 1 the favorite ImageView, 2 the preview image and 3
        // the channel-name TextView. The casts below rely on this order.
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
            // A full refresh (0x4) fires both the model block (mask 0x5) and the listener block
            // (mask 0x4).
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
                setModel((com.talnemex.v3.view.items.ChannelItemView) variable);
                return true;
            case 34 :
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.ChannelItemView Model) {
        // Registers the model as observable field 0, so a property change on it calls
        // onFieldChange and sets the model bit again.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.ChannelItemView getModel() {
        return mModel;
    }
    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets bit 0x2, but no mask in executeBindings fires on it alone, because the handler
            // is only read when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemViewClickListener getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.ChannelItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.ChannelItemView Model, int fieldId) {
        switch (fieldId) {
            // Only property id 0 sets the model bit. Other ids return false and cause no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the same lock the setters use,
            // so no bit set concurrently is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
            com.talnemex.v3.view.items.ChannelItemView model = mModel;
        boolean favoriteViewModelBoolean = false;
        IImage previewModelLogo = null;
        String channelModelName = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null model the defaults stay in place, so the views receive null text,
                // false and a null logo instead of keeping the previous model's values.
                if (model != null) {
                    favoriteViewModelBoolean = model.isFavorite();
                    previewModelLogo = model.getLogo();
                    channelModelName = model.getName();
                }

            // For example, setModel alone leaves flags at 0x1, and 0x1 & 0x5 is nonzero, so all
            // three views refresh together from a single read of the model.
            if((dirtyFlags & 0x5L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.channel, channelModelName);
            }
            if((dirtyFlags & 0x5L) != 0) {
                ModelUtils.setVisibility(this.favoriteView, favoriteViewModelBoolean);
            }
            if((dirtyFlags & 0x5L) != 0) {
                ModelUtils.loadImage(this.preview, previewModelLogo);
            }
        }
        // Only a full refresh, first triggered by the constructor, attaches the click listener. A
        // model-only (0x1) or handler-only (0x2) change leaves it as it is.
        if ((dirtyFlags & 0x4L) != 0) {
            ModelUtils.setDelayedClickListener(this.mboundView0, callback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the fields at tap time, so the click sees the model and handler set last, even if
        // executeBindings has not run since.
        com.talnemex.v3.view.items.ChannelItemView model = mModel;
        // localize variables for thread safety
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        // With no handler the tap is ignored. A non-null handler still receives the model even
        // when the model is null.
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(model);
        }
    }
    private com.talnemex.v3.view.items.ChannelItemView mModel;
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private long mDirtyFlags = -1L;
    public static ItemChannelIconBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemChannelIconBinding)DataBindingUtil.<ItemChannelIconBinding>inflate(inflater, R.layout.item_channel_icon, root, attachToRoot, bindingComponent);
    }
    public static ItemChannelIconBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the root's tag and binds it.
        return bind(inflater.inflate(R.layout.item_channel_icon, null, false), bindingComponent);
    }
    public static ItemChannelIconBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, throwing a RuntimeException that
        // includes the tag it found.
        if (!"layout/item_channel_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelIconBinding(bindingComponent, view);
    }
}
