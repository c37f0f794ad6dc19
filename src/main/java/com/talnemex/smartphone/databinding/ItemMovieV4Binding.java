/*
 * Binds a movie card: a root frame with a preview image, a catalog logo, a name and a first-genre
 * text, all read from a MovieItem model. The model is not observed; each rebind comes only from
 * setModel, setHandler or invalidateAll, and all of them set bits in mDirtyFlags. In
 * executeBindings the model bit reads four values and applies them, and a full invalidation
 * attaches the click callback to the root. A click reads the current handler and model and passes
 * the model to the handler.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.v3.items.MovieItem;
import com.talnemex.v3.view.ItemClickListener;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.BaseImageView;

public class ItemMovieV4Binding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView genres;
    private ItemClickListener mHandler;
    private MovieItem mModel;
    // 0x1: handler, 0x2: model, 0x4: everything invalidated
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    private final BaseImageView mboundView1;
    private final BaseImageView mboundView2;
    public final TextView name;
    public final AspectFrameLayout preview;
    /**
     * The one click callback, with source id 1; _internalCallbackOnClick ignores the source id.
     */
    private final android.view.View.OnClickListener mCallback59;

    static {
        sIncludes = null;
        // preview has an id but no expression, so it is found through this id map at slot 5 rather
        // than by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview, 5);
    }

    public ItemMovieV4Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable-field slots: the model is never registered, so changes inside a
        // MovieItem are not seen until setModel or invalidateAll runs again.
        super(bindingComponent, root, 0);
        // Six slots: root 0, the two images 1 and 2, name 3, genres 4, and preview 5 from the id
        // map.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.genres = (android.widget.TextView) bindings[4];
        this.genres.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.name = (android.widget.TextView) bindings[3];
        this.name.setTag(null);
        // Unlike the bound views above, preview gets no setTag(null) call.
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[5];
        setRootTag(root);
        // Created before invalidateAll, so the first pass can attach it to the root.
        this.mCallback59 = new OnClickListener(this, 1);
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
                setHandler((ItemClickListener) variable);
                break;
            case 51 :
                setModel((MovieItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(ItemClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // In this class the handler bit is 0x1, and executeBindings never tests it on its own.
            // A handler-only change (flags 0x1) runs a pass that updates no view, which is enough
            // because the click callback reads mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public ItemClickListener getHandler() {
        return mHandler;
    }
    public void setModel(MovieItem Model) {
        // There is no updateRegistration call here, unlike the other bindings, because no
        // observable slot exists.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public MovieItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so any field change is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen together under the lock, so a setter that runs during
            // binding leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemClickListener handler = mHandler;
        com.talnemex.v3.items.MovieItem model = mModel;
        java.lang.String modelFirstGenre = null;
        com.talnemex.baselib.parcelables.IImage modelCatalogLogo = null;
        java.lang.String modelName = null;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;

        // Mask 0x6 here is model (0x2) or everything (0x4). For example, flags 0x2 from setModel
        // read all four values; with a null model they all stay null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (model != null) {
                    // read model.getFirstGenre()
                    modelFirstGenre = model.getFirstGenre();
                    // read model.getCatalogLogo()
                    modelCatalogLogo = model.getCatalogLogo();
                    // read model.getName()
                    modelName = model.getName();
                    // read model.getPreview()
                    modelPreview = model.getPreview();
            }
        }
        // The same mask applies the values read above; the text and image adapters receive nulls
        // when the model is null.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.genres, modelFirstGenre);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView2, modelCatalogLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelName);
        }
        // Only a full invalidation (bit 0x4) attaches the listener, so the constructor's pass
        // attaches it once.
        if ((dirtyFlags & 0x4L) != 0) {
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback59);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull;
        // Copying to locals keeps the null check and the call on the same handler even if a setter
        // runs at the same moment.
        com.talnemex.v3.items.MovieItem model = mModel;
        com.talnemex.v3.view.ItemClickListener handler = mHandler;

        handlerJavaLangObjectNull = (handler) != (null);
        // When no handler is set, a click is ignored; a null model is passed on unchanged.
        if (handlerJavaLangObjectNull) {

            handler.onItemClick(model);
        }
    }

    public static ItemMovieV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMovieV4Binding>inflate(inflater, R.layout.item_movie_v4, root, attachToRoot, bindingComponent);
    }
    public static ItemMovieV4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieV4Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, then bind checks the root tag before the views are mapped.
        return bind(inflater.inflate(R.layout.item_movie_v4, null, false), bindingComponent);
    }
    public static ItemMovieV4Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieV4Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that lacks this layout's root tag, throwing a RuntimeException that
        // includes the tag it found.
        if (!"layout/item_movie_v4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMovieV4Binding(bindingComponent, view);
    }
}
