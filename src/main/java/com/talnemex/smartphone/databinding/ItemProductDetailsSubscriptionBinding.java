/*
 * Binds one subscription row in product details: a SubscriptionItem model drives two buttons, a
 * frame, a progress bar and two text views, and a ProductDetailsView handler receives unsubscribe
 * clicks. Setters and observed handler changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views tied
 * to them. Bit 0x1 marks the handler, 0x2 the model and 0x4 a full invalidation. Bits from 0x8
 * upward are set only on a local copy, to choose which model getters still need to be read.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

public class ItemProductDetailsSubscriptionBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Null tables tell mapBindings there are no included layouts and no extra id-only views to
     * collect.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 and mboundView2 follow the cancelable flag while no cancel is running, and only
     * mboundView2 gets the click listener.
     */
    private final android.widget.Button mboundView1;
    private final android.widget.Button mboundView2;
    /**
     * mboundView3 and mboundView4 both follow cancelingInProgress, mboundView5 carries the
     * expiration label, and mboundView6 follows isActive when access is not granted.
     */
    private final android.widget.FrameLayout mboundView3;
    private final android.widget.ProgressBar mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    // variables
    private com.talnemex.v3.view.ProductDetailsView mHandler;
    /**
     * Not registered for change observation, so property changes inside the item reach the views
     * only when setModel is called again or the binding is invalidated.
     */
    private com.talnemex.v3.items.SubscriptionItem mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    /**
     * Starts with every bit set, and the constructor's invalidateAll immediately narrows it to
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super reserves one observable slot, which the handler uses. mapBindings
     * resolves the seven views from the root and each tag is cleared after the view is found. The
     * callback with id 1 is created before invalidateAll so the first bind can attach it.
     */
    public ItemProductDetailsSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces rather than ORs the flags: 0x4 alone makes executeBindings redo every
        // model-driven view and re-attach the click listener, since each mask it tests includes
        // 0x4.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including a pending invalidation, waits for executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 34 selects the handler and 51 the model; any other id returns false and leaves state
        // unchanged. A value of the wrong type throws ClassCastException at the cast.
        if (34 == variableId) {
            setHandler((com.talnemex.v3.view.ProductDetailsView) variable);
        }
        else if (51 == variableId) {
            setModel((com.talnemex.v3.items.SubscriptionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(com.talnemex.v3.view.ProductDetailsView Handler) {
        // Moves observation slot 0 to the new handler, so its property changes come back through
        // onFieldChange; passing null just drops the old registration.
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 matches no mask in executeBindings, so a handler change alone updates no
            // view. Clicks still see the new handler because the callback reads mHandler each
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ProductDetailsView getHandler() {
        return mHandler;
    }
    public void setModel(com.talnemex.v3.items.SubscriptionItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so every model-driven view is recomputed on the next
            // bind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.items.SubscriptionItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the handler, is ever registered, so other slots return false and trigger no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((com.talnemex.v3.view.ProductDetailsView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(com.talnemex.v3.view.ProductDetailsView Handler, int fieldId) {
        // Only field id 0 from the handler marks it dirty; any other field id is ignored.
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
            // Copying and clearing the flags inside the lock keeps bits that setters set during
            // this bind for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelExpirationLabel = null;
        boolean modelIsAccessGranted = false;
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        boolean modelCancelingInProgress = false;
        com.talnemex.v3.items.SubscriptionItem model = mModel;
        boolean textUtilsIsEmptyModelExpirationLabel = false;
        boolean modelIsAccessGrantedNot = false;
        boolean modelCancelingInProgressNot = false;
        boolean textUtilsIsEmptyModelExpirationLabelNot = false;
        boolean modelIsActive = false;
        boolean modelCancelable = false;
        boolean modelCancelableNot = false;
        boolean isAccessGrantedNotIsActive = false;
        boolean cancelingInProgressNotCancelable = false;
        boolean cancelingInProgressNotCancelableNot = false;

        // Mask 0x6 covers a model change or a full invalidation. A null model leaves the label
        // null and both booleans false, and these still flow through the same derivations below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (model != null) {
                // read model.expirationLabel
                modelExpirationLabel = model.getExpirationLabel();
                // read model.isAccessGranted
                modelIsAccessGranted = model.isAccessGranted();
                // read model.cancelingInProgress
                modelCancelingInProgress = model.getCancelingInProgress();
            }


            // read TextUtils.isEmpty(model.expirationLabel)
            textUtilsIsEmptyModelExpirationLabel = android.text.TextUtils.isEmpty(modelExpirationLabel);
            // read !model.isAccessGranted
            modelIsAccessGrantedNot = !modelIsAccessGranted;
            // read !model.cancelingInProgress
            modelCancelingInProgressNot = !modelCancelingInProgress;
            // Picks the isAccessGranted branch: 0x100 means not granted, so isActive must be read;
            // 0x80 means granted, so isActive is skipped.
            if((dirtyFlags & 0x6L) != 0) {
                if(modelIsAccessGrantedNot) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                // Not canceling sets 0x10 and 0x40, which later trigger reading cancelable.
                // Canceling sets 0x8 and 0x20, so cancelable is never read and stays false.
                if(modelCancelingInProgressNot) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


            // read !TextUtils.isEmpty(model.expirationLabel)
            textUtilsIsEmptyModelExpirationLabelNot = !textUtilsIsEmptyModelExpirationLabel;
        }
        // read model.isActive, only needed when access is not granted
        modelIsActive = ((dirtyFlags & 0x100L) != 0) && model != null ? model.isActive() : false;
        // model.cancelable is only needed while canceling is not in progress
        if ((dirtyFlags & 0x50L) != 0) {
            // Example: with canceling false and cancelable true, bits 0x10 and 0x40 are set,
            // modelCancelable becomes true and modelCancelableNot false. With a null model the
            // getter is skipped, so cancelable stays false and its negation is true.
            if (model != null) {
                // read model.cancelable
                modelCancelable = model.getCancelable();
            }
            if ((dirtyFlags & 0x10L) != 0) {
                // read !model.cancelable
                modelCancelableNot = !modelCancelable;
            }
        }

        // Each ternary falls back to false on the other branch, so a running cancel passes false
        // to both buttons whatever cancelable says, and granted access always passes false to
        // mboundView6.
        if ((dirtyFlags & 0x6L) != 0) {
            // !model.isAccessGranted ? model.isActive : false
            isAccessGrantedNotIsActive = modelIsAccessGrantedNot ? modelIsActive : false;
            // !model.cancelingInProgress ? model.cancelable : false
            cancelingInProgressNotCancelable = modelCancelingInProgressNot ? modelCancelable : false;
            // !model.cancelingInProgress ? !model.cancelable : false
            cancelingInProgressNotCancelableNot = modelCancelingInProgressNot ? modelCancelableNot : false;
        }
        // Trace: cancelingInProgress true gives mboundView1 and mboundView2 false and mboundView3
        // and mboundView4 true. With a null model mboundView1 gets true and mboundView2 false, and
        // mboundView5 and mboundView6 get false because the empty label and the missing isActive
        // both yield false.
        if ((dirtyFlags & 0x6L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, cancelingInProgressNotCancelableNot);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, cancelingInProgressNotCancelable);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelCancelingInProgress);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelCancelingInProgress);
            // The label text is set even when it is empty or null; its visibility flag is derived
            // separately through TextUtils.isEmpty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelExpirationLabel);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, textUtilsIsEmptyModelExpirationLabelNot);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView6, isAccessGrantedNotIsActive);
        }
        // mCallback never changes, so the listener is attached only on a full invalidation, not on
        // every model change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setOnClickListener(mCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // model
        com.talnemex.v3.items.SubscriptionItem model = mModel;



        // sourceId is ignored since mCallback, with id 1, is the only callback. A null handler
        // makes the click do nothing, while a null model is passed through as it is.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onUnsubscribeClick(model);
        }
    }
    /**
     * The overloads without a component use DataBindingUtil's default one. Passing a root goes
     * through DataBindingUtil.inflate, while the root-less forms inflate detached and then go
     * through bind.
     */
    public static ItemProductDetailsSubscriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProductDetailsSubscriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemProductDetailsSubscriptionBinding)DataBindingUtil.<ItemProductDetailsSubscriptionBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_product_details_subscription, root, attachToRoot, bindingComponent);
    }
    public static ItemProductDetailsSubscriptionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProductDetailsSubscriptionBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_product_details_subscription, null, false), bindingComponent);
    }
    public static ItemProductDetailsSubscriptionBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProductDetailsSubscriptionBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is this layout's marker string; any other view, including
        // one with a null tag, throws before a binding is built.
        if (!"layout/item_product_details_subscription_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductDetailsSubscriptionBinding(bindingComponent, view);
    }
}
