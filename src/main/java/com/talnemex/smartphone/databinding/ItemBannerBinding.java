/*
 * Binds a banner row to a BannerItemView model and an ItemViewClickListener handler with the
 * Android data binding library. Setters record which input changed as a bit in mDirtyFlags and
 * request a rebind. executeBindings later copies and clears those bits, then pushes the model's
 * title, subtitle, image and shadow flag into the views. The setup bit 0x4, set by invalidateAll,
 * also installs the root click listener and the title font. Clicks on the root go through
 * mCallback81 to _internalCallbackOnClick, which reads the handler and model at click time, so a
 * handler change needs no view update.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.BannerItemView;

/**
 * Implementing the callback listener interface lets the single root click listener built in the
 * constructor call back into _internalCallbackOnClick.
 */
public class ItemBannerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView description;
    @NonNull
    public final com.talnemex.widgets.BaseImageView logo;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView name;
    // variables
    private ItemViewClickListener mHandler;
    private BannerItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback81;

    public ItemBannerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observable local fields this binding can track; only
        // slot 0, the model, is registered, in setModel.
        super(bindingComponent, root, 1);
        // Collects the 5 views of the layout into an array by index; sIncludes and sViewsWithIds
        // are null, so every view here is found by its tag rather than by an id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.description = (android.support.v7.widget.AppCompatTextView) bindings[3];
        // The tag is only used to locate the view in mapBindings, so it is cleared once the view
        // is captured; the same happens for each view below.
        this.description.setTag(null);
        this.logo = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.logo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.name = (android.support.v7.widget.AppCompatTextView) bindings[4];
        this.name.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback81 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback81 is created, because the first executeBindings pass it
        // triggers installs that listener on the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, replacing the all-ones field initializer; 0x4 is part
                // of every mask tested in executeBindings (0x5 and 0x4), so the next pass
                // refreshes every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 34 routes to setHandler and id 51 to setModel; any other id returns false, telling
        // the caller this layout has no such variable.
        if (34 == variableId) {
            setHandler((ItemViewClickListener) variable);
        }
        else if (51 == variableId) {
            setModel((BannerItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x2, so a new handler changes no view; it
            // takes effect because the click callback reads mHandler directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable BannerItemView Model) {
        // Moves the observation in slot 0 onto the new model, so later changes it reports arrive
        // in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // ORed so that pending bits, such as the 0x4 setup bit, survive until the next
            // executeBindings pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Nullable
    public BannerItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 (the model) is ever registered, so any other slot returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BannerItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(BannerItemView Model, int fieldId) {
        // Only field id 0 sets the model bit 0x1 and returns true; any other field id from the
        // model is ignored.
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
        synchronized(this) {
            // Copy-and-clear under the lock: changes that arrive while views are being updated set
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        com.talnemex.baselib.parcelables.IImage modelImage = null;
        boolean modelHasShadow = false;
        java.lang.String modelSubtitle = null;
        android.content.res.Resources nameAndroidResources = null;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.BannerItemView model = mModel;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model the title, subtitle and image stay null and the shadow flag
                // stays false, and these defaults are still pushed to the views below.
                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.image
                    modelImage = model.getImage();
                    // read model.hasShadow
                    modelHasShadow = model.hasShadow();
                    // read model.subtitle
                    modelSubtitle = model.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelSubtitle);
            com.talnemex.utils.ModelUtils.loadImage(this.logo, modelImage);
            // The inner layout's visibility follows model.hasShadow(); a null model passes false.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelHasShadow);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when the 0x4 setup bit is set, so the root click listener and title font
            // are applied after invalidateAll, not on every model change.
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback81);
            nameAndroidResources = this.name.getResources();
            // The font name comes from the banner_title_font string, read through the title view's
            // own Resources.
            com.talnemex.utils.ModelUtils.customFontFamily(this.name, nameAndroidResources.getString(R.string.banner_title_font));
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // sourceId is not checked because mCallback81, created with id 1, is the only callback.
        com.talnemex.v3.view.items.BannerItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;

        // A null handler makes the click a no-op; otherwise the current model is passed on as it
        // is, even when null.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onItemClick(model);
        }
    }
    @NonNull
    public static ItemBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_banner through DataBindingUtil and attaches it to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemBannerBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_banner, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBannerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind and its tag check.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_banner, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBannerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_banner_0"; any other tag, null included, throws
        // a RuntimeException that names the tag found.
        if (!"layout/item_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBannerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
