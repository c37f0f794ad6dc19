/*
 * Binds the item_movie layout to a MovieItemView. Two text views show the name and genres, and
 * three image views receive the preview, the catalog logo and the studio logo through
 * ModelUtils.loadImage. A click on the root frame is passed on to an ItemViewClickListener.
 * setModel and setHandler store their values, set dirty bits and request a rebind, and
 * executeBindings then copies the model's values into the views. The click callback is one object
 * created in the constructor that reads the current model and handler when the click happens, so
 * it is installed only on a full refresh.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.MovieItemView;

public class ItemMovieBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 6 is reserved for the view with id preview. It has no bound expression and is found by
     * its id rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.preview, 6);
    }
    // views
    public final android.widget.TextView genres;
    private final android.widget.FrameLayout mboundView0;

    private final com.talnemex.widgets.BaseImageView mboundView1;

    private final com.talnemex.widgets.BaseImageView mboundView2;

    private final com.talnemex.widgets.BaseImageView mboundView3;

    public final android.widget.TextView name;

    public final com.talnemex.widgets.AspectFrameLayout preview;

    // variables
    private MovieItemView mModel;

    private ItemViewClickListener mHandler;

    private final View.OnClickListener mCallback22;


    /**
     * Seven slots are mapped: slots 0 to 5 are the tagged, bound views and slot 6 is preview from
     * sViewsWithIds. The 1 passed to super reserves observed-field slot 0 for the model.
     */
    public ItemMovieBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.genres = (android.widget.TextView) bindings[5];
        this.genres.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.talnemex.widgets.BaseImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        // preview is found by its id, so unlike the bound views its tag is left as it is.
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[6];
        setRootTag(root);
        // listeners
        mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The click callback created just above carries source id 1 and routes clicks to
        // _internalCallbackOnClick. The first pass is then scheduled with only the full-refresh
        // bit set.
        invalidateAll();
    }

    /**
     * Bit 0x4 is the full-refresh bit. It is the only bit that installs the click listener, and it
     * also passes the 0x5 test that rewrites the texts and images.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 34 goes to setHandler and id 51 goes to setModel; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {

            case 34 :
                setHandler((ItemViewClickListener) variable);
                return true;
            case 51 :
                setModel((MovieItemView) variable);
                return true;

        }
        return false;
    }


    /**
     * Unlike the model, the handler is not registered for change notifications. Bit 0x2 is set,
     * but executeBindings tests only the masks 0x5 and 0x4, so a new handler takes effect because
     * the click callback reads mHandler, not through any view update.
     */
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


    /**
     * updateRegistration moves the observer in slot 0 from the previous model to this one, so a
     * later whole-object change on this model sets bit 0x1 through onChangeModel.
     */
    public void setModel(MovieItemView Model) {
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
    /**
     * Only field id 0, a whole-object change, marks the model dirty and returns true so a rebind
     * is scheduled. Notifications for individual properties return false and leave the views as
     * they are.
     */
    private boolean onChangeModel(MovieItemView Model, int fieldId) {
        switch (fieldId) {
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
        // The flags are copied and cleared together under the lock, so bits that a setter sets
        // during this pass schedule a new pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        IImage modelStudioLogo = null;
        java.lang.String modelGenres = null;
        IImage modelCatalogLogo = null;
        java.lang.String modelName = null;
        IImage modelPreview = null;
        MovieItemView Model = mModel;

        // Mask 0x5 means a model change (0x1) or a full refresh (0x4). After setHandler alone the
        // flags are 0x2, and 0x2 & 0x5 is 0, so no view is touched. With a null model all five
        // values stay null and are written as null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (Model != null) {
                    // read Model.getStudioLogo()
                    modelStudioLogo = Model.getStudioLogo();
                    // read Model.genres
                    modelGenres = Model.getGenres();
                    // read Model.getCatalogLogo()
                    modelCatalogLogo = Model.getCatalogLogo();
                    // read Model.getName()
                    modelName = Model.getName();
                    // read Model.getPreview()
                    modelPreview = Model.getPreview();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.genres, modelGenres);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView2, modelCatalogLogo);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView3, modelStudioLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelName);
        }
        // The listener needs installing only on a full refresh, because it holds no model or
        // handler of its own.
        if ((dirtyFlags & 0x4L) != 0) {

            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback22);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model and handler are read when the click happens, so the values set most recently
        // are used. With no handler the click is dropped, while a null model is still passed to
        // onItemClick.
        MovieItemView model = mModel;
        ItemViewClickListener handler = mHandler;
        final boolean handlerJavaLangObjectNull = (handler) != null;



        if(handlerJavaLangObjectNull) {



            handler.onItemClick(model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated item_movie view is added to root.
        return (ItemMovieBinding) DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.item_movie, root, attachToRoot, bindingComponent);
    }
    public static ItemMovieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMovieBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached root.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_movie, null, false), bindingComponent);
    }
    public static ItemMovieBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry the tag "layout/item_movie_0". Any other tag throws a RuntimeException
     * before a binding is built.
     */
    public static ItemMovieBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_movie_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMovieBinding(bindingComponent, view);
    }
}
