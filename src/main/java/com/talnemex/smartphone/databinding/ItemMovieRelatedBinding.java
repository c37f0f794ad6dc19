/*
 * Binds a related-movie tile: an aspect-sized frame holding a preview image and a name text,
 * filled from a MovieItemView model. Setters store the model or handler, set a bit in mDirtyFlags
 * and request a rebind. executeBindings reads the name and preview only when the model bit or the
 * "everything" bit is set, and attaches the click callback only on a full invalidation. A click
 * goes back through _internalCallbackOnClick, which reads the current handler and model at click
 * time and passes the model to the handler.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.MovieItemView;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.BaseImageView;

public class ItemMovieRelatedBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ItemViewClickListener mHandler;
    private MovieItemView mModel;
    // 0x1: model, 0x2: handler, 0x4: everything invalidated
    private long mDirtyFlags = -1L;
    private final AspectFrameLayout mboundView0;
    private final BaseImageView mboundView1;
    public final TextView name;
    /**
     * A single click callback with source id 1, created once in the constructor and reused for
     * every rebind.
     */
    private final android.view.View.OnClickListener mCallback4;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemMovieRelatedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: the root frame at 0, the image at 1 and the name text at 2.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.talnemex.widgets.AspectFrameLayout) bindings[0];
        // Each mapped view's tag is cleared after mapping; setRootTag then tags the root so the
        // binding can be found from it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        // Must be created before invalidateAll, because the first executeBindings hands this
        // callback to the root view.
        this.mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 34 :
                setHandler((ItemViewClickListener) variable);
                break;
            case 51 :
                setModel((MovieItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(MovieItemView Model) {
        // Registers the new model in observable slot 0 and drops the listener from any earlier
        // one, so changes to the model's fields trigger onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public MovieItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MovieItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(MovieItemView Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the model bit; other field ids return false, and no rebind is
            // requested.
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
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so bits set by a setter
            // during this pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.MovieItemView model = mModel;
        java.lang.String modelName = null;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null model both locals stay null, and those nulls are still passed to the
                // image loader and the text adapter below.
                if (model != null) {
                    // read model.getName()
                    modelName = model.getName();
                    // read model.getPreview()
                    modelPreview = model.getPreview();
            }
        }
        // Only a full invalidation attaches the listener; a later handler change needs no rebind
        // here, because the callback reads mHandler when the click happens.
        if ((dirtyFlags & 0x4L) != 0) {
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback4);
        }
        // Mask 0x5 means model or everything. A handler-only change (flags 0x2) skips both this
        // block and the one above, so the views are not touched.
        if ((dirtyFlags & 0x5L) != 0) {
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull;
        // The fields are copied into locals so that a setter running during the click cannot swap
        // the handler between the null check and the call.
        com.talnemex.v3.view.items.MovieItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;

        // With no handler set, a click does nothing; a null model is still passed on whenever a
        // handler exists.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            handler.onItemClick(model);
        }
    }

    public static ItemMovieRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMovieRelatedBinding>inflate(inflater, R.layout.item_movie_related, root, attachToRoot, bindingComponent);
    }
    public static ItemMovieRelatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieRelatedBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.item_movie_related, null, false), bindingComponent);
    }
    public static ItemMovieRelatedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieRelatedBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view without this root tag is rejected with a RuntimeException rather than mapped.
        if (!"layout/item_movie_related_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMovieRelatedBinding(bindingComponent, view);
    }
}
